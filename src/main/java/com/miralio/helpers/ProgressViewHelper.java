/*
 * Wraps a single indeterminate progress dialog built up front; callers show it when work starts
 * and dismiss it when the work ends.
 */
package com.miralio.helpers;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.moda.trend.R;

/**
 * A modal progress dialog; back cancels it only after setCancelableOnCancel.
 */
public class ProgressViewHelper {
    private MaterialDialog dialog;

    public ProgressViewHelper(AppCompatActivity activity) {
        // progress(true, 0) makes the dialog indeterminate, and cancelable(false) stops back
        // presses and outside touches from closing it.
        dialog = new MaterialDialog.Builder(activity)
                .content(R.string.loading)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    public void setCancelableOnCancel() {
        // This only ever turns cancelling on; nothing turns it back off.
        dialog.setCancelable(true);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}

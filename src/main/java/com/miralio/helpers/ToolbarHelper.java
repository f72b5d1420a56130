/*
 * Colours an activity's status bar with the action-bar colour read from the SharedPrefHelper that
 * Dagger passes to the constructor.
 */
package com.miralio.helpers;

import android.app.Activity;

import javax.inject.Inject;

public class ToolbarHelper {
    private SharedPrefHelper sharedPrefHelper;

    @Inject
    public ToolbarHelper(SharedPrefHelper sharedPrefHelper) {
        this.sharedPrefHelper = sharedPrefHelper;
    }

    /**
     * Colours the status bar in the action bar colour.
     */
    public void setStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(sharedPrefHelper.getActionBarColor());
    }
}

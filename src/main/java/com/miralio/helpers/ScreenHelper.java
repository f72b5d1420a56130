/*
 * Small display helpers: a colour drawable made from a colour string, and conversion from dp to
 * pixels.
 */
package com.miralio.helpers;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import javax.inject.Inject;

public class ScreenHelper {

    @Inject
    public ScreenHelper() {
    }

    /**
     * A plain background in the given "#rrggbb" colour.
     */
    public Drawable setColorUnselected(String color) {
        // parseColor throws IllegalArgumentException on a string it cannot read.
        return new ColorDrawable(Color.parseColor(color));
    }

    public static int dpToPx(int dp) {
        // Uses the system display density. Example: at density 1.5, 3 dp is 4.5, which rounds to 5
        // px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

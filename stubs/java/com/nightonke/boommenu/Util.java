package com.nightonke.boommenu;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;

/**
 * Stand-in for the boom menu library's Util.
 */
public class Util {

    /**
     * The dimension at the index of the typed array, else the dimension resource defaultId.
     */
    public static int getDimenOffset(TypedArray typedArray, int id, int defaultId) {
        return typedArray.getDimensionPixelOffset(id, typedArray.getResources().getDimensionPixelOffset(defaultId));
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static GradientDrawable circle(int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        return circle;
    }
}

package com.nightonke.boommenu.Animation;

import android.animation.TimeInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Stand-in for the boom menu library's easing curves: ease-out-back overshoots the end a little,
 * then settles on it.
 */
public class Ease {

    public static TimeInterpolator getInstance(EaseEnum easeEnum) {
        // This stub ignores easeEnum and always returns an overshoot curve, unlike the library,
        // which returns the curve that the enum names.
        return new OvershootInterpolator(1.70158f);
    }
}

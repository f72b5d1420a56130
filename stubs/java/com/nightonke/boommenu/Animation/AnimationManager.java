package com.nightonke.boommenu.Animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

/**
 * Stand-in for the boom menu library's AnimationManager.
 */
public class AnimationManager {

    /**
     * Animates the float property of the target through the values, after the delay.
     */
    public static ObjectAnimator animate(Object target, String property, long delay, long duration, TimeInterpolator interpolator, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, values);
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.start();
        return animator;
    }
}

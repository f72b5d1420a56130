package com.nightonke.boommenu.Animation;

/**
 * Stand-in for the boom menu library's easing curves.
 */
public enum EaseEnum {
    EaseOutBack
}

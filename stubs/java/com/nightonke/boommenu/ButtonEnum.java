package com.nightonke.boommenu;

/**
 * Stand-in for the boom menu library's kinds of boom button.
 */
public enum ButtonEnum {
    TextInsideCircle
}

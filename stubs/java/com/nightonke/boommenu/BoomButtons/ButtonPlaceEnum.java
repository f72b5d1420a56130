package com.nightonke.boommenu.BoomButtons;

/**
 * Stand-in for the boom menu library's placements of the boom buttons.
 */
public enum ButtonPlaceEnum {
    SC_2_1
}

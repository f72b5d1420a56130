package com.nightonke.boommenu.BoomButtons;

/**
 * Stand-in for the boom menu library's listener of a boom button, told the button's index.
 */
public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}

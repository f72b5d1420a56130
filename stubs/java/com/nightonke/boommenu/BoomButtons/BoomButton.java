package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the boom menu library's base of the buttons a menu shows.
 */
public abstract class BoomButton extends LinearLayout {

    BoomButton(Context context) {
        super(context);
    }
}

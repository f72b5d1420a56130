/*
 * Subclass of the library's DuoMenuView that adds nothing beyond the two-argument constructor
 * needed to inflate it from XML.
 */
package com.miralio.views;

import android.content.Context;
import android.util.AttributeSet;

import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

/**
 * The app's drawer menu.
 */
public class DuoMenuViewMBR extends DuoMenuView {

    public DuoMenuViewMBR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

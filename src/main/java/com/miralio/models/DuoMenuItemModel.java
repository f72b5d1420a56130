/*
 * Holds the title and icon of one drawer row. The constructor used sets either icon or iconURL and
 * leaves the other null, so readers must test which one is non-null.
 */
package com.miralio.models;

import android.graphics.drawable.Drawable;

/**
 * One row of the drawer: a title with either an icon drawable or the URL of an icon image.
 */
public class DuoMenuItemModel {
    private String title;
    private Drawable icon;
    private String iconURL;

    public DuoMenuItemModel(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public DuoMenuItemModel(String title, String iconURL) {
        this.title = title;
        this.iconURL = iconURL;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getIconURL() {
        return iconURL;
    }
}

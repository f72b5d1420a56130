/*
 * Top-level navigation payload. Both fields stay null when the JSON lacks them, as when "{}" is
 * parsed.
 */
package com.miralio.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The navigation JSON: the drawer's background colour and its items.
 */
public class NavigationModel implements Serializable {
    private String menuBackgroundColor;
    private ArrayList<NavigationItemModel> navigationItems;

    public String getMenuBackgroundColor() {
        return menuBackgroundColor;
    }

    public ArrayList<NavigationItemModel> getNavigationItems() {
        return navigationItems;
    }
}

/*
 * Carries the fields of one navigation entry as parsed from JSON. Every field is read through a
 * getter except screenSubtype, which is a public field with no getter.
 */
package com.miralio.models;

import java.io.Serializable;
import java.util.Map;

/**
 * One screen of the navigation JSON. title maps a language code to the title in that language;
 * updateDate ("yyyy-MM-dd HH:mm:ss") is when the screen last changed.
 */
public class NavigationItemModel implements Serializable {
    private String accountScreenID;
    private String screenType;
    public String screenSubtype;
    private String updateDate;
    /**
     * Null when the JSON has no title object.
     */
    private Map<String, String> title;
    private ImageModel iconImage;
    /**
     * Defaults to false when the JSON omits it, since the field is a primitive boolean.
     */
    private boolean loginRequired;

    public String getAccountScreenID() {
        return accountScreenID;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public ImageModel getIconImage() {
        return iconImage;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }
}

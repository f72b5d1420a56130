/*
 * Holds a screen's parsed settings together with the fragment that was chosen to display it.
 */
package com.miralio.models;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * A screen's JSON. The fragment that shows it is set by MenuHelper.getFragment and is neither
 * stored nor sent.
 */
public class ScreenModel implements Serializable {
    private String updateDate;
    private boolean hideToolbar;
    private String url;
    /**
     * transient keeps the fragment out of Java serialisation, and Gson also skips transient fields
     * by default.
     */
    private transient Fragment fragment;

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isHideToolbar() {
        return hideToolbar;
    }

    public String getUrl() {
        return url;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}

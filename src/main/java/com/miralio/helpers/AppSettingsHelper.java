/*
 * Reads the isECommerceActive setting stored by saveSettings; it is false until a settings object
 * sets it.
 */
package com.miralio.helpers;

import com.miralio.MiraLioApplication;

public class AppSettingsHelper {

    public static boolean isECommerceActive() {
        return new SharedPrefHelper(MiraLioApplication.getInstance()).getPreferences().getBoolean("isECommerceActive", false);
    }
}

/*
 * Static checks for in-app purchases: whether a screen is sold, read from the stored settings, and
 * whether purchases can happen on this device.
 */
package com.miralio.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

import com.miralio.MiraLioApplication;

import java.util.Arrays;

public class InAppPurchaseHelper {

    /**
     * True for a screen named in the inAppPurchaseScreens setting (a comma list of screen IDs).
     */
    public static boolean checkScreenIsInPurchaseList(String screenId) {
        String screens = new SharedPrefHelper(MiraLioApplication.getInstance()).getPreferences().getString("inAppPurchaseScreens", "");
        // Spaces around the commas are dropped, so "a, b ,c" gives a, b and c. Spaces at the very
        // start or end of the whole string stay on the first or last ID.
        return Arrays.asList(screens.split("\\s*,\\s*")).contains(screenId);
    }

    /**
     * Purchases can be made only where the store app is installed.
     */
    public static boolean checkIsInAppPurchaseValid(Context context) {
        try {
            // Throws NameNotFoundException when the package is not installed.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Reads the stored user's fields through static calls, and a missing key gives an empty string
 * rather than null. On logout it removes all three fields and then broadcasts the change on the
 * default EventBus. Reads build their own SharedPrefHelper on the application, so they need no
 * activity.
 */
package com.miralio.helpers;

import android.app.Activity;
import android.content.SharedPreferences;

import com.miralio.MiraLioApplication;
import com.miralio.models.events.LoginEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The logged-in user, stored by the login screen under userEmail, userName and userImageURL.
 */
public class UserHelper {

    public static String getUserEmail() {
        return getPreferences().getString("userEmail", "");
    }

    public static String getUserName() {
        return getPreferences().getString("userName", "");
    }

    public static String getUserImageUrl() {
        return getPreferences().getString("userImageURL", "");
    }

    /**
     * Forgets the user, then posts a LoginEvent so that the menu and its header follow.
     */
    public static void logout(SharedPrefHelper sharedPrefHelper, Activity activity) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller is not blocked; all three keys go in one edit.
        sharedPrefHelper.getPreferences().edit().remove("userEmail").remove("userName").remove("userImageURL").apply();
        // Logout posts a LoginEvent whose screenId is null.
        EventBus.getDefault().post(new LoginEvent(null));
    }

    private static SharedPreferences getPreferences() {
        // A new SharedPrefHelper is built on the application instance for every read.
        return new SharedPrefHelper(MiraLioApplication.getInstance()).getPreferences();
    }
}

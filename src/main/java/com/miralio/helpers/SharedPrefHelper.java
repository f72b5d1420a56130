/*
 * Every instance opens the same "miralio" preferences file, so a value written through one
 * instance can be read through any other, and by code that calls getPreferences directly.
 * saveSettings writes the server's settings under their own keys, and the typed getters read them
 * back with a default for any missing key. The banner is the one field not shared: each instance
 * keeps its own.
 */
package com.miralio.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.Map;

import javax.inject.Inject;

/**
 * The app's preferences: the settings of the main JSON (stored under their own keys), the user,
 * the chosen language and the preview button's position.
 */
public class SharedPrefHelper {
    private final SharedPreferences preferences;
    private Banner bannerAd;

    @Inject
    public SharedPrefHelper(Context context) {
        // In private mode only this app can read the file.
        preferences = context.getSharedPreferences("miralio", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Stores each value of the flat settings object: booleans as booleans, the rest as strings.
     */
    public void saveSettings(String settingsJSON) {
        SharedPreferences.Editor editor = preferences.edit();
        // Each call overwrites the keys it receives and leaves all other keys as they were;
        // nothing is removed.
        for (Map.Entry<String, JsonElement> entry : new Gson().fromJson(settingsJSON, JsonObject.class).entrySet()) {
            // Every value must be a primitive: a nested object, an array or null makes
            // getAsJsonPrimitive throw, and then none of the entries are stored.
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            if (value.isBoolean()) {
                editor.putBoolean(entry.getKey(), value.getAsBoolean());
            } else {
                // Numbers become strings too, so 5 is stored as "5" and must be read with
                // getString.
                editor.putString(entry.getKey(), value.getAsString());
            }
        }
        // A single apply covers all the entries and writes them in the background.
        editor.apply();
    }

    public int getActionBarColor() {
        // The stored string must parse as a colour, or this throws.
        return Color.parseColor(preferences.getString("actionBarColor", "#3f51b5"));
    }

    public boolean getThirdPartyAdsStatus() {
        return preferences.getBoolean("thirdPartyAds", false);
    }

    public boolean getSplashAdsStatus() {
        return preferences.getBoolean("splashAds", false);
    }

    public boolean getIsAdEnabled() {
        return preferences.getBoolean("isAdEnabled", false);
    }

    public String getAdUnitID() {
        return preferences.getString("adUnitID", "");
    }

    public boolean getIsBannerAdEnabled() {
        return preferences.getBoolean("isBannerAdEnabled", false);
    }

    public String getBannerAdUnitID() {
        return preferences.getString("bannerAdUnitID", "");
    }

    public boolean getVideoAdsStatus() {
        return preferences.getBoolean("videoAds", false);
    }

    public boolean getUserLoginActive() {
        return preferences.getBoolean("userLoginActive", false);
    }

    public boolean getIsChatActive() {
        return preferences.getBoolean("isChatActive", false);
    }

    public boolean getAskBeforeExit() {
        return preferences.getBoolean("askBeforeExit", false);
    }

    /**
     * A user is logged in while one is stored; UserHelper.logout forgets it.
     */
    public boolean getUserLoginStatus() {
        return !preferences.getString("userEmail", "").isEmpty();
    }

    public String getLanguage() {
        // Unset until the language dialog stores a choice.
        return preferences.getString("language", "");
    }

    public void setLanguage(String language) {
        preferences.edit().putString("language", language).apply();
    }

    public String getUsernameForPreview() {
        // Falls back to "demo" when no preview username has been stored.
        return preferences.getString("usernameForPreview", "demo");
    }

    public int getMotionWidth() {
        // Zero until the preview button's position is first stored.
        return preferences.getInt("motionWidth", 0);
    }

    public void setMotionWidth(int x) {
        preferences.edit().putInt("motionWidth", x).apply();
    }

    public int getMotionHeight() {
        return preferences.getInt("motionHeight", 0);
    }

    public void setMotionHeight(int y) {
        preferences.edit().putInt("motionHeight", y).apply();
    }

    public Banner getBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(Context context) {
        // Created once per helper, with the first context given; later calls keep that banner
        // whatever context they pass.
        if (bannerAd == null) {
            bannerAd = new Banner(context);
        }
    }
}

/*
 * Decides from two stored settings whether a StartAppAd interstitial is shown when a screen opens.
 * Ads must be enabled and an ad unit ID must be stored. The check never blocks the screen from
 * opening.
 */
package com.miralio.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.ScreenModel;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * Shows an interstitial ad, when they are on, as a screen opens.
 */
public class InterstitialAdsUtil {
    private Activity activity;
    private SharedPrefHelper sharedPrefHelper;

    public InterstitialAdsUtil(Activity activity) {
        this.activity = activity;
        // Builds its own SharedPrefHelper from the activity instead of taking an injected one.
        this.sharedPrefHelper = new SharedPrefHelper(activity);
    }

    /**
     * Returns whether the screen may open now. The ad shows over the screen, so it always may.
     */
    public boolean checkInterstitialAds(Fragment fragment, ScreenModel screenModel, String screenId, String screenType, String screenSubtype, String updateDate) {
        // Both conditions must hold. With ads enabled and an empty unit ID, no ad is shown.
        // getAdUnitID must return non-null here, or isEmpty throws.
        if (sharedPrefHelper.getIsAdEnabled() && !sharedPrefHelper.getAdUnitID().isEmpty()) {
            new StartAppAd(activity).showAd();
        }
        return true;
    }
}

package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

/**
 * Stand-in for the StartApp ad network's splash and interstitial ads. It calls no network and
 * shows no ads; it logs what the app asked for under the tag "StartAppAd".
 */
public class StartAppAd {
    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
        Log.i("StartAppAd", "splash for " + activity.getLocalClassName());
    }

    public boolean showAd() {
        Log.i("StartAppAd", "interstitial for " + context.getPackageName());
        // This stub always returns false, so callers take the no-ad path; the SDK's showAd reports
        // whether an interstitial was shown.
        return false;
    }
}

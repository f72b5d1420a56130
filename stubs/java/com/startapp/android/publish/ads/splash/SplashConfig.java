package com.startapp.android.publish.ads.splash;

/**
 * Stand-in for the StartApp ad network's splash settings.
 */
public class SplashConfig {

    public static SplashConfig getDefaultSplashConfig() {
        return new SplashConfig();
    }
}

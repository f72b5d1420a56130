/*
 * Exposes the running Application statically, so code without a Context can still reach the
 * preferences and files.
 */
package com.miralio;

import android.app.Application;

/**
 * Keeps its instance so that the static helpers can reach the app's preferences and files.
 */
public class MiraLioApplication extends Application {
    private static MiraLioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
    }

    public static MiraLioApplication getInstance() {
        return instance;
    }
}

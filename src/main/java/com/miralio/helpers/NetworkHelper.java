/*
 * Reports whether the device has a connected network right now.
 */
package com.miralio.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

public class NetworkHelper {
    private Context context;

    @Inject
    public NetworkHelper(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

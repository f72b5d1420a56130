/*
 * Starts InAppPurchaseActivity and passes the screen ID, the screen type and whether a back action
 * is allowed as extras named screenId, screenType and isBackAvailable.
 */
package com.miralio.util;

import android.app.Activity;
import android.content.Intent;

import com.miralio.activities.InAppPurchaseActivity;

public class MiralioIntent {

    public static void startInAppPurchaseActivity(Activity activity, String screenId, String screenType, boolean isBackAvailable) {
        activity.startActivity(new Intent(activity, InAppPurchaseActivity.class)
                .putExtra("screenId", screenId)
                .putExtra("screenType", screenType)
                .putExtra("isBackAvailable", isBackAvailable));
    }
}

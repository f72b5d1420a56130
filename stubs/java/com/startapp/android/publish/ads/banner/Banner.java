package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the StartApp ad network's banner: an empty view that loads no ad; its creation is
 * logged under the tag "StartAppAd".
 */
public class Banner extends View {

    public Banner(Context context) {
        super(context);
        Log.i("StartAppAd", "banner");
    }
}

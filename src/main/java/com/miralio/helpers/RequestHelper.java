/*
 * Creates the Retrofit ApiService once per helper; ApiRequestManager gets it through getService.
 */
package com.miralio.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miralio.DynamicConstants;
import com.miralio.interfaces.ApiService;

import javax.inject.Inject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API service on DynamicConstants.API_URL. Callbacks run on the main looper, which
 * Retrofit picks by itself only on a device.
 */
public class RequestHelper {
    private ApiService service;

    @Inject
    public RequestHelper(Context context, SharedPrefHelper sharedPrefHelper) {
        // API_URL is read here, so a helper keeps the URL it was built with. Retrofit requires the
        // base URL to end in "/", as the default does. The Gson converter parses the response
        // bodies.
        service = new Retrofit.Builder()
                .baseUrl(DynamicConstants.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}

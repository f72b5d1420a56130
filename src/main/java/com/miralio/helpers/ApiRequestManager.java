/*
 * Wraps the Retrofit ApiService from RequestHelper. The Async method returns an unsent Call for
 * the caller to enqueue or execute, and the blocking methods run their call through execute, which
 * turns any failure into null. sendToken tags the token with the preview username.
 */
package com.miralio.helpers;

import android.content.Context;

import com.google.gson.JsonObject;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * The API's requests. The synchronous ones return null when the request fails or the server has
 * no such data; they must not run on the main thread.
 */
public class ApiRequestManager {
    private SharedPrefHelper sharedPrefHelper;
    private RequestHelper requestHelper;

    @Inject
    public ApiRequestManager(SharedPrefHelper sharedPrefHelper, RequestHelper requestHelper) {
        this.sharedPrefHelper = sharedPrefHelper;
        this.requestHelper = requestHelper;
    }

    public Call<ScreenModel> getScreenJSONAsync(String screenId, Context context) {
        // A Call can run only once, so each call to this method makes a fresh one.
        return requestHelper.getService().getScreenJSON(screenId);
    }

    public ScreenModel getScreenJSON(String screenId, Context context) {
        return execute(getScreenJSONAsync(screenId, context));
    }

    /**
     * The settings as a JSON string, for SharedPrefHelper.saveSettings.
     */
    public String getMainJSON(String username) {
        // The JsonObject is turned back into text so that saveSettings can parse it again.
        JsonObject settings = execute(requestHelper.getService().getMainJSON(username));
        return settings == null ? null : settings.toString();
    }

    public NavigationModel getNavigationJSON(String username, Context context) {
        return execute(requestHelper.getService().getNavigationJSON(username));
    }

    public Call<Void> sendToken(String token) {
        return requestHelper.getService().sendToken(sharedPrefHelper.getUsernameForPreview(), token);
    }

    private static <T> T execute(Call<T> call) {
        try {
            // body() is null for an unsuccessful HTTP status, so error responses also give null.
            return call.execute().body();
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Retrofit interface whose relative paths are resolved against the client's base URL. Each method
 * returns an unexecuted Call that the caller must enqueue or execute. Main settings come back as a
 * raw JsonObject, while navigation and screen bodies are converted into models.
 */
package com.miralio.interfaces;

import com.google.gson.JsonObject;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app's API: an app's settings and navigation by its username, a screen by its ID, and the
 * push token of this device.
 */
public interface ApiService {
    @GET("{username}/main")
    Call<JsonObject> getMainJSON(@Path("username") String username);

    @GET("{username}/navigation")
    Call<NavigationModel> getNavigationJSON(@Path("username") String username);

    @GET("screen/{screenId}")
    Call<ScreenModel> getScreenJSON(@Path("screenId") String screenId);

    /**
     * The token is sent URL-encoded in the POST body as a form field named token, and the empty
     * response is mapped to Void.
     */
    @FormUrlEncoded
    @POST("{username}/token")
    Call<Void> sendToken(@Path("username") String username, @Field("token") String token);
}

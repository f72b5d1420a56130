/*
 * Uses Glide to load a remote image into any view's background rather than into an ImageView. The
 * custom target both sets the background and removes it again.
 */
package com.miralio.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageManager {

    /**
     * Loads the image at the URL as the view's background.
     */
    public static void loadBackgroundImage(Context context, String url, View view) {
        // CustomViewTarget waits until the view has a measured size, so Glide decodes the image to
        // fit that size; the request follows the lifecycle of the given context.
        Glide.with(context).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // After Glide clears the request, the drawable it delivered may be reused, so the
                // background is replaced with the placeholder. A null placeholder removes the
                // background.
                view.setBackground(placeholder);
            }
        });
    }
}

/*
 * Forwards the SDK's image loads to the loader the app registers through setImageLoader, which is
 * kept in one static field.
 */
package com.cmcm.cmgame.image;

import android.content.Context;
import android.widget.ImageView;

import com.cmcm.cmgame.IImageLoader;

/**
 * Loads the SDK's pictures through the app's IImageLoader.
 */
public class ImageLoader {
    private static IImageLoader imageLoader;

    public static void setImageLoader(IImageLoader loader) {
        imageLoader = loader;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, 0);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        // With no registered loader or no target view the call does nothing; the three-argument
        // form passes 0 as the default resource.
        if (imageLoader != null && imageView != null) {
            imageLoader.loadImage(context, url, imageView, defaultRes);
        }
    }
}

package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's image loader; the SDK loads every picture through it.
 */
public interface IImageLoader {
    void loadImage(Context context, String url, ImageView imageView, int defaultRes);
}

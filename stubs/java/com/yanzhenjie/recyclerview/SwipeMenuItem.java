// Stand-in for the swipe-menu RecyclerView library com.yanzhenjie.recyclerview (not served by
// any registry here), written from the app's callers.
package com.yanzhenjie.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One item of a swipe menu: a block of the given colour and size in px (a height of
 * MATCH_PARENT fills the row) with an image in its middle.
 */
public class SwipeMenuItem {

    private Context mContext;
    private int mBackgroundColor;
    private Drawable mImage;
    private int mImageSize;
    private int mWidth;
    private int mHeight;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    /**
     * The image resource and its size in dp.
     */
    public SwipeMenuItem setImage(int resId, int sizeDp) {
        mImage = ContextCompat.getDrawable(mContext, resId);
        mImageSize = (int) (sizeDp * mContext.getResources().getDisplayMetrics().density + 0.5f);
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    int getBackgroundColor() {
        return mBackgroundColor;
    }

    Drawable getImage() {
        return mImage;
    }

    int getImageSize() {
        return mImageSize;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }
}

/*
 * Loads images with Glide 3 into an ImageView in four ways: plain, with a success callback,
 * cropped to a circle by GlideCircleTransform, or scaled to a square and rounded by the nested
 * RoundTransform. Each call starts from Glide.with(context), so the request follows that context's
 * lifecycle.
 */
package com.lz.chengyu.utils.GlideUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * 图片加载（Glide 3.7）
 */
public class GlideUtil {

    public static void loadBitmap(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载成功后图片已设到imageView上，再回调iOnLoadSuccess
     */
    public static void loadBitmap(Context context, ImageView imageView, String url, final IOnLoadSuccess iOnLoadSuccess) {
        // The custom target wraps the ImageView, so the callback runs after the base target has
        // shown the drawable; a failed load never reaches iOnLoadSuccess.
        Glide.with(context).load(url).into(new GlideDrawableImageViewTarget(imageView) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                if (iOnLoadSuccess != null) {
                    iOnLoadSuccess.onsuccess(resource, animation);
                }
            }
        });
    }

    public static void loadCircleBitmap(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).transform(new GlideCircleTransform(context)).into(imageView);
    }

    /**
     * 圆角图片：按mIntSize的正方形居中裁剪，圆角半径mIntRadius（px），加载中显示mIntPlaceholder
     */
    public static void loadRoundBitmap(Context context, ImageView imageView, String url, int mIntRadius, int mIntSize, int mIntPlaceholder) {
        // Order matters: override asks for a mIntSize square, CenterCrop fills it, and
        // RoundTransform then rounds that square. Example: size 200 and radius 20 give a 200x200
        // image whose corners curve over 20 px.
        Glide.with(context).load(url).placeholder(mIntPlaceholder).override(mIntSize, mIntSize)
                .transform(new CenterCrop(context), new RoundTransform(context, mIntRadius)).into(imageView);
    }

    public interface IOnLoadSuccess {
        void onsuccess(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation);
    }

    /**
     * Paints the whole bitmap as a rounded rectangle of the same size. Unlike GlideCircleTransform
     * it crops nothing and relies on the CenterCrop that runs before it.
     */
    private static class RoundTransform extends BitmapTransformation {
        private int mIntRadius;

        RoundTransform(Context context, int radius) {
            super(context);
            mIntRadius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The shader source and the result are the same size, so each pixel stays in place and
            // only the corners outside the rounded edge are left empty.
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), mIntRadius, mIntRadius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so images rounded with different radii are cached
            // separately.
            return "RoundTransform" + mIntRadius;
        }
    }
}

/*
 * Glide 3 bitmap transformation that redraws the source image into a bitmap of the same size with
 * rounded corners of a fixed radius. The target bitmap is taken from Glide's pool when one is
 * available.
 */
package com.pelnefen.game.base.util.Glide3Transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 *  Glide3 圆角
 */
public class RoundedCornerTransformation extends BitmapTransformation {
    private int radius = 0;

    public RoundedCornerTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return toRoundedBitmap(pool, toTransform);
    }

    private Bitmap toRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            // A pooled bitmap of matching size is reused if one exists; otherwise a new ARGB_8888
            // bitmap is allocated.
            Bitmap dstBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (dstBitmap == null) {
                dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(dstBitmap);
            Paint paint = new Paint();
            // The shader paints the source pixels only inside the rounded rectangle drawn below.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return dstBitmap;
        }
    }

    @Override
    public String getId() {
        // The radius is part of the id, so different radii get separate cache entries; for
        // example, radius 8 yields the class name followed by "8".
        return getClass().getName() + Math.round(radius);
    }
}

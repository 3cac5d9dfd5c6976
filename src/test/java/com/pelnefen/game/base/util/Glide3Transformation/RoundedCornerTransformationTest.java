/*
 * Checks RoundedCornerTransformation by recording what it draws instead of reading pixels. A
 * Canvas shadow keeps the last round rect drawn. The test then asserts that the result is a new
 * bitmap of the source's 40×30 size, even though transform is asked for 100×100. The whole bitmap
 * must be drawn as a round rect of radius 8, with an antialiased paint backed by a BitmapShader.
 */
package com.pelnefen.game.base.util.Glide3Transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's default (legacy) graphics paint no pixels, and its native graphics do not run on
 * every machine, so the canvas records the round rect that the transformation draws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = RoundedCornerTransformationTest.RecordingCanvas.class)
public class RoundedCornerTransformationTest {

    @Implements(Canvas.class)
    public static class RecordingCanvas extends ShadowLegacyCanvas {
        /**
         * Static because each Canvas gets its own shadow, and the test has no handle on the canvas
         * the transformation creates. It is overwritten on each round rect, so it holds the last
         * one.
         */
        static ShadowCanvas.RoundRectPaintHistoryEvent sLast;

        @Implementation
        @Override
        protected void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            // The super call records the draw in the legacy canvas history, which
            // getLastDrawnRoundRect then reads back.
            super.drawRoundRect(rect, rx, ry, paint);
            sLast = getLastDrawnRoundRect();
        }
    }

    @Test
    public void roundsTheCornersOfTheWholeBitmap() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

        Bitmap result = new RoundedCornerTransformation(context, 8)
                .transform(new BitmapPoolAdapter(), source, 100, 100);

        assertNotSame(source, result);
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        ShadowCanvas.RoundRectPaintHistoryEvent drawn = RecordingCanvas.sLast;
        // The rect spans the full 40×30 source, so the corners of the whole bitmap are rounded
        // rather than those of a cropped region.
        assertEquals(new RectF(0, 0, 40, 30), drawn.rect);
        assertEquals(8f, drawn.rx, 0f);
        assertEquals(8f, drawn.ry, 0f);
        assertTrue(drawn.paint.getShader() instanceof BitmapShader);
        assertTrue(drawn.paint.isAntiAlias());
    }
}

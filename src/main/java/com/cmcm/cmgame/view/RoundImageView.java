/*
 * Image view with rounded corners and an optional border. The constructor reads radius, border
 * width and colour from XML and enlarges the padding by the border width so the image sits inside
 * the border. onSizeChanged builds a rounded path for the border and, on API 21 and up, an outline
 * that clips the view to the same shape. draw paints the border over the image.
 */
package com.cmcm.cmgame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.cmcm.cmgame.R;

public class RoundImageView extends AppCompatImageView {

    private Path clipPath; // 描边的path
    private RectF rect;
    private final Paint strokePaint = new Paint(); // 边框的画笔
    /**
     * Padding and paint width are taken from this value once in the constructor; setStokeWidth
     * later changes only the draw check.
     */
    private int strokeWidth; // 边框宽度
    float radius; // 圆角半径


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        radius = ta.getDimension(R.styleable.RoundImageView_imgRadius, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundImageView_stokeWidth, 0);
        int stokeColor = ta.getColor(R.styleable.RoundImageView_stokeColor, 0);
        ta.recycle();

        clipPath = new Path();
        rect = new RectF();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(stokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        updatePadding();
    }

    /**
     * Adds to the padding already set, so each call grows it again; only the constructor calls it.
     */
    private void updatePadding() {
        setPadding(strokeWidth + getPaddingLeft(), strokeWidth + getPaddingTop(), strokeWidth + getPaddingRight(),
                strokeWidth + getPaddingBottom());
    }

    /**
     * 设置描边的宽度
     *
     * @param strokeWidth 宽度ps。不能动态修改
     */
    public void setStokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * 设置描边的颜色
     */
    public void setStokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(final int width, final int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        clipPath.reset();
        // The stroke is centred on the path, so the rect is pushed out by half the stroke.
        // Example: stroke 4, padding 4, width 100 puts the path at 2..98, and the stroke covers
        // 0..4 and 96..100, filling the padding band exactly.
        final float halfStroke = strokeWidth * 1.0f / 2;
        rect.set(getPaddingLeft() - halfStroke,
                getPaddingTop() - halfStroke,
                width + halfStroke - getPaddingRight(),
                height + halfStroke - getPaddingBottom());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);

        // 兼容5.0的裁剪
        if (Build.VERSION.SDK_INT >= 21) {
            // The outline uses the same bounds cut to ints; with setClipToOutline the image itself
            // is clipped to the rounded shape.
            ViewOutlineProvider provider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(
                            (int) (getPaddingLeft() - halfStroke),
                            (int) (getPaddingTop() - halfStroke),
                            (int) (width - getPaddingRight() + halfStroke),
                            (int) (height - getPaddingBottom() + halfStroke), radius);
                }
            };
            setClipToOutline(true);
            setOutlineProvider(provider);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after super.draw so the border sits on top of the image.
        if (strokeWidth > 0) {
            canvas.drawPath(clipPath, strokePaint);
        }
    }
}

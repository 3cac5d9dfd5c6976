/*
 * A RecyclerView whose drawing is clipped to a rectangle with rounded corners. The radii are kept
 * as x,y pairs for each corner, clockwise from top-left, in the layout Path.addRoundRect expects.
 * Negative radii are clamped to 0, and each setter invalidates the view so the new clip is drawn.
 */
package com.lz.chengyu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 用于显示圆角的RecyclerView
 */

public class RoundRecyclerView extends RecyclerView {
    private Path mPath = new Path();
    private RectF mRectF = new RectF();
    /**
     * Pairs per corner: top-left, top-right, bottom-right, bottom-left; all zeros give square
     * corners.
     */
    private float[] mRadiusArray = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

    public RoundRecyclerView(Context context) {
        this(context, null);
    }

    public RoundRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置各角的圆角度数 */
    public void setRoundRadius(float radius) {
        // A negative value such as -4 becomes 0, giving square corners.
        radius = radius > 0 ? radius : 0;
        setRoundRadius(radius, radius, radius, radius);
    }

    /** 分别设置各角的圆角度数 */
    public void setRoundRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        // Each corner gets the same x and y radius, so corners are circular arcs.
        mRadiusArray[0] = leftTop > 0 ? leftTop : 0;
        mRadiusArray[1] =  leftTop > 0 ? leftTop : 0;
        mRadiusArray[2] = rightTop > 0 ? rightTop : 0;
        mRadiusArray[3] = rightTop > 0 ? rightTop : 0;
        mRadiusArray[4] = rightBottom > 0 ? rightBottom : 0;
        mRadiusArray[5] = rightBottom > 0 ? rightBottom : 0;
        mRadiusArray[6] = leftBottom > 0 ? leftBottom : 0;
        mRadiusArray[7] = leftBottom > 0 ? leftBottom : 0;
        invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        mPath.reset();
        // The rectangle runs from x 0 to scrollX plus width and follows scrollY vertically; width
        // 300, height 500, scrollY 40 and scrollX 0 give (0, 40, 300, 540).
        mRectF.set(0, scrollY, scrollX + getWidth(), scrollY + getHeight());
        mPath.addRoundRect(mRectF, mRadiusArray, Path.Direction.CW);
        // The clip is set before super.onDraw so that drawing is confined to the rounded shape.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }

}

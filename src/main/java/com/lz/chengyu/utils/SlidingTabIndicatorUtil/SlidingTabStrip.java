/*
 * Holds the tab views in a row and draws, in its own onDraw, the indicator under the selected tab,
 * a bottom border and dividers between tabs. SlidingTabLayout sets the sizes and reports the pager
 * position through onViewPagerPageChanged; each setter redraws. A size of 0 turns that part off.
 */
package com.lz.chengyu.utils.SlidingTabIndicatorUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * SlidingTabLayout里装各个tab的一行，画底线、选中tab下的指示条和tab之间的分隔线
 */
public class SlidingTabStrip extends LinearLayout {

    private int mIntIndicatorHeight;
    private int mIntIndicatorColor = Color.parseColor("#f5a901");
    private int mIntBorderColor;
    private int mIntBorderThickness;
    private float mFloatDividerHeight;
    private int mIntDividerThickness;
    private int mIntSelectedPosition;
    private float mFloatSelectionOffset;
    private Paint mPaint = new Paint();

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout skips onDraw by default, so without this none of the lines would be
        // drawn.
        setWillNotDraw(false);
    }

    void setIndicatorHeight(int height) {
        mIntIndicatorHeight = height;
        invalidate();
    }

    void setBottomBorder(int color, int thickness) {
        mIntBorderColor = color;
        mIntBorderThickness = thickness;
        invalidate();
    }

    void setDivider(float heightScale, int thickness) {
        mFloatDividerHeight = heightScale;
        mIntDividerThickness = thickness;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        mIntSelectedPosition = position;
        mFloatSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int count = getChildCount();
        // The indicator needs at least one tab and a height above 0.
        if (count > 0 && mIntIndicatorHeight > 0) {
            View selected = getChildAt(mIntSelectedPosition);
            int left = selected.getLeft(), right = selected.getRight();
            if (mFloatSelectionOffset > 0f && mIntSelectedPosition < count - 1) {
                View next = getChildAt(mIntSelectedPosition + 1);
                // While swiping, both edges slide toward the next tab: left 0 and right 200, next
                // tab 200 to 400, offset 0.25, gives left 50 and right 250.
                left = (int) (mFloatSelectionOffset * next.getLeft() + (1f - mFloatSelectionOffset) * left);
                right = (int) (mFloatSelectionOffset * next.getRight() + (1f - mFloatSelectionOffset) * right);
            }
            mPaint.setColor(mIntIndicatorColor);
            canvas.drawRect(left, height - mIntIndicatorHeight, right, height, mPaint);
        }
        if (mIntBorderThickness > 0) {
            mPaint.setColor(mIntBorderColor);
            canvas.drawRect(0, height - mIntBorderThickness, getWidth(), height, mPaint);
        }
        // Dividers use the border color and a height share capped at 1; height 100 with scale 0.5
        // draws from y 25 to 75.
        if (mIntDividerThickness > 0 && mFloatDividerHeight > 0f) {
            int dividerHeight = (int) (Math.min(mFloatDividerHeight, 1f) * height);
            mPaint.setColor(mIntBorderColor);
            // One divider at the right edge of each tab but the last.
            for (int i = 0; i < count - 1; i++) {
                int x = getChildAt(i).getRight();
                canvas.drawRect(x, (height - dividerHeight) / 2, x + mIntDividerThickness, (height + dividerHeight) / 2, mPaint);
            }
        }
    }
}

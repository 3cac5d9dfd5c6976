/*
 * Lays out children in rows from left to right, starting a new row when the next child, margins
 * included, would pass the right padding. onMeasure and onLayout apply the same wrap rule, so the
 * rows they count match. Children marked GONE take no space. With a row limit set, measuring stops
 * at the last allowed row and later children are given zero-size bounds.
 */
package com.lz.chengyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排，排不下换行；最多mIntMaxRows行（0为不限），多出的不显示。
 * 子View的margin生效。
 */
public class FlowLayout extends ViewGroup {

    /**
     * 0 means no row limit.
     */
    private int mIntMaxRows = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmIntMaxRows(int mIntMaxRows) {
        this.mIntMaxRows = mIntMaxRows;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no limit, so everything stays on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, totalHeight = 0, usedWidth = 0, rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Margins are taken into account when measuring each child.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only when it already holds a child, so a child wider than the row still
            // gets a row of its own; with 300 px free, children of 120, 120 and 120 give rows of
            // 240 and 120.
            if (lineWidth > 0 && lineWidth + cw > maxLineWidth) {
                // At the row limit, measuring stops, so the children left out add nothing to the
                // height.
                if (mIntMaxRows > 0 && rows >= mIntMaxRows) {
                    break;
                }
                rows++;
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the height of the last row, which no wrap has counted yet.
        totalHeight += lineHeight;
        // An exact width is kept; otherwise the widest row plus padding is used, and resolveSize
        // then caps it at an AT_MOST limit.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, rows = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same wrap test as in onMeasure, with x starting at the left padding instead of
            // 0.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                rows++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (mIntMaxRows > 0 && rows > mIntMaxRows) {
                // Children past the row limit get zero-size bounds so they do not show.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }

    /**
     * These four overrides make every child carry MarginLayoutParams, which the cast in onMeasure
     * and onLayout needs.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

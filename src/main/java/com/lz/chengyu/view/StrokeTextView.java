/*
 * Draws text with an outline by pairing this TextView with a second TextView that is never added
 * to a layout. That twin is built from the same attributes but painted in stroke style and stroke
 * colour. Text size, layout params, measuring and layout are forwarded to it so both line up, and
 * its text is synced during onMeasure. It is drawn first, under the normal text.
 */
package com.lz.chengyu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.chengyu.R;

@SuppressLint("AppCompatCustomView")
public class StrokeTextView extends TextView {
    private TextView outlineTextView = null;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public StrokeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Built from the same attributes so font, size and padding match the filled text.
        outlineTextView = new TextView(context, attrs, defStyleAttr);

        init(attrs);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Without this the outline would keep the old size and no longer trace the glyphs.
        outlineTextView.setTextSize(unit, size);
    }

    /**
     * Color.parseColor throws on a malformed string; it is caught and the outline colour stays as
     * it was.
     */
    public void setOutlineTextViewColor(String colorStr) {
        try {
            if (TextUtils.isEmpty(colorStr))
                return;
            if (outlineTextView != null)
                outlineTextView.setTextColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(AttributeSet attrs) {
        // Stroke colour defaults to transparent, which hides the outline, and width defaults to
        // 0.5 px since getDimension returns pixels.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StrokeTextView);

        // 索引0为描边颜色，索引1为描边宽度
        int colorStroke = a.getColor(R.styleable.StrokeTextView_stroke_color, getResources().getColor(android.R.color.transparent));
        float strokeWidth = a.getDimension(R.styleable.StrokeTextView_stroke_width, 0.5f);
        a.recycle();

        TextPaint outlinePaint = outlineTextView.getPaint();
        outlinePaint.setStrokeWidth(strokeWidth);
        // Stroke style paints only the glyph edges, thickened by the width set above.
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(colorStroke);
        // Copies the gravity so the outline aligns with the filled text.
        outlineTextView.setGravity(getGravity());
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence outlineText = outlineTextView.getText();
        // Text is copied only here, so a text change reaches the outline on the next measure, and
        // postInvalidate redraws with it.
        if (outlineText == null || !outlineText.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        // Same specs, so the outline gets the same size as this view.
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outline first, so the filled text covers the inner half of the stroke.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

}

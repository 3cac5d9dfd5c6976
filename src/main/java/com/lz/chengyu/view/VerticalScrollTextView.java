/*
 * A TextSwitcher that cycles a list of HTML strings, each sliding up and fading in while the old
 * one slides up and out. Calls go in order: setTextStyle and setMaxLines, then setAnimTime, which
 * installs the factory that builds the text views with the current style, then setTextStillTime,
 * which creates the handler, then setTextList and startAutoScroll. The handler runs a chain of
 * delayed messages, each switching text and queuing the next; stopAutoScroll removes them and
 * onrelease drops the handler. A click reports the index of the item shown.
 */
package com.lz.chengyu.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {
    private Context mContext;
    private OnItemClickListener itemClickListener;//item点击事件
    private ArrayList<String> textList;//存储轮播Text
    private float mTextSize = 13;//字体大小(首选项)
    private int mPadding = 0;//上下左右间隔(首选项)
    private long mTime;//动画停留时间
    private int textColor = Color.parseColor("#fb8f00");//textView颜色设置
    private int maxLines = 1;//TextView最大的行数
    /**
     * -1 means nothing shown yet; it is incremented before each switch, so the first text shown is
     * item 0.
     */
    private int currentId = -1;//当前轮播TextView的索引
    private Handler handler;
    private static final int FLAG_START_AUTO_SCROLL = 0;
    private static final int FLAG_STOP_AUTO_SCROLL = 1;
    private static final int FLAG_START_FIRST_SCROLL = 2;

    /**
     * 构造方法
     */
    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        textList = new ArrayList<String>();
    }

    /**
     * 设置TextView样式,请在setAnimTime()之前使用
     *
     * @param textSize  字体大小
     * @param padding   上下左右间隔
     * @param textColor 颜色设置
     */
    public void setTextStyle(float textSize, int padding, int textColor) {
        // Read only in makeView, which runs when setAnimTime installs the factory, so later
        // changes do not restyle existing views.
        this.mTextSize = textSize;
        this.mPadding = padding;
        this.textColor = textColor;
    }

    /**
     * 设置最大行数
     */
    public void setMaxLines(int mMaxLines) {
        this.maxLines = mMaxLines;
    }


    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    /**
     * 设置动画时间
     */
    public void setAnimTime(long time) {
        this.setFactory(this);//设置
        int mMeasuredHeight = this.getHeight();//取当前组件高度
        // Before layout the height is 0, so an unspecified measure supplies the natural height
        // used as the slide distance.
        if (mMeasuredHeight <= 0) {
            this.measure(0, 0);
            mMeasuredHeight = this.getMeasuredHeight();//取出指定高度
        }
        Animation in = new AnimationSet(true);
        Animation out = new AnimationSet(true);
        Animation alphaAnimIn = new AlphaAnimation(0.0f, 1.0f);//显示动画
        // Incoming text starts one view height below and moves to 0; outgoing moves from 0 to one
        // height above, for example 40 px down and 40 px up.
        TranslateAnimation translateAnimIn = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, mMeasuredHeight,
                Animation.ABSOLUTE, 0);
        ((AnimationSet) in).addAnimation(alphaAnimIn);
        ((AnimationSet) in).addAnimation(translateAnimIn);
        in.setDuration(time);
        Animation alphaAnimOut = new AlphaAnimation(1.0f, 0.0f);
        TranslateAnimation translateAnimOut = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -mMeasuredHeight);
        ((AnimationSet) out).addAnimation(alphaAnimOut);
        ((AnimationSet) out).addAnimation(translateAnimOut);
        out.setDuration(time);
        this.setInAnimation(in);//显示动画
        this.setOutAnimation(out);//消失动画
    }

    /**
     * 设置动画中间停留的时间
     */
    public void setTextStillTime(long time) {
        this.mTime = time;
        if (handler == null) {
            // Handler() binds to the calling thread's looper, so this must be called on a thread
            // with a looper such as the UI thread; later calls keep the handler and only change
            // mTime, read on the next repost.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case FLAG_START_AUTO_SCROLL:
                            if (textList.size() > 0) {
                                // With three items, currentId 0, 1, 2, 3 shows items 0, 1, 2, 0.
                                currentId++;
                                VerticalScrollTextView.this.setText(Html.fromHtml(textList.get(currentId % textList.size())));
                            }
                            // The repost after mTime is what keeps each item on screen for mTime
                            // ms before the next switch.
                            if (null != handler) {
                                handler.sendEmptyMessageDelayed(
                                        FLAG_START_AUTO_SCROLL, mTime);
                            }
                            break;
                        case FLAG_STOP_AUTO_SCROLL:
                            if (null != handler) {
                                handler.removeMessages(FLAG_START_AUTO_SCROLL);
                            }
                            break;
                        case FLAG_START_FIRST_SCROLL:
                            if (handler != null) {
                                // The first switch happens at once, and later ones follow every
                                // mTime. A chain already running is dropped, so only one runs.
                                handler.removeMessages(FLAG_START_AUTO_SCROLL);
                                handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, 0);
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * 设置轮播显示的数据
     */
    public void setTextList(List<String> mTextList) {
        // Copies the given list and restarts from the first item on the next switch; a running
        // chain keeps its timing.
        textList.clear();
        textList.addAll(mTextList);
        currentId = -1;
    }

    /**
     * 开始
     */
    public void startAutoScroll() {
        // Does nothing until setTextStillTime has created the handler.
        if (handler != null)
            handler.sendEmptyMessage(FLAG_START_FIRST_SCROLL);
    }

    /**
     * 停止
     */
    public void stopAutoScroll() {
        // The handler and currentId are kept, so a later start resumes with the next item.
        if (handler != null) {
            handler.removeMessages(FLAG_START_AUTO_SCROLL);
        }
    }

    /**
     * 停止并回收
     */
    public void onrelease() {
        stopAutoScroll();
        if (handler != null) {
            // With the handler gone, startAutoScroll does nothing until setTextStillTime builds a
            // new one.
            handler = null;
        }
    }

    @Override
    public View makeView() {
        // Each view takes the style fields as they are at the moment it is created.
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.LEFT);
        tv.setMaxLines(maxLines);
        tv.setPadding(mPadding, mPadding, mPadding, mPadding);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        tv.setClickable(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (textList.size() > 0) {
                        // Clicks before the first switch are ignored; otherwise the index wraps,
                        // so currentId 4 with three items reports 1.
                        if (currentId != -1) {
                            itemClickListener.onItemClick(currentId % textList.size());
                        }
                    }
                }
            }
        });
        return tv;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

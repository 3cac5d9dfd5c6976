/*
 * Shows banners as horizontal pages in a RecyclerView that snaps one page at a time, with a row of
 * dots at the bottom. The current index changes only when scrolling stops, and the dots are
 * rebuilt from it each time. Auto play is a runnable on the main thread that scrolls to the next
 * page every 3 seconds and posts itself again. It starts again on attach and when the count
 * changes, and stops on detach. The banner count is passed in separately and drives both the dots
 * and the auto play.
 */
package com.lz.chengyu.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 图片轮播：横向一页一页翻的RecyclerView，底部圆点指示当前页；自动轮播时每3秒翻到下一页，最后一页之后回到第一页。
 */
public class BannerLayout extends FrameLayout {

    private static final long AUTO_PLAY_DURATION = 3000;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout mLinearIndicator;
    private RecyclerView.Adapter mAdapter;
    private int mIntBannerCount;
    private int mIntCurrentIndex;
    private boolean mBooleanShowIndicator = true;
    private boolean mBooleanAutoPlaying = true;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Stops reposting once auto play is off or there is one banner or none.
     */
    private Runnable mRunnablePlay = new Runnable() {
        @Override
        public void run() {
            if (mBooleanAutoPlaying && mIntBannerCount > 1) {
                // The modulo wraps the last page back to the first: with 3 banners, index 2
                // scrolls to 0.
                mRecyclerView.smoothScrollToPosition((mIntCurrentIndex + 1) % mIntBannerCount);
                mHandler.postDelayed(this, AUTO_PLAY_DURATION);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snapping makes each swipe or scroll stop on one whole page.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the first fully visible page counts; while no page is fully visible the
                // position is NO_POSITION and the index is kept.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mIntCurrentIndex = position;
                        refreshIndicator();
                    }
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLinearIndicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mLinearIndicator, lp);
    }

    /**
     * The count is given separately and is not read from the adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter, int mIntBannerCount) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        setBannerCount(mIntBannerCount);
    }

    public RecyclerView.Adapter getAdatper() {
        return mAdapter;
    }

    /**
     * Goes back to the first page and restarts the auto play timer.
     */
    public void setBannerCount(int mIntBannerCount) {
        this.mIntBannerCount = mIntBannerCount;
        mIntCurrentIndex = 0;
        mRecyclerView.scrollToPosition(0);
        refreshIndicator();
        setAutoPlaying(mBooleanAutoPlaying);
    }

    public void setShowIndicator(boolean showIndicator) {
        mBooleanShowIndicator = showIndicator;
        refreshIndicator();
    }

    public void setAutoPlaying(boolean autoPlaying) {
        mBooleanAutoPlaying = autoPlaying;
        // Removing first leaves at most one pending runnable, so repeated calls don't speed up the
        // auto play.
        mHandler.removeCallbacks(mRunnablePlay);
        if (autoPlaying && mIntBannerCount > 1) {
            mHandler.postDelayed(mRunnablePlay, AUTO_PLAY_DURATION);
        }
    }

    private void refreshIndicator() {
        mLinearIndicator.removeAllViews();
        // Dots are hidden when turned off or when there are fewer than two banners.
        mLinearIndicator.setVisibility(mBooleanShowIndicator && mIntBannerCount > 1 ? VISIBLE : GONE);
        for (int i = 0; i < mIntBannerCount; i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // The current page's dot is solid white and the others are half-transparent white.
            drawable.setColor(i == mIntCurrentIndex ? Color.WHITE : Color.parseColor("#80ffffff"));
            dot.setBackground(drawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mLinearIndicator.addView(dot, lp);
        }
    }

    private int dp(int dp) {
        // Converts dp to pixels, rounded: at density 2.0, 6 dp is 12 px; at 1.5, 3 dp is 5 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlaying(mBooleanAutoPlaying);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending runnable so it does not keep running after the view leaves the
        // window.
        mHandler.removeCallbacks(mRunnablePlay);
    }
}

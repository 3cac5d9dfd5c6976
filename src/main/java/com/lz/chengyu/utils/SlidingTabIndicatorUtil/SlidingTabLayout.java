/*
 * Builds one tab per page of a ViewPager's adapter inside a SlidingTabStrip and keeps the two in
 * step. setViewPager fills the strip and registers an inner page listener. A tab click sets the
 * pager's current page, and each pager scroll or selection moves the strip's indicator and scrolls
 * this view to that tab. The layout ids from setCustomTabView are read when setViewPager runs, so
 * they must be set before it. Pager events are then passed on to the listener from
 * setOnPageChangeListener, if one is set.
 */
package com.lz.chengyu.utils.SlidingTabIndicatorUtil;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方一行可滚动的tab：tab用setCustomTabView给的布局，文字是页面标题；点tab翻页，翻页时滚到选中的tab。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private SlidingTabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Makes the strip stretch to this view's width when the tabs together are narrower than
        // the screen.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorHeight(int height) {
        mTabStrip.setIndicatorHeight(height);
    }

    public void setBottomBorder(int color, int thickness) {
        mTabStrip.setBottomBorder(color, thickness);
    }

    public void setDividerHeightScale(float heightScale, int thickness) {
        mTabStrip.setDivider(heightScale, thickness);
    }

    /**
     * Only tabs built by a later setViewPager use these ids; tabs that already exist keep their
     * layout.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public SlidingTabStrip getmTabStrip() {
        return mTabStrip;
    }

    public int getmTabViewTextViewId() {
        return mTabViewTextViewId;
    }

    /**
     * Clears the old tabs first, so calling this again rebuilds the row instead of adding to it; a
     * null pager leaves the row empty.
     */
    public void setViewPager(ViewPager viewPager) {
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        // The pager must already have its adapter, because the tab count and titles come from it
        // here.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            // A layout id of 0 means no custom layout was set, so the tab is a bare centered
            // TextView.
            if (mTabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
            } else {
                tabTitleView = new TextView(getContext());
                tabTitleView.setGravity(Gravity.CENTER);
                tabView = tabTitleView;
            }
            // Inflating with the strip as root but not attached gives the tab LinearLayout params,
            // which is what makes this cast work.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
            }
            // Zero width with weight 1 makes all tabs share the strip's width equally; with three
            // tabs on a 900 px strip each gets 300 px.
            lp.width = 0;
            lp.weight = 1;
            tabTitleView.setText(adapter.getPageTitle(i));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView, lp);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            scrollTo(selectedChild.getLeft() + positionOffset, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position >= mTabStrip.getChildCount()) {
                return;
            }
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            // Scrolls past the tab's left edge by the share of the swipe already done: offset 0.5
            // on a 200 px tab gives 100 px.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A settled page has no partial offset, so the indicator sits fully under the selected
            // tab.
            mTabStrip.onViewPagerPageChanged(position, 0f);
            scrollToTab(position, 0);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}

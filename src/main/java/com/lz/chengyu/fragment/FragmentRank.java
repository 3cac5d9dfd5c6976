/*
 * Hosts four ranking child pages in a ViewPager with a sliding tab strip, and builds them only the
 * first time this page becomes visible. onPageVisible calls startInitPages once; later visits only
 * hint the current child as visible. A page index stored through setmIntWillSelctPage is applied
 * when the page is next shown and then reset. A page change listener restyles the tab labels:
 * every tab goes back to 14dp and unselected, then the chosen tab gets 17dp and selected. Each
 * visit also asks the host activity to load notice data and run its version check.
 */
package com.lz.chengyu.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.chengyu.R;
import com.lz.chengyu.fragment.rankfragment.BaseFragmentRankChildren;
import com.lz.chengyu.fragment.rankfragment.FragmentBiaoShen;
import com.lz.chengyu.fragment.rankfragment.FragmentHaoWan;
import com.lz.chengyu.fragment.rankfragment.FragmentRenQi;
import com.lz.chengyu.fragment.rankfragment.FragmentZuiXin;
import com.lz.chengyu.utils.SlidingTabIndicatorUtil.SlidingTabLayout;
import com.lz.chengyu.utils.SlidingTabIndicatorUtil.SlidingTabStrip;
import com.lz.chengyu.utils.StatusBarUtil.StatusBarUtils;

import java.util.ArrayList;

public class FragmentRank extends BaseLazyFragment implements View.OnClickListener {
    private LinearLayout mLinearTop;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewpager;
    /**
     * Filled once by startInitPages in tab order, and the adapter reads this same list, so a
     * position here is also a tab index.
     */
    private ArrayList<BaseFragmentRankChildren> fragments = new ArrayList<>();

    private BaseFragmentRankChildren fragmentRenQi;
    private BaseFragmentRankChildren fragmentHaoWan;
    private BaseFragmentRankChildren fragmentZuiXin;
    private BaseFragmentRankChildren fragmentBiaoShen;

    /**
     * Stays true until the first onPageVisible, which builds the pages; later visits skip that
     * construction.
     */
    private boolean mBooleanFirstShow = true;
    /**
     * Pending tab index, where -1 means none. A value in 0..size-1 is applied and reset to -1; a
     * value outside that range is ignored and stays stored.
     */
    private int mIntWillSelctPage = -1;

    /**
     * May be called before the pages exist; the index then waits for the next onPageVisible.
     */
    public void setmIntWillSelctPage(int position) {
        this.mIntWillSelctPage = position;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void onPageVisible() {
        // First visit: build the children, adapter and tabs exactly once.
        if (mBooleanFirstShow) {
            mBooleanFirstShow = false;
            startInitPages();
        } else {
            //延迟加载
            int currentItem = mViewpager.getCurrentItem();
            // On later visits the current child is told it is visible again, but only while the
            // activity does not report itself stopped; the bounds check covers a list that is
            // still empty.
            if (currentItem < fragments.size() && mActivity != null && !mActivity.ismBooleanPageStop())
                fragments.get(currentItem).setUserVisibleHint(true);
        }

        // After a first build, startInitPages has already used and cleared a valid index, so this
        // block acts only on indices set after the pages exist.
        if (mIntWillSelctPage >= 0 && mIntWillSelctPage < fragments.size()) {
            mViewpager.setCurrentItem(mIntWillSelctPage);
            mIntWillSelctPage = -1;
        }

        mActivity.loadNoticeData();
        //版本接口请求
        mActivity.versionCheck();
    }

    /**
     * Adapter over the shared fragment list. getCount follows the list size, so titles needs at
     * least as many entries as there are fragments.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        ArrayList<BaseFragmentRankChildren> fragments;

        public MyPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseFragmentRankChildren> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        // Pages are kept alive; nothing is destroyed.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Must run only once, because it appends to fragments and a second call would add duplicate
     * pages. Title i labels fragment i, in the order the four children are added.
     */
    private void startInitPages() {
        fragmentRenQi = new FragmentRenQi();
        fragmentHaoWan = new FragmentHaoWan();
        fragmentZuiXin = new FragmentZuiXin();
        fragmentBiaoShen = new FragmentBiaoShen();
        fragments.add(fragmentRenQi);
        fragments.add(fragmentHaoWan);
        fragments.add(fragmentZuiXin);
        fragments.add(fragmentBiaoShen);
        FragmentManager fragmentManager = getChildFragmentManager();
        MyPagerAdapter adapter = new MyPagerAdapter(fragmentManager, new String[]{"人气", "好玩", "最新", "飙升"},
                fragments);
        mViewpager.setAdapter(adapter);
        // A limit of size-1 (3 for four pages) keeps every page attached, so switching tabs does
        // not rebuild a neighbour.
        mViewpager.setOffscreenPageLimit(fragments.size() - 1);
        // Indicator line, bottom border (transparent, width 0) and dividers are all turned off, so
        // only the label style marks the selected tab.
        mSlidingTabLayout.setSelectedIndicatorHeight(0);
        mSlidingTabLayout.setBottomBorder(Color.parseColor("#00000000"), 0);
        mSlidingTabLayout.setDividerHeightScale(0.0f, 0);
        // Tabs inflate indicator_rank, and tv_indicator is the text view the listener later finds
        // through getmTabViewTextViewId.
        mSlidingTabLayout.setCustomTabView(R.layout.indicator_rank, R.id.tv_indicator);
        mSlidingTabLayout.setViewPager(mViewpager);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Without a tab strip, or with a position past its last child, no styling changes.
                SlidingTabStrip slidingTabStrip = mSlidingTabLayout.getmTabStrip();
                if (slidingTabStrip == null)
                    return;
                if (position >= slidingTabStrip.getChildCount())
                    return;
                // First pass resets every tab. If a custom text view id is set and the tab
                // contains that view, the view is deselected and set to 14dp; otherwise the tab
                // view itself is.
                for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
                    View view = slidingTabStrip.getChildAt(i);
                    if (view != null) {
                        if (mSlidingTabLayout.getmTabViewTextViewId() != 0 &&
                                view.findViewById(mSlidingTabLayout.getmTabViewTextViewId()) != null) {
                            view.findViewById(mSlidingTabLayout.getmTabViewTextViewId()).setSelected(false);
                            if (view.findViewById(mSlidingTabLayout.getmTabViewTextViewId()) instanceof TextView)
                                (((TextView) view.findViewById(mSlidingTabLayout.getmTabViewTextViewId())))
                                        .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        } else {
                            view.setSelected(false);
                            if (view instanceof TextView)
                                ((TextView) (view)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        }
                    }
                }
                // Second pass marks only the chosen tab as selected at 17dp, using the same lookup
                // rule.
                View view = slidingTabStrip.getChildAt(position);
                if (view == null)
                    return;
                if (mSlidingTabLayout.getmTabViewTextViewId() != 0 &&
                        view.findViewById(mSlidingTabLayout.getmTabViewTextViewId()) != null) {
                    view.findViewById(mSlidingTabLayout.getmTabViewTextViewId()).setSelected(true);
                    if (view.findViewById(mSlidingTabLayout.getmTabViewTextViewId()) instanceof TextView)
                        (((TextView) view.findViewById(mSlidingTabLayout.getmTabViewTextViewId())))
                                .setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                } else {
                    view.setSelected(true);
                    if (view instanceof TextView)
                        ((TextView) (view)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        // The listener is handed to the tab layout here, not added to the ViewPager directly.
        mSlidingTabLayout.setOnPageChangeListener(onPageChangeListener);
        // onPageSelected is called directly so the first tab gets its styling even without a page
        // change event. For example, a pending index of 2 opens the third page with its label at
        // 17dp and resets the index to -1.
        if (mIntWillSelctPage >= 0 && mIntWillSelctPage < fragments.size()) {
            mViewpager.setCurrentItem(mIntWillSelctPage);
            onPageChangeListener.onPageSelected(mIntWillSelctPage);
            mIntWillSelctPage = -1;
        } else {
            mViewpager.setCurrentItem(0);
            onPageChangeListener.onPageSelected(0);
        }
    }

    @Override
    protected void initView(View view) {
        mLinearTop = view.findViewById(R.id.ll_top_rank);
        // Top padding equal to the status bar height keeps the header below the status bar.
        mLinearTop.setPadding(0, StatusBarUtils.getStatusBarHeight(mActivity), 0, 0);
        mSlidingTabLayout = view.findViewById(R.id.slide);
        mViewpager = view.findViewById(R.id.viewpager);
    }

    @Override
    public void onClick(View view) {
        // A click that mAntiShake flags is dropped; the switch below has no cases yet.
        if (mAntiShake.check(view))
            return;
        switch (view.getId()) {

        }
    }
}

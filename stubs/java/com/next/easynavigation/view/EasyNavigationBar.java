// Stand-in for the bottom tab bar library com.next.easynavigation (not served by any registry
// here), written from the app's callers.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.next.easynavigation.constant.Anim;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager of fragments above a bar of tabs, one per fragment, each an icon over its title.
 * Set up with the builder calls, then build(). Tapping a tab shows its fragment; the selected
 * tab shows its selected icon, size and text colour and plays the animation. Sizes are in dp,
 * the text size in sp.
 */
public class EasyNavigationBar extends LinearLayout {

    public interface OnTabLoadListener {
        void onTabLoadCompleteEvent();
    }

    private String[] mTitleItems = new String[0];
    private int[] mNormalIconItems;
    private int[] mSelectIconItems;
    private Anim mAnim;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private int mTabTextSize = 12;
    private int mIconSize = 22;
    private int mSelectIconSize = 22;
    private int mTabContentBottomMargin;
    private int mNavigationHeight = 60;
    private int mNormalTextColor = Color.GRAY;
    private int mSelectTextColor = Color.BLACK;
    private boolean mCanScroll = true;
    private boolean mSmoothScroll = true;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private FragmentManager mFragmentManager;
    private int mHintPointSize = 6;
    private int mMsgPointColor = Color.RED;
    private OnTabLoadListener mOnTabLoadListener;

    private ViewPager mViewPager;
    private List<ImageView> mIconViews = new ArrayList<ImageView>();
    private List<TextView> mTitleViews = new ArrayList<TextView>();
    private List<View> mHintPoints = new ArrayList<View>();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        mTitleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        mNormalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        mSelectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar anim(Anim anim) {
        mAnim = anim;
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        return this;
    }

    /**
     * Accepted for the caller; the pages always sit above the bar here.
     */
    public EasyNavigationBar setTabContentRule(int tabContentRule) {
        return this;
    }

    public EasyNavigationBar tabTextSize(int tabTextSize) {
        mTabTextSize = tabTextSize;
        return this;
    }

    public EasyNavigationBar iconSize(int iconSize) {
        mIconSize = iconSize;
        return this;
    }

    public EasyNavigationBar setSelectIconSize(int selectIconSize) {
        mSelectIconSize = selectIconSize;
        return this;
    }

    public EasyNavigationBar setTabContentBottomMargin(int tabContentBottomMargin) {
        mTabContentBottomMargin = tabContentBottomMargin;
        return this;
    }

    public EasyNavigationBar navigationHeight(int navigationHeight) {
        mNavigationHeight = navigationHeight;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        mNormalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        mSelectTextColor = selectTextColor;
        return this;
    }

    /**
     * Whether the pages may also be changed by swiping them.
     */
    public EasyNavigationBar canScroll(boolean canScroll) {
        mCanScroll = canScroll;
        return this;
    }

    /**
     * Whether a tapped tab's page slides in rather than appearing at once.
     */
    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar hintPointSize(int hintPointSize) {
        mHintPointSize = hintPointSize;
        return this;
    }

    public EasyNavigationBar setMsgPointColor(int msgPointColor) {
        mMsgPointColor = msgPointColor;
        return this;
    }

    public EasyNavigationBar setOnTabLoadListener(OnTabLoadListener onTabLoadListener) {
        mOnTabLoadListener = onTabLoadListener;
        return this;
    }

    /**
     * Makes the pager and the tabs from the settings, shows the first page, then tells the
     * OnTabLoadListener.
     */
    public EasyNavigationBar build() {
        removeAllViews();
        mIconViews.clear();
        mTitleViews.clear();
        mHintPoints.clear();

        mViewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mCanScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return mCanScroll && super.onTouchEvent(ev);
            }
        };
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(Color.WHITE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(mNavigationHeight)));
        for (int i = 0; i < mTitleItems.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 0, 0, dp(mTabContentBottomMargin));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, mSmoothScroll);
                }
            });
            bar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

            FrameLayout iconFrame = new FrameLayout(getContext());
            ImageView icon = new ImageView(getContext());
            icon.setScaleType(mScaleType);
            iconFrame.addView(icon, new FrameLayout.LayoutParams(dp(mIconSize), dp(mIconSize), Gravity.CENTER));
            View hintPoint = new View(getContext());
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            point.setColor(mMsgPointColor);
            hintPoint.setBackground(point);
            hintPoint.setVisibility(GONE);
            iconFrame.addView(hintPoint, new FrameLayout.LayoutParams(dp(mHintPointSize), dp(mHintPointSize), Gravity.TOP | Gravity.END));
            tab.addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            TextView title = new TextView(getContext());
            title.setText(mTitleItems[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabTextSize);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            mIconViews.add(icon);
            mTitleViews.add(title);
            mHintPoints.add(hintPoint);
        }

        mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        // All pages stay alive, as the tabs of a bar do.
        mViewPager.setOffscreenPageLimit(Math.max(1, mFragmentList.size()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position, true);
            }
        });
        showSelected(0, false);

        if (mOnTabLoadListener != null) {
            mOnTabLoadListener.onTabLoadCompleteEvent();
        }
        return this;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void selectTab(int position, boolean smoothScroll) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position, smoothScroll);
        }
    }

    /**
     * Shows or hides the small dot on a tab's icon; a position without a tab is ignored.
     */
    public void setHintPoint(int position, boolean isShow) {
        if (position >= 0 && position < mHintPoints.size()) {
            mHintPoints.get(position).setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    private void showSelected(int selected, boolean animate) {
        for (int i = 0; i < mIconViews.size(); i++) {
            boolean isSelected = i == selected;
            ImageView icon = mIconViews.get(i);
            int[] icons = isSelected ? mSelectIconItems : mNormalIconItems;
            if (icons != null && i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            int size = dp(isSelected ? mSelectIconSize : mIconSize);
            icon.getLayoutParams().width = size;
            icon.getLayoutParams().height = size;
            icon.requestLayout();
            mTitleViews.get(i).setTextColor(isSelected ? mSelectTextColor : mNormalTextColor);
            if (isSelected && animate && mAnim != null) {
                YoYo.with(mAnim.getYoyo()).duration(300).playOn(icon);
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

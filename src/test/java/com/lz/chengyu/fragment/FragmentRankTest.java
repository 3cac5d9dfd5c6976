package com.lz.chengyu.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FragmentRankTest {

    /** Waits for the current rank list and gives its first game's name. */
    private static String firstGame(MainActivity a, int page) {
        ViewPager pager = TabTestSupport.tab(a, FragmentRank.class).getView().findViewById(R.id.viewpager);
        assertEquals(page, pager.getCurrentItem());
        View child = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        RecyclerView list = child.findViewById(R.id.recycler_rank_list);
        // 9 games and the load-more footer
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString();
    }

    /** J12, J14: the rank tab opens on the popularity list; a pull reloads it. */
    @Test
    public void popularityListLoadsAndRefreshes() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        TabTestSupport.selectPage(c, MainActivity.MENU_RANK, "");
        assertEquals("跳一跳", firstGame(c.get(), 0));
        View swipe = TabTestSupport.tab(c.get(), FragmentRank.class).getView().findViewById(R.id.swipe_rank);
        TabTestSupport.pull((android.support.v4.widget.SwipeRefreshLayout) swipe);
        AppTestSupport.idle(500);
        assertEquals("跳一跳", firstGame(c.get(), 0));
    }

    /** J13: a rank page chosen elsewhere (the newest games) is the one shown. */
    @Test
    public void pageChosenElsewhereIsShown() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        TabTestSupport.selectPage(c, MainActivity.MENU_RANK, "2");
        assertEquals("弹弹球", firstGame(c.get(), 2));
    }
}

package com.lz.chengyu.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.PageUtils;
import com.next.easynavigation.view.EasyNavigationBar;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Launches MainActivity as the app starts and reaches its tabs the way other screens do. */
public final class TabTestSupport {

    private TabTestSupport() {
    }

    /** Launches MainActivity on a fresh install (guest registration) and waits for the index list. */
    public static ActivityController<MainActivity> launch() throws Exception {
        AppTestSupport.startApp();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitFor(() -> {
            RecyclerView list = c.get().findViewById(R.id.recycler_index);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
        });
        return c;
    }

    /** A tab request sent through PageUtils, delivered to the singleTask MainActivity as onNewIntent. */
    public static void selectPage(ActivityController<MainActivity> c, String tab, String tag) {
        PageUtils.selectPage(c.get(), tab, tag);
        deliverStarted(c);
    }

    public static void deliverStarted(ActivityController<MainActivity> c) {
        c.newIntent(shadowOf(c.get()).getNextStartedActivity());
        AppTestSupport.idle(200);
    }

    /** The tab page of this class, as MainActivity's pager holds it. */
    public static <T extends Fragment> T tab(MainActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    public static int currentTab(MainActivity a) {
        return ((EasyNavigationBar) a.findViewById(R.id.navigationBar)).getViewPager().getCurrentItem();
    }

    /** The user pulls the list down. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}

package com.lz.chengyu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.CommonWebView;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FragmentIndexTest {

    private static final String SIGN = "/webservice/fuli/sign.ashx";

    /** J1: scrolling to the end loads the next pages; a pull reloads page 1 in place of them. */
    @Test
    public void listLoadsMoreAndRefreshReplaces() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        RecyclerView list = c.get().findViewById(R.id.recycler_index);
        // the user scrolls to the footer: header + 7 rows (banner, titles, game rows) + footer
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 9);
        TabTestSupport.pull(c.get().findViewById(R.id.sw_index));
        // page 1 again: header + 4 rows + footer
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    /** J2: the header shows the user's coins and money; its buttons open My and the withdrawal page. */
    @Test
    public void headerShowsAccountAndButtonsOpenPages() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        MainActivity a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_index_coin).getVisibility());
        assertEquals("0.00", ((TextView) a.findViewById(R.id.tv_index_monty)).getText().toString());
        a.findViewById(R.id.iv_index_head).performClick();
        TabTestSupport.deliverStarted(c);
        assertEquals(4, TabTestSupport.currentTab(a));
        a.findViewById(R.id.iv_tixian).performClick();
        assertEquals(CommonWebView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** J3: the recently-played strip stays collapsed until a game was played, then shows it on a pull. */
    @Test
    public void playedStripFillsAfterAGameIsPlayed() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        View strip = c.get().findViewById(R.id.rl_changwancontent);
        AppTestSupport.waitFor(() -> strip.getLayoutParams().height == 0);
        GameActionUpLoadUtil.uploadUserClickGame(c.get(), "1", "101", "成语接龙");
        AppTestSupport.idle(500);
        TabTestSupport.pull(c.get().findViewById(R.id.sw_index));
        AppTestSupport.waitFor(() -> strip.getLayoutParams().height > 0);
    }

    /** J4: the withdrawal marquee shows the news and its close button hides it. */
    @Test
    public void marqueeShowsNewsAndCloses() throws Exception {
        MainActivity a = TabTestSupport.launch().get();
        View bar = a.findViewById(R.id.ll_myindex_head_tixian_notice);
        AppTestSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.iv_close_tiaixn_data).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    /**
     * Opens a tab and gives the first rising icon's animator over its sign button, running. The
     * sign answers wait until frames come only as the test lets time pass, or the endless
     * animations would play out at once while it idles.
     */
    static ValueAnimator signAnimator(Callable<? extends Fragment> open) throws Exception {
        StubServer server = AppTestSupport.server();
        StubServer.Route sign = server.routeFor(SIGN);
        CountDownLatch held = new CountDownLatch(1);
        server.route(SIGN, r -> {
            held.await(10, TimeUnit.SECONDS);
            return sign.handle(r);
        });
        try {
            Fragment tab = open.call();
            ShadowChoreographer.setPaused(true);
            held.countDown();
            AppTestSupport.waitFor(() -> tab.getView().findViewById(R.id.view_sign_stauts).getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Field field = tab.getClass().getDeclaredField("mValueAnimator1");
            field.setAccessible(true);
            ValueAnimator animator = (ValueAnimator) field.get(tab);
            assertTrue(animator.isRunning());
            return animator;
        } finally {
            server.route(SIGN, sign);
        }
    }

    /** J5: a user who has not signed in today gets the hint dot and rising icons; they stop with the page. */
    @Test
    public void unsignedUserGetsSignHint() throws Exception {
        AtomicReference<ActivityController<MainActivity>> c = new AtomicReference<>();
        ValueAnimator rising = signAnimator(() -> {
            c.set(TabTestSupport.launch());
            return TabTestSupport.tab(c.get().get(), FragmentIndex.class);
        });
        c.get().pause().stop().destroy();
        assertFalse(rising.isRunning());
    }

    /** The pager drops the tab's view and builds it again: the new list loads from page 1. */
    @Test
    public void rebuiltPageLoadsAgain() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        FragmentIndex index = TabTestSupport.tab(c.get(), FragmentIndex.class);
        FragmentManager fm = c.get().getSupportFragmentManager();
        fm.beginTransaction().detach(index).commitNow();
        fm.beginTransaction().attach(index).commitNow();
        RecyclerView list = c.get().findViewById(R.id.recycler_index);
        // header + page 1's 4 rows + footer
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 6);
    }

    /** J6: the control page's ShowIndexSmallHB shows the floating image; HideIndexSmallHB hides it. */
    @Test
    public void controlPageShowsAndHidesFloatingImage() throws Exception {
        MainActivity a = TabTestSupport.launch().get();
        WebView web = a.getmWebControl();
        String img = System.getProperty("server.url") + "/img/banner.png";
        String json = "{\"imgurl\":\"" + URLEncoder.encode(img, "UTF-8") + "\",\"imgw\":\"0.3\",\"imgcx\":\"0.5\",\"imgcy\":\"0.5\",\"djs\":\"60\"}";
        String args = URLEncoder.encode("[" + org.json.JSONObject.quote(json) + "]", "UTF-8");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ldjsbridge://H5GameBridge/ShowIndexSmallHB?args=" + args + "&callback=cb");
        View area = a.findViewById(R.id.ll_huodong);
        AppTestSupport.waitFor(() -> area.getVisibility() == View.VISIBLE);
        assertNotEquals("", ((TextView) a.findViewById(R.id.tv_counttime)).getText().toString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ldjsbridge://H5GameBridge/HideIndexSmallHB?args=%5B%221%22%5D");
        AppTestSupport.idle(100);
        assertEquals(View.GONE, area.getVisibility());
    }
}

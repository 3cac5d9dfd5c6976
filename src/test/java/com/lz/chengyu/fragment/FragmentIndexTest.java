package com.lz.chengyu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

import java.net.URLEncoder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FragmentIndexTest {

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

    /** J5: a user who has not signed in today gets the hint dot on the sign button. */
    @Test
    public void unsignedUserGetsSignHint() throws Exception {
        MainActivity a = TabTestSupport.launch().get();
        View dot = a.findViewById(R.id.view_sign_stauts);
        AppTestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE);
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

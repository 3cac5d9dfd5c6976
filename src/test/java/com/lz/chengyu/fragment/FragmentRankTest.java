/*
 * Tests the rank tab of MainActivity: which pager page shows, that its list loads, refreshes and
 * reloads after its view is rebuilt, and that a failed load-more is asked for again. page checks
 * that the pager is on the expected page and returns that page's fragment. firstGame waits for
 * that fragment's list before reading its first row. The retry test wraps the shared server's list
 * route and restores it in a finally block.
 */
package com.lz.chengyu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FragmentRankTest {

    /**
     * Game-list endpoint. The retry test counts only its getTopsGames requests.
     */
    private static final String LIST = "/webservice/h5game/h5gameList.ashx";

    private static Fragment page(MainActivity a, int page) {
        // The rank tab's pager, whose page numbers are also indexes into its adapter.
        ViewPager pager = TabTestSupport.tab(a, FragmentRank.class).getView().findViewById(R.id.viewpager);
        // Fails at once when the pager shows another page, so a test never reads the wrong list.
        assertEquals(page, pager.getCurrentItem());
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** Waits for the current rank list and gives its first game's name. */
    private static String firstGame(MainActivity a, int page) {
        RecyclerView list = page(a, page).getView().findViewById(R.id.recycler_rank_list);
        // 9 games and the load-more footer
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString();
    }

    /** J12, J14: the rank tab opens on the popularity list; a pull reloads it. */
    @Test
    public void popularityListLoadsAndRefreshes() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        TabTestSupport.selectPage(c, MainActivity.MENU_RANK, "");
        // The popularity list is page 0, and its first game comes from the stub server's data.
        assertEquals("跳一跳", firstGame(c.get(), 0));
        View swipe = TabTestSupport.tab(c.get(), FragmentRank.class).getView().findViewById(R.id.swipe_rank);
        // Simulates a pull-to-refresh on the tab's swipe layout.
        TabTestSupport.pull((android.support.v4.widget.SwipeRefreshLayout) swipe);
        // Lets the reload finish so the second read sees the refreshed list.
        AppTestSupport.idle(500);
        assertEquals("跳一跳", firstGame(c.get(), 0));
    }

    /** J13: a rank page chosen elsewhere (the newest games) is the one shown. */
    @Test
    public void pageChosenElsewhereIsShown() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        // The third argument picks page 2 of the rank tab, the list of newest games.
        TabTestSupport.selectPage(c, MainActivity.MENU_RANK, "2");
        assertEquals("弹弹球", firstGame(c.get(), 2));
    }

    /** The pager drops a rank page's view and builds it again: the new list loads. */
    @Test
    public void rebuiltPageLoadsAgain() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        TabTestSupport.selectPage(c, MainActivity.MENU_RANK, "");
        assertEquals("跳一跳", firstGame(c.get(), 0));
        // Rank pages live in the tab's child fragment manager, so detach and attach go through it.
        FragmentManager fm = TabTestSupport.tab(c.get(), FragmentRank.class).getChildFragmentManager();
        // Detaching destroys the page's view and attaching builds it again; commitNow applies each
        // step at once.
        fm.beginTransaction().detach(page(c.get(), 0)).commitNow();
        fm.beginTransaction().attach(page(c.get(), 0)).commitNow();
        // The rebuilt list must load on its own and give the same first game.
        assertEquals("跳一跳", firstGame(c.get(), 0));
    }

    /** J14: a load-more that fails is asked for again when the user scrolls back to the end. */
    @Test
    @Config(qualifiers = "w360dp-h320dp")
    public void failedLoadMoreAsksForThatPageAgain() throws Exception {
        StubServer server = AppTestSupport.server();
        // Saved so the wrapper can delegate to it and the finally block can reinstall it.
        StubServer.Route real = server.routeFor(LIST);
        // The route runs on the server's side while the test polls the list, so a thread-safe list
        // is used.
        List<String> pages = new CopyOnWriteArrayList<>();
        server.route(LIST, r -> {
            // Only load-more requests of the rank lists are recorded; page 1 and any other action
            // go straight to the real route.
            if (!"getTopsGames".equals(r.param("action")) || "1".equals(r.param("pageno"))) {
                return real.handle(r);
            }
            pages.add(r.param("pageno"));
            StubServer.Response down = StubServer.Response.json("{}");
            down.code = 503;
            // The first recorded request gets a 503 with an empty JSON body, and later ones pass
            // through. The expected record is therefore page 2 twice: the failure, then the retry.
            return pages.size() == 1 ? down : real.handle(r);
        });
        try {
            ActivityController<MainActivity> c = TabTestSupport.launch();
            TabTestSupport.selectPage(c, MainActivity.MENU_RANK, "");
            firstGame(c.get(), 0);
            RecyclerView list = page(c.get(), 0).getView().findViewById(R.id.recycler_rank_list);
            // Two rounds: round 1 triggers the failing request and round 2 the retry. After round
            // i, the record must hold i requests.
            for (int i = 1; i <= 2; i++) {
                int requests = i;
                // Scrolling to the top and back to the end fires the end-of-list trigger again.
                // The short screen set by the qualifiers leaves the rows taller than the view, so
                // there is room to scroll.
                list.scrollBy(0, -10000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                list.scrollBy(0, 10000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                AppTestSupport.waitFor(() -> pages.size() == requests);
                // Lets the failed or retried answer be handled before the next round scrolls.
                AppTestSupport.idle(200);
            }
            // Both requests asked for page 2, so the failure did not move the next page number on.
            assertEquals(Arrays.asList("2", "2"), pages);
        } finally {
            server.route(LIST, real);
        }
    }
}

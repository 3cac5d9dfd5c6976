/*
 * Drives SearchGameActivity under Robolectric against the shared stub server from AppTestSupport.
 * The tests cover searching a tapped hot word with paging, the no-result line and search history,
 * the empty-search toast, and hot tags that open a class page. Tests that watch or change the
 * game-list endpoint wrap its route with inFront, and the wrapper hands any request it doesn't
 * answer itself to the saved route. After each test, restore puts the saved route back.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchGameActivityTest {

    /**
     * Path of the game-list endpoint. Searches and hot words both go through it and are told apart
     * by the action parameter, as the wrappers below check.
     */
    private static final String LIST = "/webservice/h5game/h5gameList.ashx";
    /**
     * Route the server had for LIST before inFront replaced it. It stays null when a test never
     * calls inFront.
     */
    private StubServer.Route mRealRoute;

    /** Puts a route in front of the server's own one for the game lists (restored after the test). */
    private void inFront(StubServer.Route route) throws Exception {
        // Read before route replaces it, because the wrapper delegates to it and restore
        // reinstalls it.
        mRealRoute = AppTestSupport.server().routeFor(LIST);
        AppTestSupport.server().route(LIST, route);
    }

    @After
    public void restore() throws Exception {
        // JUnit builds a fresh instance for each test, so this is null unless this test called
        // inFront.
        if (mRealRoute != null) {
            AppTestSupport.server().route(LIST, mRealRoute);
        }
    }

    private SearchGameActivity start() throws Exception {
        // Called before the activity is built, so the shared stub server exists when setup starts
        // the activity's requests.
        AppTestSupport.server();
        // setup() runs create, start, postCreate, resume and visible, so the activity's first
        // requests are already under way when it returns.
        return Robolectric.buildActivity(SearchGameActivity.class).setup().get();
    }

    @Test
    public void searchesATappedHotWordAndPagesTheResults() throws Exception {
        // Holds the pageno of each search request in the order the server saw them, so the test
        // can check that page 1 came first and page 2 followed.
        List<String> pages = new ArrayList<>();
        inFront(r -> {
            // Only search requests are recorded; hot-word and other list requests pass straight
            // through.
            if ("getGamesBySearch".equals(r.param("action"))) {
                pages.add(r.param("pageno"));
            }
            // Every request, recorded or not, is still answered by the saved route, so the
            // activity gets the server's normal data.
            return mRealRoute.handle(r);
        });
        SearchGameActivity activity = start();
        ViewGroup hot = activity.findViewById(R.id.flow_hot_search);
        // Hot words arrive asynchronously, and the flow layout has no children until that answer
        // is bound.
        AppTestSupport.waitFor(() -> hot.getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hot_search).getVisibility());
        String word = ((TextView) hot.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        // The first hot word is ranked 1, shown in its tv_rn label.
        assertEquals("1", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_rn)).getText().toString());
        // Tapping the item row searches for that word, as the later checks on the search box and
        // the history show.
        hot.getChildAt(0).findViewById(R.id.ll_item).performClick();

        RecyclerView list = activity.findViewById(R.id.recycle_search);
        AppTestSupport.waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The first request for a tapped word asks for page 1.
        assertEquals("1", pages.get(0));
        // The next page is asked for once the list is scrolled to its end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Each poll advances the main looper by 20 ms so the scroll's pending callbacks and the
        // load-more trigger can run. The wait ends once a page-2 request reaches the server.
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return pages.contains("2");
        });
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_search).getVisibility());
        assertTrue(list.getAdapter().getItemCount() > 1);
        // The tapped word is copied into the search box.
        assertEquals(word, ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        // The stored history is URL-encoded, so it is decoded before checking that the newest
        // term, the tapped word, comes first.
        assertTrue(URLDecoder.decode(SharedPreferencesUtil.getInstance(activity).getSearchHistory()).startsWith(word));
    }

    @Test
    public void showsTheNoResultLineAndKeepsTheTermInTheHistoryUntilCleared() throws Exception {
        SearchGameActivity activity = start();
        ((EditText) activity.findViewById(R.id.et_search)).setText("100%");
        // The button starts a search for the term just typed, which contains a percent sign.
        activity.findViewById(R.id.rl_search_btn).performClick();
        View noResult = activity.findViewById(R.id.ll_no_result);
        AppTestSupport.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        // The no-result line quotes the term exactly, percent sign included.
        assertEquals("没有找到“100%”", ((TextView) activity.findViewById(R.id.tv_noresult)).getText().toString());

        // A second activity reads the history from shared preferences on start, which shows the
        // term was stored and not just held in memory.
        activity = start();
        ViewGroup history = activity.findViewById(R.id.flow_search_history);
        // The newest term is the first child of the history flow.
        assertEquals("100%", ((TextView) history.getChildAt(0)).getText().toString());
        // Clearing hides the whole history section and empties the stored value.
        activity.findViewById(R.id.ll_clear_history).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals("", SharedPreferencesUtil.getInstance(activity).getSearchHistory());
    }

    @Test
    public void refusesAnEmptySearch() throws Exception {
        SearchGameActivity activity = start();
        // The search box is empty, so the click is refused with a toast.
        activity.findViewById(R.id.rl_search_btn).performClick();
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsHotTagsInTheTagBoxAndOpensTheirClass() throws Exception {
        // No hot words: the hot-search box stays hidden while the tags arrive.
        inFront(r -> "getHotSwords".equals(r.param("action"))
                ? StubServer.Response.json("{\"status\":0,\"items\":[]}") : mRealRoute.handle(r));
        SearchGameActivity activity = start();
        ViewGroup tags = activity.findViewById(R.id.flow_hot_tag);
        // The three tags come from the server's own data; the wrapper above replaces only the
        // hot-word answer.
        AppTestSupport.waitFor(() -> tags.getChildCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hot_tag).getVisibility());
        // An empty hot-word list keeps the hot-search flow hidden while the tags still show.
        assertEquals(View.GONE, activity.findViewById(R.id.flow_hot_search).getVisibility());
        assertEquals("益智", ((TextView) tags.getChildAt(1)).getText().toString());
        // The started activity carries the tapped tag's class id as its classid extra: 2 for the
        // second tag.
        tags.getChildAt(1).performClick();
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("classid"));
    }
}

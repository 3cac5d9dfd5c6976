/*
 * Exercises the SDK's recent-play row and page under Robolectric against the stub server. Playing
 * a game means starting it through CmGameSdk and driving the queued H5GameActivity to destroy.
 * After that the row becomes visible with the newest game first, and its more button opens
 * RecentPlayActivity, which lists a title and the played games. setUp installs an ad callback that
 * records "kind action" strings for the interstitial test to poll. A third test inflates the
 * last-play cell to check RoundImageView's padding and rounded outline.
 */
package com.cmcm.cmgame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.CmGameTestSupport;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.RecentPlayActivity;
import com.cmcm.cmgame.utils.PermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmGameRecentPlayViewTest {
    private StubServer server;
    private Application app;
    /**
     * A copy-on-write list, so the polling in waitFor can read it while the callback appends.
     */
    private final List<String> adEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = CmGameTestSupport.startServer();
        app = CmGameTestSupport.initSdk();
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
        CmGameSdk.setGameAdCallback((gameId, adKind, action, source) -> adEvents.add(adKind + " " + action));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void play(String gameId) {
        CmGameSdk.startH5Game(gameId);
        // The intent queued by CmGameSdk.startH5Game builds the game activity, which is then taken
        // through pause, stop and destroy; that counts here as the game ending.
        Robolectric.buildActivity(H5GameActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
    }

    /**
     * The cell at this position must already be laid out, since findViewByPosition returns null
     * for one that is not; the cast assumes textId names a TextView.
     */
    private static String text(RecyclerView list, int position, int textId) {
        View cell = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) cell.findViewById(textId)).getText().toString();
    }

    @Test
    public void rowRefreshesWhenAGameEndsAndMoreOpensAllPlayedGames() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CmGameRecentPlayView row = new CmGameRecentPlayView(host);
        host.setContentView(row);
        // With nothing played yet, the row stays hidden.
        assertEquals(View.GONE, row.getVisibility());

        play("xiaoxiaole");
        play("game2048");
        // Advancing the main looper's clock by 600 ms lets any delayed refresh posted when the
        // games ended run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(View.VISIBLE, row.getVisibility());
        RecyclerView cells = row.findViewById(R.id.cmgame_sdk_recent_play_recyclerView);
        assertEquals(5, cells.getAdapter().getItemCount());
        // Most recent comes first: game2048 was played last, so it sits at position 0, ahead of
        // xiaoxiaole.
        assertEquals("2048", text(cells, 0, R.id.game_name_tv));
        assertEquals("开心消消乐", text(cells, 1, R.id.game_name_tv));

        row.findViewById(R.id.cmgame_sdk_recent_play_more_btn).performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(RecentPlayActivity.class.getName(), more.getComponent().getClassName());
        RecentPlayActivity page = Robolectric.buildActivity(RecentPlayActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.cmgame_sdk_recent_play_list);
        // Three rows here: the title row, then the same two games in the same order.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("最近玩过", text(list, 0, R.id.cmgame_sdk_tvTitle));
        assertEquals("2048", text(list, 1, R.id.game_title_tv));
        assertEquals("开心消消乐", text(list, 2, R.id.game_title_tv));
    }

    @Test
    public void recentPlayPageShowsTheGameListInterstitial() {
        Robolectric.buildActivity(RecentPlayActivity.class).setup();
        // Ad kind 10: the game-list interstitial.
        CmGameTestSupport.waitFor(() -> adEvents.contains("10 1"));
    }

    @Test
    public void roundImageViewKeepsItsBorderInsideAndRoundsItsCorners() {
        View cell = LayoutInflater.from(app).inflate(R.layout.cmgame_sdk_last_play_game, null);
        RoundImageView icon = cell.findViewById(R.id.game_icon_img);
        float density = app.getResources().getDisplayMetrics().density;
        // 1dp of stroke around the picture.
        assertEquals(Math.round(density), icon.getPaddingLeft());

        // The width is exactly 400 px and the height up to 400 px; layout then gives the icon a
        // size, so its outline provider has bounds to compute from.
        cell.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        cell.layout(0, 0, 400, cell.getMeasuredHeight());
        Outline outline = new Outline();
        icon.getOutlineProvider().getOutline(icon, outline);
        assertTrue(icon.getClipToOutline());
        // The corner radius is 8 dp in pixels, for example 24 px at density 3, checked with a 0.01
        // tolerance for float rounding.
        assertEquals(8 * density, outline.getRadius(), 0.01);
    }
}

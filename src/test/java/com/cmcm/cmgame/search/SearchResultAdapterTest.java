/*
 * Checks that SearchResultAdapter, inside a RecyclerView in a bare Robolectric activity, renders a
 * title row followed by game rows for a search term. It also checks that tapping a game row both
 * reports that game to the adapter's callback and starts H5GameActivity with it. Each test starts
 * the stub server and the SDK first and stops the server afterwards, so the SDK can look games up
 * by id.
 */
package com.cmcm.cmgame.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.CmGameTestSupport;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.PermissionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultAdapterTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = CmGameTestSupport.startServer();
        app = CmGameTestSupport.initSdk();
        // Permissions are granted on the application's shadow before any view is built, so code
        // that checks PermissionUtils.PERMISSIONS sees them allowed.
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchResultsShowAndATapOpensTheGame() {
        GameInfo title = new GameInfo();
        title.setName("搜索结果");
        // The item carrying this show type is the one later found at position 0 in the title
        // layout, showing its name.
        title.setShowType(100);
        ArrayList<GameInfo> results = new ArrayList<>();
        results.add(title);
        results.add(CmGameSdk.getGameInfoByGameId("chengyujielong"));
        results.add(CmGameSdk.getGameInfoByGameId("game2048"));
        // The method reference tapped::set is the adapter's tap callback, so the reference ends up
        // holding the game passed to it.
        AtomicReference<GameInfo> tapped = new AtomicReference<>();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        SearchResultAdapter adapter = new SearchResultAdapter(true, tapped::set);
        list.setAdapter(adapter);
        host.setContentView(list);
        adapter.updateData(results, "成语");
        // Running the main looper lets the RecyclerView lay out its rows; before that,
        // findViewByPosition below would return null.
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("搜索结果", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.cmgame_sdk_tvTitle)).getText().toString());
        assertEquals("成语接龙", ((TextView) row.findViewById(R.id.game_title_tv)).getText().toString());
        // The expected tag text for the search term 成语, with the game's tags joined by " | ".
        assertEquals("成语 | 益智", ((TextView) row.findViewById(R.id.game_tag_tv)).getText().toString());

        row.performClick();
        assertEquals("chengyujielong", tapped.get().getGameId());
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getStringExtra("ext_game_info").contains("\"gameId\":\"chengyujielong\""));
    }
}

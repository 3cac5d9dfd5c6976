/*
 * Tests of game data fetching against a StubServer, with the SDK already initialised in setUp.
 * They cover related games for the last played game, overlapping game-list refreshes and the
 * payment page URL stored at init. Results are read from AdDataManager, a local broadcast and
 * stored preferences. Each result is awaited with waitFor because the fetches finish off the test
 * thread.
 */
package com.cmcm.cmgame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.CmGameTestSupport;
import com.cmcm.cmgame.ad.AdDataManager;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.utils.TaskRunner;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDataFetcherTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = CmGameTestSupport.startServer();
        CmGameTestSupport.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesTheGamesRelatedToTheLastPlayed() {
        GameDataFetcher.fetchRelatedGames("game_end", "chengyujielong");
        CmGameTestSupport.waitFor(() -> AdDataManager.getRelatedGames("chengyujielong") != null);

        List<CmRelatedGameBean> related = AdDataManager.getRelatedGames("chengyujielong");
        // The gameId is taken from the bean's Gson JSON tree rather than from a field or getter of
        // the bean.
        String first = new Gson().toJsonTree(related.get(0)).getAsJsonObject().get("gameId").getAsString();
        // 2048 shares the tag 益智 with 成语接龙; the last played game itself is left out.
        assertEquals("game2048", first);
        // Four related games are expected from this server's game data.
        assertEquals(4, related.size());
    }

    @Test
    public void overlappingRefreshesEachBroadcastTheirList() throws Exception {
        // Reads TaskRunner's private static executor by reflection, so the broadcast count starts
        // only after every task still running from init has finished.
        Field executor = TaskRunner.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) executor.get(null);
        CmGameTestSupport.waitFor(() -> tasks.getActiveCount() == 0);
        List<String> refreshed = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getAction());
            }
        }, new IntentFilter("action_refresh_game_list"));
        // The tabs answer late, so the second refresh starts while the first waits for them.
        StubServer.Route tabs = server.routeFor("/xyx_sdk/config/get_style3_tabs");
        CountDownLatch held = new CountDownLatch(1);
        server.route("/xyx_sdk/config/get_style3_tabs", r -> {
            // Blocks each tabs request until the latch opens, for at most 10 s. This keeps the
            // first refresh waiting while the second one starts.
            held.await(10, TimeUnit.SECONDS);
            return tabs.handle(r);
        });

        GameDataFetcher.refreshGameList(true);
        Thread.sleep(500);
        GameDataFetcher.refreshGameList(true);
        Thread.sleep(500);
        held.countDown();
        // Both refreshes must broadcast, so the count has to reach two; if the second were merged
        // into the first or dropped, the count would stop at one and the wait would time out.
        CmGameTestSupport.waitFor(() -> refreshed.size() == 2);
    }

    @Test
    public void initStoresThePaymentPageUrl() {
        CmGameTestSupport.waitFor(() -> !PreferencesUtils.getString("h5pay_url", "").isEmpty());

        String url = PreferencesUtils.getString("h5pay_url", "");
        // The stored URL must start with the server's /cmgame/pay path, carrying the SDK's app id
        // as app_id.
        assertTrue(url, url.startsWith(server.url() + "/cmgame/pay?app_id=" + CmGameSdk.getCmGameAppInfo().getAppId()));
    }
}

package com.cmcm.cmgame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.CmGameTestSupport;
import com.cmcm.cmgame.ad.AdDataManager;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.utils.PreferencesUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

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
        String first = new Gson().toJsonTree(related.get(0)).getAsJsonObject().get("gameId").getAsString();
        // 2048 shares the tag 益智 with 成语接龙; the last played game itself is left out.
        assertEquals("game2048", first);
        assertEquals(4, related.size());
    }

    @Test
    public void initStoresThePaymentPageUrl() {
        CmGameTestSupport.waitFor(() -> !PreferencesUtils.getString("h5pay_url", "").isEmpty());

        String url = PreferencesUtils.getString("h5pay_url", "");
        assertTrue(url, url.startsWith(server.url() + "/cmgame/pay?app_id=" + CmGameSdk.getCmGameAppInfo().getAppId()));
    }
}

/*
 * Robolectric tests of SDK start-up against a local StubServer whose URL is passed through the
 * server.url system property. The game list must be fetched and cached to a file, and a cached
 * list must answer lookups even with the server down. A guest account's payload, once handed to
 * the app, must restore the same uid after logout. Each test starts its own server and stops it
 * afterwards.
 */
package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cmcm.cmgame.login.AccountManager;
import com.cmcm.cmgame.utils.CacheFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CmGameSdkTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = CmGameTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initFetchesTheGameListAndCachesIt() {
        Application app = CmGameTestSupport.initSdk();

        assertEquals("成语接龙", CmGameSdk.getGameInfoByGameId("chengyujielong").getName());
        assertFalse(CmGameSdk.hasGame("no_such_game"));
        // The list is kept in memory before the file is written, so the file may come a little later.
        CmGameTestSupport.waitFor(() -> new File(app.getCacheDir(), "cmgamenetinfo.json").exists());
    }

    @Test
    public void initAnswersHasGameAtOnceFromTheCachedList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CacheFileUtils.writeFile(new File(app.getCacheDir(), "cmgamenetinfo.json").getPath(),
                "{\"gameList\":[{\"gameId\":\"cached_game\",\"name\":\"cached\"}]}");
        // Stopping the server first leaves the cache file as the only source of games, so hasGame
        // can pass only if init reads that file before returning, since the check below does not
        // wait.
        server.stop();

        CmGameSdk.initCmGameSdk(app, CmGameTestSupport.appInfo(), null, false);

        assertTrue(CmGameSdk.hasGame("cached_game"));
    }

    @Test
    public void guestLoginThenRestoreHandsTheAccountToTheApp() {
        CmGameTestSupport.initSdk();
        AtomicReference<String> payload = new AtomicReference<>();
        CmGameSdk.setGameAccountCallback(payload::set);

        CmGameSdk.initCmGameAccount();
        CmGameTestSupport.waitFor(() -> payload.get() != null);
        String guestPayload = payload.get();
        long guestUid = AccountManager.getInstance().getUid();
        // A zero uid would mean no guest account was created.
        assertNotEquals(0, guestUid);

        // Another device: logged out, the app restores the account it kept.
        AccountManager.getInstance().clearLoginInfo();
        // Cleared so the wait below can only be satisfied by the payload that the restored login
        // hands over, not by the guest one still held.
        payload.set(null);
        CmGameSdk.restoreCmGameAccount(guestPayload);
        CmGameSdk.initCmGameAccount();
        CmGameTestSupport.waitFor(() -> payload.get() != null && AccountManager.getInstance().isLoggedIn());

        // The restored account must give back both the same payload and the same uid as the guest
        // it came from.
        assertEquals(guestPayload, payload.get());
        assertEquals(guestUid, AccountManager.getInstance().getUid());
    }
}

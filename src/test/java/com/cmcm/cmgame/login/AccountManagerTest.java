/*
 * Tests of the account token lifecycle and of login failures against a StubServer. A token last
 * refreshed a day ago must be refreshed at the next init and not again the same day. Empty or
 * non-JSON answers to guest and auth login must each fail and still let the next login run. The
 * server is started inside each test, so tearDown expects every test to start one.
 */
package com.cmcm.cmgame.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.CmGameTestSupport;
import com.cmcm.cmgame.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManagerTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshesTheTokenOncePerDay() throws Exception {
        server = CmGameTestSupport.startServer();
        CmGameTestSupport.initSdk();
        AccountManager account = AccountManager.getInstance();
        CmGameSdk.initCmGameAccount();
        // A stored refresh time above zero marks the first login as done.
        CmGameTestSupport.waitFor(() -> PreferencesUtils.getLong("key_last_refresh_token", 0) > 0);
        String loginToken = account.getToken();

        // Logged in yesterday: the next start refreshes the token.
        long yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        PreferencesUtils.putLong("key_last_refresh_token", yesterday);
        CmGameSdk.initCmGameAccount();
        CmGameTestSupport.waitFor(() -> !loginToken.equals(account.getToken())
                && PreferencesUtils.getLong("key_last_refresh_token", 0) > yesterday);
        String refreshed = account.getToken();
        assertNotEquals(loginToken, refreshed);

        // Refreshed today: no second refresh.
        account.refreshToken();
        // Sleeps instead of using waitFor, because the expected outcome is that nothing changes;
        // 300 ms is the time given for an unwanted refresh to show up.
        Thread.sleep(300);
        assertEquals(refreshed, account.getToken());
    }

    @Test
    public void anEmptyOrBrokenLoginAnswerFailsAndFreesTheNextLogin() throws Exception {
        server = CmGameTestSupport.startServer();
        CmGameTestSupport.initSdk();
        // The routes are replaced after init, so only the logins below get the empty body and the
        // HTML body.
        server.route("/account/guest_login", r -> StubServer.Response.json(""));
        server.route("/account/auth_login", r -> StubServer.Response.json("<html>"));
        AccountManager account = AccountManager.getInstance();
        List<String> results = new CopyOnWriteArrayList<>();

        account.autoLogin((success, errorMsg) -> results.add("guest " + success));
        CmGameTestSupport.waitFor(() -> results.size() == 1);
        // A restore payload makes the next login an auth login.
        PreferencesUtils.putString("key_restore_payload_cache", "payload");
        account.autoLogin((success, errorMsg) -> results.add("auth " + success));
        // This second callback can only fire if the failed guest login left no login in progress
        // to block it.
        CmGameTestSupport.waitFor(() -> results.size() == 2);

        assertEquals("[guest false, auth false]", results.toString());
    }
}

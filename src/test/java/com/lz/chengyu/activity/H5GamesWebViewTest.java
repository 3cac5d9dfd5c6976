/*
 * Drives the H5 game activity end to end against the stub server for a registered user. openGame
 * starts a game the way a tapped tile does and waits for the game page, bridge feeds ldjsbridge
 * URLs to the WebViewClient, and play simulates touches while advancing Robolectric's clock.
 * Results are read from the last URL the WebView loaded, where callbacks arrive as JavaScript, and
 * from views and dialogs. The tests cover stored game data across replays and request failures,
 * exit dialogs, the timed gift, ad bridge calls, scores and the leaderboard, landscape
 * orientation, and the play timer pausing.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.MyApplication;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.utils.ClickUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.utils.JsUtils.JavaScriptInterface;
import com.lz.chengyu.view.H5GitfView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

import stubserver.StubServer;


@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class H5GamesWebViewTest {

    /**
     * The application started in setUp; it is the context for intents built by hand.
     */
    private MyApplication mApp;

    @Before
    public void setUp() throws Exception {
        // A fresh app and a registered user precede each test; coins and stored game data are read
        // back for this user.
        mApp = AppTestSupport.startApp();
        AppTestSupport.registerUser();
    }

    private ActivityController<H5GamesWebView> openGame() throws Exception {
        // Game "101" is the default; the landscape test opens "106" instead.
        return openGame("101");
    }

    /** Opens a game as a tapped game tile does, and waits until the game page is loaded. */
    private ActivityController<H5GamesWebView> openGame(String gid) throws Exception {
        ClickBean bean = new ClickBean();
        bean.setMethod("openH5GameWebView");
        // The config is URL-encoded JSON that carries only the gid, for example the encoded form
        // of {"gid":"101"}.
        bean.setConfig(URLEncoder.encode("{\"gid\":\"" + gid + "\"}", "UTF-8"));
        // A throwaway activity stands in for the tile screen; the intent that ClickUtil.click
        // starts from it is replayed into buildActivity.
        android.app.Activity tiles = Robolectric.setupActivity(android.app.Activity.class);
        ClickUtil.click(tiles, bean);
        Intent intent = shadowOf(tiles).getNextStartedActivity();
        ActivityController<H5GamesWebView> controller = Robolectric.buildActivity(H5GamesWebView.class, intent).setup();
        // The wait ends only when the WebView exists and its last loaded URL contains the game
        // page path with this gid; String.valueOf turns a not-yet-loaded null URL into text, so
        // the check does not throw.
        AppTestSupport.waitFor(() -> web(controller.get()) != null
                && String.valueOf(shadowOf(web(controller.get())).getLastLoadedUrl()).contains("/h5/game.html?gid=" + gid));
        return controller;
    }

    static WebView web(H5GamesWebView activity) {
        return activity.findViewById(R.id.web_game);
    }

    /** The page navigates to an ldjsbridge URL, as window.LDJSBridge.call does. */
    static void bridge(WebView web, String method, String argsJson, String callback) throws Exception {
        // The args are URL-encoded JSON, and callback names the page function that receives the
        // reply; an empty callback means no reply is waited for.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ldjsbridge://H5GameBridge/" + method
                + "?args=" + URLEncoder.encode(argsJson, "UTF-8") + "&callback=" + callback);
        // Idling the main looper runs whatever the bridge posted before the caller checks the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameDataIsKeptOnTheServerAcrossPlaysAndLeavingGoesThroughTheExitDialog() throws Exception {
        ActivityController<H5GamesWebView> first = openGame();
        H5GamesWebView game = first.get();
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_h5game_title_whole).getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(game).getSettings().getMixedContentMode());
        // Stores score 77 through the bridge; reading it back later in a freshly opened game shows
        // it outlived this activity.
        bridge(web(game), "setAppLocalData", "[\"score\",\"77\"]", "");
        game.findViewById(R.id.rl_h5game_close).performClick();
        // The close button raises the exit dialog held by DialogUtil, and confirming it finishes
        // the game.
        DialogUtil.getInstance().getMyDialog().findViewById(R.id.tv_alert_game_finish_confirm).performClick();
        assertTrue(game.isFinishing());
        // The first game is fully torn down and the clock advanced before the game is reopened.
        first.pause().stop().destroy();
        AppTestSupport.idle(300);

        H5GamesWebView again = openGame().get();
        // A new JavaScriptInterface on the second game reads the stored key directly, without
        // going through the bridge.
        assertEquals("77", new JavaScriptInterface(again).getAppLocalData("score"));
    }

    /** The game's info or its stored data can't be fetched: the game closes with a word and keeps the stored data. */
    @Test
    public void aGameWhoseRequestFailsClosesAndKeepsItsStoredData() throws Exception {
        ActivityController<H5GamesWebView> first = openGame();
        bridge(web(first.get()), "setAppLocalData", "[\"score\",\"77\"]", "");
        first.pause().stop().destroy();
        AppTestSupport.idle(300);

        // One shared response with status 503 serves as the failure; each path in the loop is made
        // to fail in turn.
        StubServer.Response down = StubServer.Response.json("{}");
        down.code = 503;
        for (String path : new String[]{"/webservice/h5game/h5gameData.ashx", "/webservice/h5game/h5game.ashx"}) {
            // The real route is kept so that the finally block restores it even when an assertion
            // fails, leaving a working server for the next path and for the final openGame.
            StubServer.Route real = AppTestSupport.server().routeFor(path);
            // Only the saving of the game data gets through.
            AppTestSupport.server().route(path, r -> "setUserGameDataWithKey".equals(r.param("action")) ? real.handle(r) : down);
            try {
                Intent intent = new Intent(mApp, H5GamesWebView.class).putExtra("config", "{\"gid\":\"101\"}");
                ActivityController<H5GamesWebView> failed = Robolectric.buildActivity(H5GamesWebView.class, intent).setup();
                // The game info still arrives when only the stored data fails.
                boolean dataFails = path.endsWith("Data.ashx");
                // When the data path fails, the game info was still fetched, so the wait also
                // requires getmGameInfoBean to be set; when the info path fails, finishing is
                // enough.
                AppTestSupport.waitFor(() -> failed.get().isFinishing() && (!dataFails || failed.get().getmGameInfoBean() != null));
                assertEquals("游戏暂不能体验", ShadowToast.getTextOfLatestToast());
                failed.pause().stop().destroy();
                AppTestSupport.idle(300);
            } finally {
                AppTestSupport.server().route(path, real);
            }
        }
        // After both failures, the score 77 saved beforehand is still returned.
        assertEquals("77", new JavaScriptInterface(openGame().get()).getAppLocalData("score"));
    }

    /** The player touches the game now and then over this many seconds of the game's clock. */
    static void play(WebView web, int seconds) {
        // Each loop iteration is one second of game time: a touch-down at (10,10), then one second
        // of main-looper time, so 60 iterations give 60 seconds.
        for (int i = 0; i < seconds; i++) {
            long now = SystemClock.uptimeMillis();
            // The down time and event time are both the current uptime, so each event is a new
            // press.
            web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The gift that floats over the game, or null. */
    static H5GitfView gift(H5GamesWebView game) {
        // Only the direct children of the game root are searched.
        android.view.ViewGroup root = game.findViewById(R.id.rl_h5game_root);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof H5GitfView) {
                return (H5GitfView) root.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theTimedGiftDoublesItsCoinsThroughAVideoEvenWithoutAnAdOrder() throws Exception {
        H5GamesWebView game = openGame().get();
        // Clearing the ad platform config is what makes this reward run without an ad order.
        game.getmGameInfoBean().setAw_plat_cfg("");
        // Sixty seconds of play make the timed gift appear; waitFor then polls until it is
        // attached to the root.
        play(web(game), 60);
        AppTestSupport.waitFor(() -> gift(game) != null);
        gift(game).getChildAt(0).performClick();
        // The award video option in the gift dialog starts the double-coin flow; real idle time
        // plus sixteen seconds of looper time let the video end and its result return.
        DialogUtil.getInstance().getMyDialog().findViewById(R.id.ll_award_video).performClick();
        AppTestSupport.idle(5200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppTestSupport.waitFor(() -> String.valueOf(shadowOf(web(game)).getLastLoadedUrl()).contains("gameTimeAwardSuccess"));
        // The page then receives gameTimeAwardSuccess, and the user's coin balance reads 20.
        assertEquals(20, AppTestSupport.coin());

        // A real 3.1 s sleep, 61 s of looper time and a short idle pass; after that no gift
        // remains on the root.
        Thread.sleep(3100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppTestSupport.idle(500);
        assertEquals(null, gift(game));
    }

    static String lastJs(H5GamesWebView game) {
        // Callbacks reach the page as URL loads, so the last loaded URL, as text, holds the latest
        // callback.
        return String.valueOf(shadowOf(web(game)).getLastLoadedUrl());
    }

    @Test
    public void thePageChecksPlaysAndPlacesAdsAndHidesTheBanner() throws Exception {
        H5GamesWebView game = openGame().get();
        bridge(web(game), "checkAd", "[\"0\"]", "onCheck");
        // checkAd for ad slot "0" answers '1' to onCheck.
        AppTestSupport.waitFor(() -> lastJs(game).contains("onCheck('1')"));

        bridge(web(game), "playAd", "[\"0\"]", "onPlay");
        // Playing the ad needs both real time, through AppTestSupport.idle, and looper time before
        // onPlay receives '1000'.
        AppTestSupport.idle(5200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppTestSupport.waitFor(() -> lastJs(game).contains("onPlay('1000')"));

        View banner = game.findViewById(R.id.fl_banner);
        // The banner position is given as screen fractions, x 0.5 and y 0.9; the reply '1000'
        // arrives with the banner frame visible and holding one child view.
        bridge(web(game), "showBannerAd", "[{\"x\":\"0.5\",\"y\":\"0.9\"}]", "onBanner");
        AppTestSupport.waitFor(() -> lastJs(game).contains("onBanner('1000')"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, ((android.view.ViewGroup) banner).getChildCount());
        bridge(web(game), "hideBannerAd", "[]", "");
        // hideBannerAd needs no extra waiting, because the looper idle inside bridge is enough for
        // the frame to be gone.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aRoundsScoreIsTheHighScoreAndStandsOnTheLeaderboard() throws Exception {
        H5GamesWebView game = openGame().get();
        // Action "1" is reported and five seconds are played before the score, so the round counts
        // as played when 120 is submitted.
        bridge(web(game), "submitUserAction", "[\"1\"]", "");
        play(web(game), 5);
        bridge(web(game), "submitRanking", "[\"120\"]", "");
        AppTestSupport.idle(300);
        bridge(web(game), "getHighScore", "[]", "onHigh");
        AppTestSupport.waitFor(() -> lastJs(game).contains("onHigh({"));
        // The reply object must hold score 120 at rank 1; the message argument prints the last
        // JavaScript if the check fails.
        assertTrue(lastJs(game), lastJs(game).contains("\"userscore\":\"120\"") && lastJs(game).contains("\"userrank\":\"1\""));

        bridge(web(game), "showRanking", "[]", "");
        // showRanking opens a dialog whose list is filled from the server, so the test waits for
        // at least one row.
        android.app.Dialog board = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView rows = board.findViewById(R.id.recyclerview_h5_game_paihangbang);
        AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void aLandscapeGameStartedByThePageAsksWithTheServersTipsAndStaysOnCancel() throws Exception {
        H5GamesWebView game = openGame("106").get();
        // Game 106 requests landscape as soon as it opens.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        bridge(web(game), "submitUserAction", "[\"1\"]", "");
        // Pressing back after the page reported action "1" brings up DialogUtil's exit dialog with
        // the tip supplied by the server.
        game.onBackPressed();
        android.app.Dialog ask = DialogUtil.getInstance().getMyDialog();
        assertEquals("再玩一会儿就能领金币啦",
                ((android.widget.TextView) ask.findViewById(R.id.tv_alert_game_finish_title)).getText().toString());
        ask.findViewById(R.id.tv_alert_game_finish_cancle).performClick();
        // Cancel closes the dialog and leaves the game running.
        assertTrue(!ask.isShowing() && !game.isFinishing());
    }

    @Test
    public void thePlayTimerStopsWhileTheGameIsPaused() throws Exception {
        ActivityController<H5GamesWebView> controller = openGame();
        play(web(controller.get()), 5);
        // The play time after five seconds of touches is the baseline; ten seconds of looper time
        // while paused must leave it unchanged.
        int played = controller.get().getmIntPlayTime();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(played, controller.get().getmIntPlayTime());
    }
}

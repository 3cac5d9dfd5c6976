/*
 * Robolectric tests of the game activity as the app opens it through CmGameSdk.startH5Game. Each
 * test starts a StubServer, inits the SDK logged out, grants the SDK's permissions and records
 * every ad callback in adEvents as a string of the form "gameId kind action source". The tests
 * call the activity's JavaScript bridge directly, as the page would. They then read the shadow
 * WebView's last loaded URL or last evaluated script, or the recorded ad events. The main looper
 * is idled after calls because work posted to it runs only when the test idles it.
 */
package com.cmcm.cmgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.CmGameTestSupport;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.express.GameAdManager;
import com.cmcm.cmgame.config.ConfigStore;
import com.cmcm.cmgame.gameshortcut.dialog.ShortcutDialog;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.utils.PermissionUtils;
import com.cmcm.cmgame.utils.PreferencesUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5GameActivityTest {
    private StubServer server;
    private Application app;
    /**
     * A CopyOnWriteArrayList, so callbacks can add events from other threads while the test thread
     * reads the list.
     */
    private final List<String> adEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = CmGameTestSupport.startServer();
        app = CmGameTestSupport.initSdk();
        // Granting every permission up front keeps startH5Game from routing through the permission
        // request activity first.
        shadowOf(app).grantPermissions(PermissionUtils.PERMISSIONS);
        CmGameSdk.setGameAdCallback((gameId, adKind, action, source) ->
                adEvents.add(gameId + " " + adKind + " " + action + " " + source));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the game as the app does, through CmGameSdk.startH5Game. */
    private ActivityController<H5GameActivity> open(String gameId) {
        CmGameSdk.startH5Game(gameId);
        // startH5Game only asks for an activity to start. The recorded intent is taken from the
        // shadow application and built here, and setup() takes the activity through create, start
        // and resume.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<H5GameActivity> controller = Robolectric.buildActivity(H5GameActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ShadowWebView webView(H5GameActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.cmgame_sdk_web_view));
    }

    private static H5GameActivity.GameJsBridge bridge(H5GameActivity activity) {
        // Returns the object the activity registered with its WebView under the JavaScript name
        // cmgame, cast to the bridge type.
        return (H5GameActivity.GameJsBridge) webView(activity).getJavascriptInterface("cmgame");
    }

    @Test
    public void startH5GameReportsClickPlayTimeAndExitToTheApp() throws Exception {
        AtomicReference<String> click = new AtomicReference<>();
        AtomicReference<String> playTime = new AtomicReference<>();
        AtomicReference<String> exitInfo = new AtomicReference<>();
        CmGameSdk.setGameClickCallback((gameName, gameId) -> click.set(gameName + " " + gameId));
        CmGameSdk.setGamePlayTimeCallback((gameId, seconds) -> playTime.set(gameId + " " + seconds));
        CmGameSdk.setGameExitInfoCallback(exitInfo::set);

        ActivityController<H5GameActivity> controller = open("tiaoyitiao");
        assertEquals("跳一跳 tiaoyitiao", click.get());
        String page = server.url() + "/h5game/tiaoyitiao/1/index.html";
        // Waits because the game page's URL is loaded only after the activity is set up.
        CmGameTestSupport.waitFor(() -> page.equals(webView(controller.get()).getLastLoadedUrl()));

        bridge(controller.get()).setGameData("{\"score\":120}");
        // The expected play time of 95 comes only from this advance of the looper clock, so the
        // test relies on play time being measured on the clock that Robolectric moves here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        // Play time and exit info are checked only after destroy. The exit info JSON must carry
        // the score passed to setGameData along with the play time.
        controller.pause().stop().destroy();

        assertEquals("tiaoyitiao 95", playTime.get());
        JSONObject exit = new JSONObject(exitInfo.get());
        assertEquals(120, exit.getInt("score"));
        assertEquals(95, exit.getInt("play_time"));
        assertEquals("tiaoyitiao", CmGameSdk.getLastPlayGameInfoList().get(0).getGameId());
    }

    @Test
    public void missingPermissionsAreAskedOnceBeforeTheGame() {
        // Denying overrides the grant from setUp, so the first start goes to
        // PermissionRequestActivity instead of the game.
        shadowOf(app).denyPermissions(PermissionUtils.PERMISSIONS);
        CmGameSdk.startH5Game("xiaoxiaole");
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), ask.getComponent().getClassName());

        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        // Each result is -1, PackageManager.PERMISSION_DENIED; even with every permission refused,
        // the game activity is started next.
        activity.onRequestPermissionsResult(1, PermissionUtils.PERMISSIONS, new int[]{-1, -1});
        assertEquals(H5GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Asked once: the next game opens at once.
        CmGameSdk.startH5Game("xiaoxiaole");
        assertEquals(H5GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runningGameGetsItsTokenAndANewOneWhenItExpires() {
        H5GameActivity activity = open("chengyujielong").get();
        ShadowWebView webView = webView(activity);

        // Logged out: the token request logs in as a guest first.
        bridge(activity).getGameToken();
        // String.valueOf turns the null that is there before any script has run into text, so
        // startsWith cannot throw.
        CmGameTestSupport.waitFor(() -> String.valueOf(webView.getLastEvaluatedJavascript()).startsWith("javascript:onGameTokenResult"));
        String first = webView.getLastEvaluatedJavascript();

        // Stores an expiry one second in the past, in Unix seconds, so the next token request
        // cannot reuse the first token.
        PreferencesUtils.putLong("cmcp-expire-time", System.currentTimeMillis() / 1000 - 1);
        bridge(activity).getGameToken();
        CmGameTestSupport.waitFor(() -> !first.equals(webView.getLastEvaluatedJavascript()));

        assertTrue(webView.getLastEvaluatedJavascript().startsWith("javascript:onGameTokenResult"));
        assertNotEquals(first, webView.getLastEvaluatedJavascript());
    }

    @Test
    public void rewardVideoTellsThePageAndTheApp() {
        H5GameActivity activity = open("chengyujielong").get();

        bridge(activity).showRewardVideoAd();
        // The test expects action 1 for kind 1 as soon as the reward video shows, and action 3
        // once it has played out.
        CmGameTestSupport.waitFor(() -> adEvents.contains("chengyujielong 1 1 穿山甲"));
        // The video plays to its end and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));

        assertTrue(adEvents.toString(), adEvents.contains("chengyujielong 1 3 穿山甲"));
        assertEquals("javascript:onRewardVideoResult(\"complete\")", webView(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void fullScreenVideoShowsWhereTheGameAllowsNoInterstitial() {
        // The ad config sets fangkuai's interaction_ad_probability to 0: full-screen video only.
        H5GameActivity activity = open("fangkuai").get();

        bridge(activity).showInteractionAd();
        CmGameTestSupport.waitFor(() -> adEvents.contains("fangkuai 4 1 穿山甲"));

        // Asked again while it plays: the shown video is not shown a second time.
        bridge(activity).showInteractionAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting the events, rather than using contains, checks that the second request made
        // while the video plays adds no second show event.
        assertEquals(1, adEvents.stream().filter("fangkuai 4 1 穿山甲"::equals).count());
    }

    @Test
    public void adManagerWithoutGameInfoLoadsTheDefaultRewardVideo() {
        // The manager is built directly with null game info and null for its other arguments; a
        // reward video must still load and show.
        GameAdManager manager = new GameAdManager(open("game2048").get(), null, null, null);
        manager.loadRewardAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.showRewardAd(null));
    }

    @Test
    public void bannerShowsInItsContainer() {
        H5GameActivity activity = open("game2048").get();
        ViewGroup banner = activity.findViewById(R.id.cmgame_sdk_banner_container);

        bridge(activity).showBanner();
        // The banner counts as shown only once its container is visible and holds at least one
        // child view.
        CmGameTestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getChildCount() > 0);

        bridge(activity).hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void loadingInterstitialShowsFromTheFirstSourceOfItsChain() {
        open("xiaoxiaole");
        // Opening the game with no bridge call must by itself show the loading interstitial,
        // recorded as kind 11.
        CmGameTestSupport.waitFor(() -> adEvents.contains("xiaoxiaole 11 1 穿山甲"));
    }

    @Test
    public void gamePageIsAnsweredFromItsFirstLoadPackage() throws Exception {
        H5GameActivity activity = open("game2048").get();
        ShadowWebView webView = webView(activity);
        String page = server.url() + "/h5game/game2048/1/index.html";
        CmGameTestSupport.waitFor(() -> page.equals(webView.getLastLoadedUrl()));

        // Calls the WebView client's shouldInterceptRequest directly for the page URL. The
        // returned HTML must come from the game's first-load package, and a null response fails
        // the test.
        WebResourceResponse response = webView.getWebViewClient().shouldInterceptRequest(
                (WebView) activity.findViewById(R.id.cmgame_sdk_web_view), page);
        assertEquals("text/html", response.getMimeType());
        String html = new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>2048</h1>"));
    }

    @Test
    public void leavingAQualifyingGameOffersItsShortcutOnce() throws Exception {
        // Replaces image loading with one that sets a solid colour at once, so the shortcut
        // dialog's icon needs no download.
        ImageLoader.setImageLoader((context, url, imageView, defRes) -> imageView.setImageDrawable(new ColorDrawable(Color.RED)));
        H5GameActivity activity = open("chengyujielong").get();
        // The offer is tested only after the cloud config's shortcut section has been stored.
        CmGameTestSupport.waitFor(() -> !ConfigStore.getString(3, "section_sdk_shortcut", "configs", "").isEmpty());
        // The stand-in's cloud config offers it after 2 s in the game.
        Thread.sleep(2100);

        // The first Back must show the shortcut dialog and leave the activity running.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShortcutDialog && dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Tapping create must pin a shortcut whose id is the game's cfgame URI and whose short
        // label is the game's name.
        dialog.findViewById(R.id.cmgame_sdk_shortcut_create_btn).performClick();

        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        assertEquals("cfgame://game?game_id=chengyujielong", shortcuts.getPinnedShortcuts().get(0).getId());
        assertEquals("成语接龙", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        // Offered once: the next Back leaves the game.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests XmAdsManager against a local StubServer that serves the ad config and logs events posted
 * to "/data". This lets the checks compare what callers receive with what reaches the stats sink.
 * Each test installs a fresh singleton, so adsInfoMap and adsModeMap start empty. initApplication
 * loads the config and builds one model per enabled network, and initActivity binds the activity
 * to those models. Results are kept as "code message" strings. In the asserted sequences, 0 marks
 * success or a reward, 1 a failure and 2 a progress event.
 */
package com.valdanor.xmads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsFeedAd;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMAvailableMode;
import com.valdanor.xmads.adbean.XMFeedAd;
import com.valdanor.xmads.admodel.GDTAdModel;
import com.valdanor.xmads.admodel.KsAdModel;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmAdsManagerTest {

    private StubServer mServer;
    /**
     * Taken from getInstance after setUp replaces sInstance, so it is a new manager in every test.
     */
    private XmAdsManager mManager;
    private FragmentActivity mActivity;
    /** What reached the callers: "code message", and the holders handed with them. */
    private final List<String> mResults = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holders in arrival order; the checks read them by index, so a cleared mResults does not
     * clear them.
     */
    private final List<XMAdHolder> mHolders = new ArrayList<>();
    /** What reached the stats sink: "xmid mode event". */
    private final List<String> mStats = Collections.synchronizedList(new ArrayList<String>());

    private final XMGetInfoCallback mInfoCallback = new XMGetInfoCallback() {
        @Override
        public void callResult(int code, String msg) {
            // A callback delivered off the main thread gets a suffix that breaks every equality
            // check. This makes the asserted lists also prove main-thread delivery.
            mResults.add(code + " " + msg + (Looper.myLooper() == Looper.getMainLooper() ? "" : " (off main)"));
        }
    };

    private final AdModel.AdCallback mAdCallback = new AdModel.AdCallback() {
        @Override
        public void callResult(int result, String message, XMAdHolder mHolder) {
            // The ad callback adds no thread marker, so its results are checked only by content
            // and order.
            mResults.add(result + " " + message);
            if (mHolder != null) {
                mHolders.add(mHolder);
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = StubServer.start();
        // Every event gets an error 0 reply, so reporting never fails the ad flow.
        mServer.route("/data", r -> {
            // Only this manager's events: an earlier test's ad may still report to the sink.
            if ("xm_test".equals(r.param("xmid"))) {
                mStats.add(r.param("xmid") + " " + r.param("mode") + " " + r.param("data"));
            }
            return StubServer.Response.json("{\"error\":0}");
        });
        System.setProperty("server.url", mServer.url());
        // Replacing the singleton before getInstance means no test sees the maps or models of an
        // earlier one.
        XmAdsManager.sInstance = new XmAdsManager();
        mManager = XmAdsManager.getInstance();
        // The activity is set up first because init and every show call need it.
        mActivity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("server.url");
        mServer.stop();
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the list holds the entry. */
    private void waitFor(List<String> list, String entry) throws InterruptedException {
        // Up to 1000 rounds, each moving the looper 100 ms and sleeping 5 ms so background threads
        // can run. Once the entry arrives it returns early. Otherwise the assertion fails and
        // prints the list.
        for (int i = 0; i < 1000 && !list.contains(entry); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue(entry + " not in " + list, list.contains(entry));
    }

    private void init(XMAvailableMode modes) throws InterruptedException {
        // init waits for initActivity to succeed and then clears mResults, so later checks see
        // only the ad flow.
        mManager.initApplication(mActivity.getApplication(), "xm_test", "app", modes, mInfoCallback);
        // The app binds its activity at once, before the ad server answered.
        mManager.initActivity(mActivity, mInfoCallback);
        waitFor(mResults, "0 initActivity success");
        mResults.clear();
    }

    @Test
    public void initBuildsTheEnabledNetworksAndBindsThemToTheActivity() throws Exception {
        mManager.initApplication(mActivity.getApplication(), "xm_test", "app", new XMAvailableMode(true, false, true), mInfoCallback);
        mManager.initActivity(mActivity, mInfoCallback);
        waitFor(mResults, "0 initActivity success");

        // initApplication's success comes before initActivity's, so the activity binding completes
        // only after the config has loaded.
        assertEquals(Arrays.asList("0 success", "0 initActivity success"), mResults);
        // The first and third flags enable ks and gdt, giving two entries. With only the first
        // flag set, as elsewhere, just ks is built.
        assertEquals(2, mManager.adsInfoMap.size());
        AdsInfo ks = mManager.adsInfoMap.get("ks");
        assertEquals("app", ks.getAppName());
        assertTrue(ks.getAppID().matches("\\d+"));
        // The gdt app id is the ks id with "1" in front. For example, a ks id of 123 gives 1123.
        assertEquals("1" + ks.getAppID(), mManager.adsInfoMap.get("gdt").getAppID());
        assertTrue(mManager.adsModeMap.get("ks") instanceof KsAdModel);
        assertTrue(mManager.adsModeMap.get("gdt") instanceof GDTAdModel);
        assertEquals(ks.getAppID(), mManager.adsModeMap.get("ks").appID);
        // After initActivity both models hold the same activity as their context.
        assertSame(mActivity, mManager.adsModeMap.get("ks").mContext);
        assertSame(mActivity, mManager.adsModeMap.get("gdt").mContext);
    }

    @Test
    public void aRewardVideoIsPlacedPlaysAndRewards() throws Exception {
        init(new XMAvailableMode(true, false, false));

        mManager.showVideoAds("xm_pos_reward", "ks", mActivity, false, "user1", "", mAdCallback);
        waitFor(mResults, "2 onPageDismiss");

        // The reward verify step is the only one with code 0, and dismissal arrives last.
        assertEquals(Arrays.asList("2 onRewardVideoAdLoad", "2 onVideoPlayStart", "2 onVideoPlayEnd",
                "0 onRewardVerify", "2 onPageDismiss"), mResults);
        // The stats sink is waited on separately because events reach it through the server, after
        // the callbacks. It also gets a requestvedioad entry before the load.
        waitFor(mStats, "xm_test ks onPageDismiss");
        assertEquals(Arrays.asList("xm_test ks requestvedioad", "xm_test ks onRewardVideoAdLoad",
                "xm_test ks onVideoPlayStart", "xm_test ks onVideoPlayEnd", "xm_test ks onRewardVerify",
                "xm_test ks onPageDismiss"), mStats);
    }

    @Test
    public void eachFailureReachesTheCallerOnceOnTheMainThread() throws Exception {
        // Before any init the failure is reported synchronously, so it can be removed at once
        // without waiting.
        mManager.showVideoAds("xm_pos_reward", "ks", mActivity, false, "user1", "", mAdCallback);
        assertEquals("1 adsInfoMap null", mResults.remove(0));

        init(new XMAvailableMode(true, false, false));
        // Only ks is enabled, so asking for gdt finds no info.
        mManager.showVideoAds("xm_pos_reward", "gdt", mActivity, false, "user1", "", mAdCallback);
        assertEquals("1 info null", mResults.remove(0));

        // With the server down the config request fails. The extra second of looper time then
        // shows the failure was reported exactly once, and on the main thread.
        mServer.stop();
        mManager.initApplication(mActivity.getApplication(), "xm_test", "app", new XMAvailableMode(true, false, false), mInfoCallback);
        waitFor(mResults, "1 server return null");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList("1 server return null"), mResults);
    }

    @Test
    public void aRefusedInitIsReportedAndEndsTheActivitysWait() throws Exception {
        // An empty xmid is refused, and initActivity reports that initApplication is not done
        // instead of waiting forever.
        mManager.initApplication(mActivity.getApplication(), "", "app", new XMAvailableMode(true, false, false), mInfoCallback);
        mManager.initActivity(mActivity, mInfoCallback);
        waitFor(mResults, "1 initApplication not done");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("1 error:xmid missing", "1 initApplication not done"), mResults);
    }

    @Test
    public void bannerRemovalAndShowsWithoutAModelDoNothing() throws Exception {
        FrameLayout container = new FrameLayout(mActivity);
        mManager.removeBanner("ks", container);
        mManager.showFullScreenAd(mActivity, "ks", mAdCallback);
        // The single entry shows that removeBanner with no model reported nothing, while the
        // full-screen show reported the missing model.
        assertEquals(Collections.singletonList("1 adsMode null:ks"), mResults);

        init(new XMAvailableMode(true, false, false));
        // Re-initialising with gdt also enabled builds its model; removing a banner that was never
        // shown must then simply return.
        mManager.initApplication(mActivity.getApplication(), "xm_test", "app", new XMAvailableMode(true, false, true), mInfoCallback);
        waitFor(mResults, "0 success");
        mManager.removeBanner("gdt", container);
    }

    @Test
    public void fullScreenFeedAndDrawAdsLoadAndShow() throws Exception {
        init(new XMAvailableMode(true, false, false));

        mManager.loadFullScreenAd("xm_pos_full", "ks", mActivity, false, "", mAdCallback);
        waitFor(mResults, "2 fullad loaded");
        // The show is given an empty network name and still plays the ad loaded just before.
        mManager.showFullScreenAd(mActivity, "", mAdCallback);
        waitFor(mResults, "2 fullad onPageDismiss");
        assertEquals(Arrays.asList("2 fullad loaded", "2 fullad onVideoPlayStart", "2 fullad onVideoPlayEnd",
                "2 fullad onPageDismiss"), mResults);

        mResults.clear();
        mManager.loadFeedInfoAd("xm_pos_feed", "ks", mActivity, 1, 300, "", mAdCallback);
        waitFor(mResults, "0 feed loaded");
        XMAdHolder feed = mHolders.get(0);
        assertEquals("ks", feed.getAdMode());
        // A feed holder's ad object is a list of XMFeedAd, each wrapping the network's own feed
        // ad.
        List<?> feedAds = (List<?>) feed.getAdObj();
        assertTrue(((XMFeedAd) feedAds.get(0)).getAd() instanceof KsFeedAd);

        mResults.clear();
        FrameLayout container = new FrameLayout(mActivity);
        // The container is attached to the activity so the draw ad's view can be added and shown.
        mActivity.setContentView(container);
        mManager.loadDrawScreenAd("xm_pos_draw", "ks", mActivity, 1, "", mAdCallback);
        waitFor(mResults, "0 drawad loaded");
        mManager.showDrawScreenAd(mActivity, "", container, mAdCallback);
        waitFor(mResults, "2 drawad onAdShow");
        assertEquals(1, container.getChildCount());
        // The single ad requested has already been shown, so a second show reports noad.
        mManager.showDrawScreenAd(mActivity, "", container, mAdCallback);
        waitFor(mResults, "1 drawad noad");
    }

    @Test
    public void bannerAndSplashAdsShowInTheirContainers() throws Exception {
        init(new XMAvailableMode(true, false, true));
        FrameLayout container = new FrameLayout(mActivity);
        // The container needs an id because the splash is placed as a fragment in it, and the
        // check below finds it by that id.
        container.setId(View.generateViewId());
        mActivity.setContentView(container);

        mManager.showBanner("xm_pos_banner", "gdt", mActivity, container, "", mAdCallback);
        waitFor(mResults, "2 banner onAdShow");
        assertEquals(1, container.getChildCount());
        // Removal is synchronous, so the child count can be checked without waiting.
        mManager.removeBanner("gdt", container);
        assertEquals(0, container.getChildCount());

        mResults.clear();
        mManager.loadSplashAds("xm_pos_splash", "ks", mActivity, container, "", mAdCallback);
        waitFor(mResults, "2 splash onADLoaded");
        mManager.showSplashAds("", mActivity, container, mAdCallback);
        waitFor(mResults, "2 splash onAdShowStart");
        // The splash holder's ad object is the very fragment in the container.
        assertSame(mHolders.get(0).getAdObj(), mActivity.getSupportFragmentManager().findFragmentById(container.getId()));
        waitFor(mResults, "0 splash onAdShowEnd");
    }

    @Test
    public void openWebViewLoadsThePageAndKeepsLinksInside() {
        WebView webView = new WebView(mActivity);
        // With true, JavaScript is enabled and the site's page is loaded. The client then loads
        // in-site links in the same WebView, as the last loaded URL shows.
        mManager.openWebView(webView, true);

        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://www.h5site.example/h5/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://www.h5site.example/h5/game"));
        assertEquals("https://www.h5site.example/h5/game", shadowOf(webView).getLastLoadedUrl());
    }
}

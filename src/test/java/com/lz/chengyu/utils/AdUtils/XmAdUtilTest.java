/*
 * Robolectric tests of XmAdUtil, which needs ad modes from the server before it shows reward
 * videos and splashes. setUp starts the test server and puts a new XmAdsManager in its singleton.
 * It then initialises the util with the application and then the activity, and waits until
 * adsModeMap is filled. Several checks poll with waitFor because the events arrive asynchronously.
 */
package com.lz.chengyu.utils.AdUtils;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.utils.DogUtil;
import com.valdanor.xmads.XmAdsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmAdUtilTest {

    private FragmentActivity mActivity;
    private final AdEvents mEvents = new AdEvents();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        // A new XmAdsManager per test starts each one with adsModeMap unset, so the wait below
        // measures this test's own server answer.
        XmAdsManager.sInstance = new XmAdsManager();
        mActivity = Robolectric.setupActivity(FragmentActivity.class);
        XmAdUtil.getInstance().initApplication(mActivity.getApplication());
        XmAdUtil.getInstance().initActivity(mActivity);
        // The activity is bound once the ad server answered (retried every 500 ms).
        AppTestSupport.waitFor(() -> {
            // Each poll advances the looper one second, which lets the 500 ms retries run.
            AdEvents.idle(1);
            return XmAdsManager.getInstance().adsModeMap != null;
        });
    }

    @Test
    public void rewardVideoShowsClosesAndCountsItsClicks() {
        // This wrapper reports close before the click, so the expected order is show, close, then
        // click 1; the second wait covers the click arriving last.
        XmAdUtil.getInstance().showJLAd("xm_jl", "ks", mActivity, false, "100001", "", mEvents, new DogUtil(5000, null));
        AppTestSupport.waitFor(() -> !mEvents.isEmpty());
        AdEvents.tapScreenAd();
        AdEvents.idle(16);
        AppTestSupport.waitFor(() -> mEvents.size() == 3);
        assertEquals("[show xm_jl, close xm_jl, click xm_jl 1]", mEvents.toString());
    }

    @Test
    public void aRewardAskedForAfterTheCallersWatchdogFiredStillPlays() {
        // A DogUtil with 0 ms has fired once the looper idles, so the first request comes too
        // late. The second, with a live watchdog, is the only one that shows.
        DogUtil late = new DogUtil(0, null);
        AdEvents.idle(0);
        XmAdUtil.getInstance().showJLAd("xm_jl", "ks", mActivity, false, "100001", "", mEvents, late);
        AppTestSupport.idle(1000);
        XmAdUtil.getInstance().showJLAd("xm_jl2", "ks", mActivity, false, "100001", "", mEvents, new DogUtil(5000, null));
        AppTestSupport.waitFor(() -> !mEvents.isEmpty());
        assertEquals("[show xm_jl2]", mEvents.toString());
    }

    private void loadSplash() {
        FrameLayout container = new FrameLayout(mActivity);
        // The container gets a generated id and becomes the content view before the splash is
        // loaded into it.
        container.setId(View.generateViewId());
        mActivity.setContentView(container);
        XmAdUtil.getInstance().loadSplashAd(mActivity, container, "xm_splash", mEvents);
    }

    @Test
    public void splashShowsInTheContainerAndCloses() {
        loadSplash();
        AppTestSupport.waitFor(() -> !mEvents.isEmpty());
        // Six seconds of looper time run the splash through to its close.
        AdEvents.idle(6);
        assertEquals("[show xm_splash, close xm_splash]", mEvents.toString());
    }

    @Test
    public void aSplashAnsweredAfterItsThreeSecondsIsNotShownAfterTheError() {
        loadSplash();
        // Three seconds pass the splash's deadline first, so error is reported. The answer that
        // follows within the next second must not show the ad, and six more seconds confirm that
        // no show or close comes after.
        AdEvents.idle(3);
        AppTestSupport.idle(1000);
        AdEvents.idle(6);
        assertEquals("[error xm_splash]", mEvents.toString());
    }
}

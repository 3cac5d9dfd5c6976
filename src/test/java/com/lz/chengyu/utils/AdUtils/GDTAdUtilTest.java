/*
 * Robolectric tests of GDTAdUtil's splash, reward-video, full-screen and interstitial ads, each
 * judged by the ordered callback strings in AdEvents. setUp builds a plain Activity and
 * initialises the singleton with it before every test. mEvents starts empty each time because
 * JUnit makes a new test instance for every test method.
 */
package com.lz.chengyu.utils.AdUtils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.chengyu.utils.DogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.lz.chengyu.utils.AdUtils")
public class GDTAdUtilTest {

    private Activity mActivity;
    private final AdEvents mEvents = new AdEvents();

    @Before
    public void setUp() {
        mActivity = Robolectric.setupActivity(Activity.class);
        GDTAdUtil.getInstance().init(mActivity);
    }

    @Test
    public void splashCountsDownOnTheSkipButtonAndClosesOnSkip() {
        // The skip TextView is the container's child 0, so the ad view the splash adds becomes
        // child 1, which is the view clicked below.
        FrameLayout container = new FrameLayout(mActivity);
        TextView skip = new TextView(mActivity);
        container.addView(skip);
        mActivity.setContentView(container);
        GDTAdUtil.getInstance().loadSplashAd(mActivity, container, skip, "gdt_splash", mEvents);
        AdEvents.idle(2);
        // Two seconds into the splash, the skip button already shows the countdown text the
        // wrapper writes into it.
        assertEquals("跳过 4>", skip.getText().toString());
        container.getChildAt(1).performClick();
        // Tapping skip ends the splash, and the four further seconds let the close callback
        // arrive.
        skip.performClick();
        AdEvents.idle(4);
        assertEquals("[show gdt_splash, click gdt_splash 1, close gdt_splash]", mEvents.toString());
    }

    @Test
    public void rewardVideoClosesOnlyOnceWatched() {
        // The first video plays for 16 seconds and so closes. The second, with no watchdog, is
        // backed out of straight after its click and reports no close, because a reward video
        // closes only once watched.
        GDTAdUtil.getInstance().showJlAd(mActivity, "gdt_jl", mEvents, new DogUtil(5000, null));
        AdEvents.tapScreenAd();
        AdEvents.idle(16);
        GDTAdUtil.getInstance().showJlAd(mActivity, "gdt_jl2", mEvents, null);
        AdEvents.tapScreenAd().onBackPressed();
        AdEvents.idle(0);
        assertEquals("[show gdt_jl, click gdt_jl 1, close gdt_jl, show gdt_jl2, click gdt_jl2 1]", mEvents.toString());
    }

    @Test
    public void fullScreenAndInterstitialShowOnReceiptAndCloseWithTheirClicks() {
        GDTAdUtil.getInstance().showQpAd(mActivity, "gdt_qp", mEvents);
        // Unlike the reward video, the full-screen and interstitial ads close on back right after
        // their click.
        AdEvents.tapScreenAd().onBackPressed();
        AdEvents.idle(0);
        GDTAdUtil.getInstance().showCpAd(mActivity, "gdt_cp", mEvents);
        AdEvents.tapScreenAd().onBackPressed();
        AdEvents.idle(1);
        assertEquals("[show gdt_qp, click gdt_qp 1, close gdt_qp, show gdt_cp, click gdt_cp 1, close gdt_cp]", mEvents.toString());
    }
}

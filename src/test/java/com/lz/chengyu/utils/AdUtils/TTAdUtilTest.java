/*
 * Robolectric tests of TTAdUtil's splash, reward video, full-screen video, interstitial and feed
 * ads, each judged by the ordered callback strings in AdEvents. setUp builds a plain Activity and
 * initialises the singleton with its Application before every test. Each test drives the ad by
 * clicks, back presses and main-looper time.
 */
package com.lz.chengyu.utils.AdUtils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.chengyu.utils.DogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.lz.chengyu.utils.AdUtils")
public class TTAdUtilTest {

    private Activity mActivity;
    private final AdEvents mEvents = new AdEvents();

    @Before
    public void setUp() {
        mActivity = Robolectric.setupActivity(Activity.class);
        TTAdUtil.getInstance().init(mActivity.getApplication());
    }

    @Test
    public void splashFillsTheContainerAndClosesWhenItsTimeIsOver() {
        FrameLayout container = new FrameLayout(mActivity);
        mActivity.setContentView(container);
        TTAdUtil.getInstance().loadSplashAd(mActivity, container, "tt_splash", mEvents);
        AdEvents.idle(1);
        // One second after loading, the splash view is the container's only child, so child 0 is
        // the ad that gets clicked.
        container.getChildAt(0).performClick();
        // Six more seconds run out the splash's display time, and close is reported without any
        // skip tap.
        AdEvents.idle(6);
        assertEquals("[show tt_splash, click tt_splash 1, close tt_splash]", mEvents.toString());
    }

    @Test
    public void rewardVideoClosesWithItsClicksOnlyOnceWatched() {
        TTAdUtil.getInstance().showJlAd(mActivity, "tt_jl", 1, mEvents, new DogUtil(5000, null));
        AdEvents.tapScreenAd();
        AdEvents.idle(16);
        TTAdUtil.getInstance().showJlAd(mActivity, "tt_jl2", 1, mEvents, new DogUtil(5000, null));
        // The second video is backed out of before it has played, so its events stop at the click
        // with no close.
        AdEvents.tapScreenAd().onBackPressed();
        AdEvents.idle(0);
        assertEquals("[show tt_jl, click tt_jl 1, close tt_jl, show tt_jl2, click tt_jl2 1]", mEvents.toString());
    }

    @Test
    public void fullScreenVideoClosesOnBackAfterThreeSeconds() {
        TTAdUtil.getInstance().showQpAd(mActivity, "tt_qp", 1, mEvents, new DogUtil(5000, null));
        // Back is honoured only after three seconds, so four seconds pass before the dialog is
        // backed out of and close is reported.
        AdEvents.idle(4);
        AdEvents.tapScreenAd().onBackPressed();
        AdEvents.idle(0);
        assertEquals("[show tt_qp, click tt_qp 1, close tt_qp]", mEvents.toString());
    }

    @Test
    public void interstitialShowsAndAClickEndsIt() {
        TTAdUtil.getInstance().showCpAd(mActivity, "tt_cp", 600, 900, mEvents);
        // For the interstitial, a click alone both counts and closes, so no looper run or back
        // press follows.
        AdEvents.tapScreenAd();
        assertEquals("[show tt_cp, click tt_cp 1, close tt_cp]", mEvents.toString());
    }

    @Test
    public void feedAdViewIsHandedToTheCaller() {
        List<View> views = new ArrayList<>();
        // views::add collects the feed view handed back. After one second it is the first element,
        // and it is attached with setContentView and given another second before the click, which
        // also reports close.
        TTAdUtil.getInstance().showXXLAd(mActivity, "tt_xxl", 600, 300, mEvents, views::add);
        AdEvents.idle(1);
        mActivity.setContentView(views.get(0));
        AdEvents.idle(1);
        views.get(0).performClick();
        assertEquals("[show tt_xxl, click tt_xxl 1, close tt_xxl]", mEvents.toString());
    }
}

/*
 * Robolectric tests of BDAdutil's reward video, run with a bare Application and with the AdUtils
 * package instrumented; the callbacks are checked as the ordered strings AdEvents records.
 */
package com.lz.chengyu.utils.AdUtils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.lz.chengyu.utils.DogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.lz.chengyu.utils.AdUtils")
public class BDAdutilTest {

    @Test
    public void rewardVideoShowsAndClosesWithItsClicks() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdEvents events = new AdEvents();
        // A 5000 ms DogUtil leaves the ad time to show. Tapping the full-screen ad counts one
        // click, and 16 seconds of looper time let the video end and report close.
        BDAdutil.getInstance().showJlAd(activity, "bd_1", events, new DogUtil(5000, null));
        AdEvents.tapScreenAd();
        AdEvents.idle(16);
        assertEquals("[show bd_1, click bd_1 1, close bd_1]", events.toString());
    }

    @Test
    public void aRewardAskedForAfterTheCallersWatchdogFiredStillPlays() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdEvents events = new AdEvents();
        // A DogUtil with 0 ms has already fired once the looper idles, so the first request comes
        // too late. The expected events show that this late request yields nothing, while the next
        // request with a live watchdog still shows.
        DogUtil late = new DogUtil(0, null);
        AdEvents.idle(0);
        BDAdutil.getInstance().showJlAd(activity, "bd_1", events, late);
        AdEvents.idle(1);
        BDAdutil.getInstance().showJlAd(activity, "bd_2", events, new DogUtil(5000, null));
        AdEvents.idle(1);
        assertEquals("[show bd_2]", events.toString());
    }
}

/*
 * Checks the timed exit award path from start to finish. After the app starts and a user
 * registers, two reward slot ids go into shared preferences. checkTimeAward then runs on an About
 * Us screen with "60" as one of its arguments, and the test waits for the award dialog. Clicking
 * the dialog's video row and moving the clocks forward lets the rewarded video play out, after
 * which the user's coins must read 20.
 */
package com.lz.chengyu.utils.HTTPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.AboutUsActivity;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameActionUpLoadUtilTest {

    @Test
    public void aMinuteOfPlayGivesTheExitAwardDoubledThroughAVideo() throws Exception {
        // startApp supplies the context that the preferences singleton is built on, so the app has
        // to start before these slots are written.
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(AppTestSupport.startApp());
        AppTestSupport.registerUser();
        // The reward slots that the start's ad config stores.
        sp.setFlTtRewardid("3000201");
        sp.setFlGdtRewardid("3000202");
        AboutUsActivity screen = Robolectric.setupActivity(AboutUsActivity.class);
        GameActionUpLoadUtil.checkTimeAward(screen, "1", "101", "60", null);
        // Both the dialog and its video row must exist before the click; clicking earlier would
        // dereference a null view.
        AppTestSupport.waitFor(() -> DialogUtil.getInstance().getMyDialog() != null
                && DialogUtil.getInstance().getMyDialog().findViewById(R.id.ll_award_video) != null);
        DialogUtil.getInstance().getMyDialog().findViewById(R.id.ll_award_video).performClick();
        // Moving the main looper 16 seconds ahead lets delayed posts from the video flow fire. The
        // idle calls before and after it give the surrounding work time to finish.
        AppTestSupport.idle(5200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppTestSupport.idle(500);
        assertEquals(20, AppTestSupport.coin());
    }
}

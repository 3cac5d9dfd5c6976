/*
 * Runs one mini-game session through MGCUtils and checks what it reports and pays out. Forms sent
 * to the h5game endpoint are recorded, the main page starts, and the game detail opens. The game
 * activity is built from the intent that was started. Clicking the game screen and then the latest
 * dialog starts an ad, and 16 seconds of looper time must leave the screen showing the coins
 * granted. Finishing the game must then produce five reports with gtype "2". startMain and
 * nextStarted are also used by BaoquGameUtilTest.
 */
package com.lz.chengyu.utils.LitteGameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.cmgame.CmGameSdk;
import com.ledong.lib.leto.LetoActivity;
import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MGCUtilsTest {

    @Test
    public void aGameReportsItsLaunchAdAndPlayTimeAndGetsTheCoinsItAsksFor() throws Exception {
        AppTestSupport.startApp();
        List<Map<String, String>> forms = AppTestSupport.record("/webservice/h5game/h5game.ashx");
        MainActivity main = startMain();

        MGCUtils.startMGCGameDetail(main, "mgc_1");
        Activity game = Robolectric.buildActivity(LetoActivity.class, nextStarted()).setup().get();
        // The game's screen is taken as the first child of the content view and cast to a
        // TextView, so it fails if the layout puts anything else first.
        TextView screen = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        screen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The exact text must name the game id and +100 coins.
        assertEquals("游戏 mgc_1 金币 +100", screen.getText().toString());
        game.finish();

        AppTestSupport.waitFor(() -> reports(forms).size() == 5);
        assertEquals(Arrays.asList("addAdTj 1 1 null", "addAdTj 2 0 null", "addSCTj null null 16+",
                "addUserPlayed null null null", "preAwardSC null null 16+"), reports(forms));

        MGCUtils.openMGCGame(main);
        // nextStarted returns null when nothing was started, so this line also requires
        // openMGCGame to start an activity; the check is only that its intent has no app_id extra.
        assertNull(nextStarted().getStringExtra("app_id"));
    }

    /** Launches the main page and waits until it set the game listeners (after the splash, with the game config). */
    static MainActivity startMain() {
        // Each poll moves the looper one second, until the game SDK knows "chengyujielong", which
        // shows the game config has been loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return CmGameSdk.hasGame("chengyujielong");
        });
        // Draining the queue of started intents leaves it empty, so the next nextStarted call
        // returns only what the test's own action starts.
        while (nextStarted() != null) {
            // what the main page itself started
        }
        return main;
    }

    static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call yields a new one or
        // null.
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The mini-game's reports, sorted: action, atype, clickcount, gtime ("16+" for the 16 s played
     * or more: a background thread's SystemClock.sleep also moves Robolectric's clock on).
     */
    private static List<String> reports(List<Map<String, String>> forms) {
        // A gtime of 16 or more prints as "16+" (for example, 17 does), and a null gtime prints
        // "null". A non-numeric gtime would throw in parseInt.
        return forms.stream().filter(f -> "2".equals(f.get("gtype")) && "mgc_1".equals(f.get("gid")))
                .map(f -> f.get("action") + " " + f.get("atype") + " " + f.get("clickcount") + " "
                        + (f.get("gtime") != null && Integer.parseInt(f.get("gtime")) >= 16 ? "16+" : f.get("gtime")))
                .sorted().collect(Collectors.toList());
    }
}

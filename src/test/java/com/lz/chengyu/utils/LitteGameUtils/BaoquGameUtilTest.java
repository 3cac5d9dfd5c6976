/*
 * Follows one Baoqu h5 game session through the reports the app sends. Requests to two web service
 * endpoints are recorded, and the first bq request must bind the user. The game is opened and its
 * activity built from the started intent. Two ad events are reported through the game SDK, and the
 * activity is torn down. That must yield five statistics forms and a second bq request carrying
 * game data. reports() filters and sorts the forms so the checks do not depend on the order in
 * which they were sent.
 */
package com.lz.chengyu.utils.LitteGameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.utils.CommonUtils;
import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class BaoquGameUtilTest {

    @Test
    public void aGameOpenedReportsItsClickAdsPlayTimeAndExitData() throws Exception {
        AppTestSupport.startApp();
        // Recording starts before startMain so that the bind request sent while the main page
        // starts up is captured.
        List<Map<String, String>> bq = AppTestSupport.record("/webservice/h5game/h5gameBq.ashx");
        List<Map<String, String>> forms = AppTestSupport.record("/webservice/h5game/h5game.ashx");
        MainActivity main = MGCUtilsTest.startMain();
        AppTestSupport.waitFor(() -> !bq.isEmpty());
        assertEquals("bindBaoQuUser", bq.get(0).get("action"));

        BaoquGameUtil.openBaoquGame(main, "chengyujielong");
        // nextStarted pops the intent that openBaoquGame started, so the game activity is built
        // exactly as the app asked for it.
        ActivityController<H5GameActivity> game = Robolectric.buildActivity(H5GameActivity.class,
                MGCUtilsTest.nextStarted()).setup();
        // An in-game interstitial (kind 5) clicked, then closed, as the game SDK reports it.
        CommonUtils.reportEvent("chengyujielong", 5, 2);
        CommonUtils.reportEvent("chengyujielong", 5, 3);
        game.pause().stop().destroy();

        // The reports arrive from background work, so the test polls until both lists reach their
        // full counts rather than reading them at once.
        AppTestSupport.waitFor(() -> reports(forms).size() == 5 && bq.size() == 2);
        // Fields follow the order reports() joins them. The click gives atype 1 with clickcount 1,
        // and the close gives atype 2 with clickcount 0. Missing fields print as "null", and only
        // addUserPlayed carries a gname.
        assertEquals(Arrays.asList("addAdTj 1 2 2 1", "addAdTj 2 2 2 0", "addSCTj null null null null",
                "addUserPlayed null null null null %E6%88%90%E8%AF%AD%E6%8E%A5%E9%BE%99",
                "preAwardSC null null null null"), reports(forms));
        assertEquals("setBaoQuGameData chengyujielong", bq.get(1).get("action") + " " + bq.get(1).get("gid"));
        // gdata is sent percent-encoded, and the check looks only at its opening encoded brace,
        // not its contents.
        assertTrue(bq.get(1).get("gdata").startsWith("%7B"));
    }

    /** The game's reports, sorted: action, atype, plat, codetype, clickcount (and gname). */
    private static List<String> reports(List<Map<String, String>> forms) {
        // Only forms with gtype "1" for this game count. Sorting puts them in alphabetical order
        // of action: addAdTj, addSCTj, addUserPlayed, then preAwardSC.
        return forms.stream().filter(f -> "1".equals(f.get("gtype")) && "chengyujielong".equals(f.get("gid")))
                .map(f -> f.get("action") + " " + f.get("atype") + " " + f.get("plat") + " " + f.get("codetype")
                        + " " + f.get("clickcount") + (f.containsKey("gname") ? " " + f.get("gname") : ""))
                .sorted().collect(Collectors.toList());
    }
}

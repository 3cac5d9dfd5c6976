/*
 * Checks the list of played games for a guest. Two games are first requested through the server
 * API, and the activity then lists the games with a swipe-to-delete menu on each row. Each
 * deletion reaches the server, and the activity finishes after the second delete. The swipe is
 * built from raw touch events sent to the RecyclerView.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyGameActivityTest {

    /**
     * The endpoint polled for the server's played list after a deletion.
     */
    private static final String LIST = "https://api.example//webservice/h5game/h5gameList.ashx";

    private static void touch(RecyclerView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the first row to the left past half its menu, then taps the delete item. */
    private static void swipeDeleteFirstRow(RecyclerView list) {
        View row = list.getChildAt(0);
        // Touches run along the row's vertical middle, starting 5 px in from the list's right
        // edge.
        float y = row.getTop() + row.getHeight() / 2f, right = list.getWidth() - 5;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        // Ten moves of 40 px drag the row 400 px left in total, and the release at that point
        // leaves the menu open.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, right - step * 40, y);
        }
        touch(list, MotionEvent.ACTION_UP, right - 400, y);
        // A tap 20 px from the right edge lands on the delete item of the opened menu.
        touch(list, MotionEvent.ACTION_DOWN, right - 20, y);
        touch(list, MotionEvent.ACTION_UP, right - 20, y);
    }

    @Test
    public void listsThePlayedGamesDeletesBySwipeAndClosesWhenEmpty() throws Exception {
        AppTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.registerGuest(app);
        // Game info for 101 and 104 is requested for this guest before the activity opens, and the
        // list is then expected to hold three items.
        for (String gid : new String[]{"101", "104"}) {
            HashMap<String, String> params = new HashMap<>();
            params.put("action", "getGameInfo");
            params.put("gid", gid);
            AppTestSupport.post(app, "https://app.h5games.example//webservice/h5game/h5game.ashx", params);
        }
        MyGameActivity activity = Robolectric.buildActivity(MyGameActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_mygame);
        // Both the adapter count and the laid-out children must reach 3, because the swipe reads
        // the first child's position.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        assertEquals("数独", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        swipeDeleteFirstRow(list);
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getListPlayed");
        // Polling the played list until 104 is absent confirms the deletion on the server, after
        // which the adapter holds two items.
        AppTestSupport.waitFor(() -> !AppTestSupport.post(app, LIST, params).contains("104"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
        // After a short idle, a second delete finishes the activity.
        AppTestSupport.idle(100);
        swipeDeleteFirstRow(list);
        assertTrue(activity.isFinishing());
    }
}

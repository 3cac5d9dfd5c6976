/*
 * Tests ClassDetailActivity, which lists the games of one class page by page from the stub
 * server's h5gameList route. The first test opens class 2 as the class link would, waits for the
 * three games and the load-more footer, and taps the first game into H5GamesWebView. The second
 * swaps in a route that records each requested page number and fails the second request with 503,
 * then checks that the same page is asked for again. The real route is restored in finally because
 * later tests share the server.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassDetailActivityTest {

    @Test
    public void listsTheGamesOfTheClassAndOpensOne() throws Exception {
        AppTestSupport.server();
        // As ClickUtil opens it for the bean {method:'OpenClassList',classid:'2',classname:'益智' encoded}.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("classid", "2").putExtra("classname", "%E7%9B%8A%E6%99%BA");
        ClassDetailActivity activity = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        // The URL-encoded classname extra is decoded for the title.
        assertEquals("益智", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_classdetail);
        // The three games of the class, then the load-more footer (the next page is empty).
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        TextView name = list.getChildAt(0).findViewById(R.id.tv_gname);
        assertEquals("数独", name.getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5GamesWebView.class.getName(), game.getComponent().getClassName());
        // The game row passes its game id as a JSON config to the web view.
        assertEquals("{\"gid\":\"104\"}", game.getStringExtra("config"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgain() throws Exception {
        String path = "/webservice/h5game/h5gameList.ashx";
        StubServer.Route real = AppTestSupport.server().routeFor(path);
        List<String> pages = new CopyOnWriteArrayList<>();
        StubServer.Response down = StubServer.Response.json("{}");
        down.code = 503;
        // The first request for page 2 fails.
        AppTestSupport.server().route(path, r -> {
            pages.add(r.param("pageno"));
            // Requests are counted as they arrive, so the second one, the first for page 2, gets
            // the 503 and every other request goes to the real route.
            return pages.size() == 2 ? down : real.handle(r);
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class).putExtra("classid", "2");
            ClassDetailActivity activity = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
            AppTestSupport.waitFor(() -> pages.size() == 2);
            // The extra 300 ms lets the failed answer be handled before the list is touched.
            AppTestSupport.idle(300);
            // The load-more footer is shown again.
            RecyclerView list = activity.findViewById(R.id.recycler_classdetail);
            // Rebinding the visible rows, footer included, is expected to send the third request,
            // again for page 2.
            list.getAdapter().notifyDataSetChanged();
            AppTestSupport.waitFor(() -> pages.size() == 3);
            assertEquals(Arrays.asList("1", "2", "2"), pages);
        } finally {
            AppTestSupport.server().route(path, real);
        }
    }
}

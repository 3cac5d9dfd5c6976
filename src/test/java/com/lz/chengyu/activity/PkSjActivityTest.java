/*
 * Checks the class page of PK games. The page opens with a class id and a URL-encoded class name,
 * shows the decoded name as its title, and lays out the class's games from the stub server as rows
 * in a RecyclerView.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PkSjActivityTest {

    @Test
    public void showsTheTitleGamesAndBottomRowsOfTheClass() throws Exception {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PkSjActivity.class)
                .putExtra("classid", "1").putExtra("classname", "%E6%88%90%E8%AF%AD");
        PkSjActivity activity = Robolectric.buildActivity(PkSjActivity.class, intent).setup().get();
        assertEquals("成语", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_pk_sj);
        // A title row, one row of up to four games, a bottom row, then the load-more footer.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        assertEquals("成语PK", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // Only items 1 and 3 of the games row are checked.
        assertEquals("成语接龙", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item1)).getText().toString());
        assertEquals("成语消消乐", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item3)).getText().toString());
        assertEquals("没有更多了", ((TextView) list.getChildAt(2)).getText().toString());
    }
}

/*
 * Robolectric tests for the search tab's two linked lists: categories in recycler_left and games
 * grouped by category in recycler_right. Each test launches MainActivity through TabTestSupport
 * and switches to the search tab with the same tab request other screens send. It then waits until
 * the right adapter holds three items and runs the main looper so both lists lay out. Only then
 * does it read which left row is selected. The w360dp-h320dp qualifier keeps the screen small, so
 * only the rows that fit are laid out as children.
 */
package com.lz.chengyu.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h320dp")
public class FragmentSearchTest {

    /** The selected category's name on the left, or null. */
    private static String selected(View tab) {
        // Only laid-out children are walked, so a selected row that has scrolled off screen gives
        // null, the same as no selection; the first selected TextView found wins.
        RecyclerView left = tab.findViewById(R.id.recycler_left);
        for (int i = 0; i < left.getChildCount(); i++) {
            TextView name = left.getChildAt(i).findViewById(R.id.tv_indicator);
            if (name.isSelected()) {
                return name.getText().toString();
            }
        }
        return null;
    }

    /**
     * Runs 100 ms of main-looper time so posted layout and scroll callbacks, which move the
     * highlight, finish before the next assertion reads it.
     */
    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** J7: categories on the left, their games on the right; a tap and a scroll move the highlight. */
    @Test
    public void categoriesAndGamesStayInStep() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        TabTestSupport.selectPage(c, MainActivity.MENU_SEARCH, "");
        View tab = TabTestSupport.tab(c.get(), FragmentSearch.class).getView();
        RecyclerView right = tab.findViewById(R.id.recycler_right);
        // The right list fills asynchronously; waitFor polls until its adapter reports three
        // items, which marks the loaded data as arrived.
        AppTestSupport.waitFor(() -> right.getAdapter().getItemCount() == 3);
        frames();
        // With an empty tag nothing is preselected, so the top category, 成语, starts highlighted.
        assertEquals("成语", selected(tab));
        RecyclerView left = tab.findViewById(R.id.recycler_left);
        // Taps the clickable container of the third laid-out row (child index 2). The expected
        // highlight moves to 休闲, and the right list moves with it, which is why scrolling it back
        // below changes the highlight again.
        left.getChildAt(2).findViewById(R.id.rl_indicator).performClick();
        frames();
        assertEquals("休闲", selected(tab));
        // Scrolling the right list by −10000 px clamps at its top, so its first group becomes the
        // visible one and the left highlight follows back to 成语.
        right.scrollBy(0, -10000);
        frames();
        assertEquals("成语", selected(tab));
    }

    /** J8: a category chosen elsewhere is highlighted when the tab opens. */
    @Test
    public void categoryChosenElsewhereIsSelected() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        // Tag "2" names the category to preselect; the tab must end up as pager index 1 with 益智
        // highlighted instead of the top category.
        TabTestSupport.selectPage(c, MainActivity.MENU_SEARCH, "2");
        View tab = TabTestSupport.tab(c.get(), FragmentSearch.class).getView();
        AppTestSupport.waitFor(() -> ((RecyclerView) tab.findViewById(R.id.recycler_right)).getAdapter().getItemCount() == 3);
        frames();
        assertEquals(1, TabTestSupport.currentTab(c.get()));
        assertEquals("益智", selected(tab));
    }

    /** The pager drops the tab's view and builds it again: the new lists load. */
    @Test
    public void rebuiltPageLoadsAgain() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        TabTestSupport.selectPage(c, MainActivity.MENU_SEARCH, "");
        // getView() is read again inside each waitFor lambda, so the second wait checks the
        // rebuilt view and not the one dropped by the detach.
        FragmentSearch search = TabTestSupport.tab(c.get(), FragmentSearch.class);
        AppTestSupport.waitFor(() -> ((RecyclerView) search.getView().findViewById(R.id.recycler_right)).getAdapter().getItemCount() == 3);
        FragmentManager fm = c.get().getSupportFragmentManager();
        // commitNow runs detach and attach synchronously, destroying and recreating the fragment's
        // view as a pager does. The second wait passes only if the new RecyclerView gets its own
        // adapter filled with three items.
        fm.beginTransaction().detach(search).commitNow();
        fm.beginTransaction().attach(search).commitNow();
        AppTestSupport.waitFor(() -> ((RecyclerView) search.getView().findViewById(R.id.recycler_right)).getAdapter().getItemCount() == 3);
    }
}

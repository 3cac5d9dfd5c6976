/*
 * Covers two MainActivity behaviours using TabTestSupport's launcher. In the first, a login
 * request made from another tab turns into intents that show the login overlay and then switch to
 * the index tab. In the second, a double back press exits the app.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lz.chengyu.R;
import com.lz.chengyu.fragment.TabTestSupport;
import com.lz.chengyu.utils.PageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainActivityTabsTest {

    /** J14: a login request from another screen shows the login overlay and asks for the index tab. */
    @Test
    public void loginRequestShowsLoginOverlay() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        // Starting on the rank tab, index 3, shows that the later switch to index 0 comes from the
        // login flow.
        TabTestSupport.selectPage(c, MainActivity.MENU_RANK, "");
        assertEquals(3, TabTestSupport.currentTab(c.get()));
        // turnLogin only starts an intent; newIntent delivers it back, as the system would for an
        // activity that is already running.
        PageUtils.turnLogin(c.get());
        c.newIntent(shadowOf(c.get()).getNextStartedActivity());
        ViewGroup overlay = c.get().findViewById(R.id.rl_common_fuceng);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNotNull(overlay.findViewById(R.id.iv_loginbtn));
        // The second started intent switches to the index tab.
        c.newIntent(shadowOf(c.get()).getNextStartedActivity());
        assertEquals(0, TabTestSupport.currentTab(c.get()));
    }

    /** J16: one back press only warns; a second within two seconds closes the app. */
    @Test
    public void secondBackPressWithinTwoSecondsExits() throws Exception {
        MainActivity a = TabTestSupport.launch().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Both presses come one right after the other, well inside the two seconds.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }
}

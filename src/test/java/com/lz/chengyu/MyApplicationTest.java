/*
 * Starts MyApplication through AppTestSupport and checks its start-up effects: the default
 * uncaught-exception handler becomes a CrashHandlerUtil, and the file downloader holds the
 * application as its context. A second test takes MainActivity to the background and back, then
 * waits for the stored token to change.
 */
package com.lz.chengyu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.CrashHandlerUtil;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyApplicationTest {

    @Test
    public void startSetsUpTheDownloaderAndTheCrashLog() throws Exception {
        MyApplication app = AppTestSupport.startApp();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandlerUtil);
        assertSame(app, FileDownloadHelper.getAppContext());
    }

    @Test
    public void comingBackFromTheBackgroundRefreshesTheToken() throws Exception {
        MyApplication app = AppTestSupport.startApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        EasyNavigationBar bar = main.get().findViewById(R.id.navigationBar);
        // Waiting for the navigation bar's view pager gives the start-up requests time to answer;
        // the token read next must already be non-empty.
        AppTestSupport.waitFor(() -> bar.getViewPager() != null);
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(app);
        String token = prefs.getToken();
        assertFalse(token.isEmpty());

        main.pause().stop();
        // Restarting and then resuming is the return to the foreground; waitFor then polls for up
        // to 10 s for a token other than the captured one.
        main.restart().resume();
        AppTestSupport.waitFor(() -> !token.equals(prefs.getToken()));
        assertNotEquals("", prefs.getToken());
    }
}

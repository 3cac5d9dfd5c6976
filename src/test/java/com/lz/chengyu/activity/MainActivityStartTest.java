/*
 * Follows MainActivity's start-up against the stub server: guest registration, the permission
 * request, the splash ad and its config, the privacy, notice, login and version overlays, and
 * auto-login on later launches. Each test launches with setup() and waits for a visible effect,
 * such as the tab pager existing or an overlay being shown. It then checks what was written
 * through SharedPreferencesUtil. pass advances Robolectric's clock so that countdowns and exit
 * animations can finish, and tests that replace server routes restore them in finally.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.MyApplication;
import com.lz.chengyu.R;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.wxapi.WXEntryActivity;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityStartTest {

    private static ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // start-up work begins inside this call.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static boolean tabsShown(MainActivity a) {
        // The tabs count as shown once the navigation bar has a ViewPager; after a denied
        // permission it has none.
        return ((EasyNavigationBar) a.findViewById(R.id.navigationBar)).getViewPager() != null;
    }

    private static boolean shown(MainActivity a, int id) {
        // isShown also requires every parent to be visible, so a view inside a hidden overlay
        // counts as not shown; an id with no view gives false.
        return a.findViewById(id) != null && a.findViewById(id).isShown();
    }

    /** Lets Robolectric's clock run, e.g. for the splash countdown and the overlays' exit animations. */
    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstLaunchRegistersAGuestAndShowsTheFiveTabs() throws Exception {
        AppTestSupport.startApp();
        MainActivity a = launch().get();
        AppTestSupport.waitFor(() -> tabsShown(a));
        // A first launch must leave a non-empty user id and token stored.
        assertFalse(prefs().getUserid().isEmpty());
        assertFalse(prefs().getToken().isEmpty());
        EasyNavigationBar bar = a.findViewById(R.id.navigationBar);
        assertEquals(5, bar.getViewPager().getAdapter().getCount());
    }

    @Test
    public void deniedPermissionAsksForSettingsAndAllowingGoesOn() throws Exception {
        AppTestSupport.server();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        MainActivity a = launch().get();
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Request code 100 comes back with the first permission denied, which brings up a dialog
        // pointing the user to settings while the tabs stay hidden.
        a.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请去设置界面打开读取手机状态和储存权限", shadowOf(dialog).getMessage().toString());
        assertFalse(tabsShown(a));

        // Permissions are granted on the shadow application before the positive button is pressed,
        // so start-up can go on to the tabs.
        shadowOf(app).grantPermissions(asked);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(() -> tabsShown(a));
    }

    @Test
    public void splashConfigKeepsTheAdSlotsAndTheSplashAdEndsAfterItsCountdown() throws Exception {
        AppTestSupport.startApp();
        MainActivity a = launch().get();
        ViewGroup container = a.findViewById(R.id.splash_container);
        // The splash ad counts as placed once its container has a child.
        AppTestSupport.waitFor(() -> container.getChildCount() > 0);
        // The splash config also stores the reward ad id.
        assertEquals("3000201", prefs().getFlTtRewardid());
        assertTrue(shown(a, R.id.ll_splashad));
        // Six seconds run out the splash countdown, and the ad layer hides.
        pass(6);
        assertFalse(shown(a, R.id.ll_splashad));
    }

    @Test
    public void privacyOverlayOnFirstRunOnly() throws Exception {
        AppTestSupport.startApp();
        ActivityController<MainActivity> first = launch();
        AppTestSupport.waitFor(() -> shown(first.get(), R.id.tv_know));
        // Acknowledging the privacy overlay hides it after a second and stores the flag that later
        // launches check.
        first.get().findViewById(R.id.tv_know).performClick();
        pass(1);
        assertFalse(shown(first.get(), R.id.rl_xieyi_zhengce_fuceng));
        assertTrue(prefs().getHasShowysxy());
        first.pause().stop().destroy();

        // The second launch waits for the splash container, so start-up is past the point where
        // the overlay would have appeared.
        MainActivity second = launch().get();
        AppTestSupport.waitFor(() -> ((ViewGroup) second.findViewById(R.id.splash_container)).getChildCount() > 0);
        assertFalse(shown(second, R.id.rl_xieyi_zhengce_fuceng));
    }

    @Test
    public void noticeOkKeepsItClosedAndCloseExits() throws Exception {
        AppTestSupport.startApp();
        MainActivity a = launch().get();
        AppTestSupport.waitFor(() -> shown(a, R.id.noticeyesbtn));
        // OK on notice "1" hides it and stores its id.
        a.findViewById(R.id.noticeyesbtn).performClick();
        pass(1);
        assertFalse(shown(a, R.id.rl_notice_fuceng));
        assertEquals("1", prefs().getMainNoticeID());

        ViewGroup parent = a.findViewById(R.id.rl_notice_fuceng);
        // A notice is shown by hand with id "2" and the "close" action; its button then finishes
        // the activity instead of only closing the notice.
        DialogUtil.getInstance().showMainNotice(a, parent, "2", "公告", "停服", "退出", "close", null);
        pass(1);
        parent.findViewById(R.id.noticeyesbtn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void laterLaunchLogsInWithTheStoredAccount() throws Exception {
        AppTestSupport.startApp();
        ActivityController<MainActivity> first = launch();
        AppTestSupport.waitFor(() -> tabsShown(first.get()));
        // Both values come from the first launch; the second launch must keep the user id but
        // store a new token.
        String userid = prefs().getUserid(), token = prefs().getToken();
        first.pause().stop().destroy();

        MainActivity second = launch().get();
        AppTestSupport.waitFor(() -> tabsShown(second));
        assertEquals(userid, prefs().getUserid());
        assertNotEquals(token, prefs().getToken());
    }

    @Test
    public void aFailedAutoLoginAndASplashConfigWithoutAdTypeStillLeadToTheTabs() throws Exception {
        AppTestSupport.startApp();
        ActivityController<MainActivity> first = launch();
        AppTestSupport.waitFor(() -> tabsShown(first.get()));
        String userid = prefs().getUserid();
        first.pause().stop().destroy();

        StubServer server = AppTestSupport.server();
        String login = "/webservice/base/AutoLogin.ashx", splash = "/webservice/ad/launchAdConfig.ashx";
        StubServer.Route realLogin = server.routeFor(login), realSplash = server.routeFor(splash);
        StubServer.Response down = StubServer.Response.json("{}");
        down.code = 503;
        // AutoLogin returns 503 and the splash config has an empty adtype; start-up must still
        // reach the tabs with no splash ad shown.
        server.route(login, r -> down);
        server.route(splash, r -> StubServer.Response.json("{\"status\":0,\"adtype\":\"\"}"));
        try {
            MainActivity second = launch().get();
            AppTestSupport.waitFor(() -> tabsShown(second));
            pass(1);
            assertFalse(shown(second, R.id.ll_splashad));
            // The stored user id survives the failed login.
            assertEquals(userid, prefs().getUserid());
        } finally {
            server.route(login, realLogin);
            server.route(splash, realSplash);
        }
    }

    @Test
    public void noStoredAccountShowsTheLoginOverlayAndWeChatLogsIn() throws Exception {
        AppTestSupport.startApp();
        // With the launch count set to 1 and no stored account, the login overlay is shown
        // straight away.
        prefs().setLaunchTimes(1);
        MainActivity a = launch().get();
        assertTrue(shown(a, R.id.iv_loginbtn));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under WeChat's name lets the login button go ahead with WeChat.
        shadowOf(a.getPackageManager()).installPackage(weChat);
        a.findViewById(R.id.iv_loginbtn).performClick();

        // WeChat's part: its answer to the app's request reaches WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code1";
        resp.state = "wechat_sdk_login";
        // The response, with code and state set, is handed straight to WXEntryActivity.onResp; the
        // tabs should then appear with a user id stored.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        AppTestSupport.waitFor(() -> tabsShown(a));
        assertFalse(prefs().getUserid().isEmpty());
        pass(1);
        // The login overlay is gone; the version prompt that the index tab asks for may follow.
        assertFalse(shown(a, R.id.iv_loginbtn));
    }

    @Test
    public void versionCheckPromptsAndNotNowRemembersTheVersion() throws Exception {
        AppTestSupport.startApp();
        MainActivity a = launch().get();
        // The version prompt appears after start-up; "not now" hides it and stores the offered
        // version "1.0.1".
        AppTestSupport.waitFor(() -> shown(a, R.id.tv_version_not));
        a.findViewById(R.id.tv_version_not).performClick();
        pass(1);
        assertFalse(shown(a, R.id.rl_common_fuceng));
        assertEquals("1.0.1", prefs().getNewVerison());

        // Checking again for the same version brings up no prompt.
        a.versionCheck();
        AppTestSupport.idle(1000);
        assertFalse(shown(a, R.id.rl_common_fuceng));
    }
}

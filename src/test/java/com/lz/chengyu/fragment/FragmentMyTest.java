/*
 * Exercises the My tab of MainActivity under Robolectric: the user card, WeChat binding with a
 * fresh and an already-used account, the recently-played strip, the menu rows and the sign hint's
 * animation. Each test opens the tab through openMy, which waits until the tab has loaded.
 * WeChat's side is played by building WXEntryActivity and handing it a SendAuth response directly.
 * Before that, a package record makes the app see WeChat as installed. The sign-hint test reuses
 * FragmentIndexTest.signAnimator to hold back the sign answer until frames are paused.
 */
package com.lz.chengyu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.AboutUsActivity;
import com.lz.chengyu.activity.AccountActivity;
import com.lz.chengyu.activity.CommonWebView;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class FragmentMyTest {

    /**
     * Selects the tab with no page argument, then waits until tv_duihuan shows, which is taken as
     * the sign that the tab's data is bound.
     */
    private static MainActivity openMy(ActivityController<MainActivity> c) {
        TabTestSupport.selectPage(c, MainActivity.MENU_MINE, "");
        MainActivity a = c.get();
        AppTestSupport.waitFor(() -> a.findViewById(R.id.tv_duihuan).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Reads a view's current text by id; the id must belong to a TextView or the cast fails.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** WeChat answers the app's request with this code. */
    private static void weChatAnswers(String state, String code) {
        // The code and state are filled in as WeChat's answer would carry them. Binding uses the
        // state wechat_bind and logging in uses wechat_sdk_login, as the callers below pass them.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        // Only create() runs, which is enough to call onResp on the entry activity by hand.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create().get().onResp(resp);
    }

    /** With WeChat on the device, the user taps the bind row and the dialog's login button. */
    private static void tapBindAndAnswer(MainActivity a, String code) {
        // A package record with WeChat's package name is installed in the shadow package manager,
        // so checks for the app find it.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        a.findViewById(R.id.ll_bind_wx).performClick();
        // The dialog's login button sends the authorization request that weChatAnswers then
        // completes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_login).performClick();
        weChatAnswers("wechat_bind", code);
    }

    /** J15, J21: the user card shows the guest's name, id, coins, and the dot for the unread welcome message. */
    @Test
    public void userCardAndUnreadDot() throws Exception {
        MainActivity a = openMy(TabTestSupport.launch());
        // A guest's nickname starts with the guest prefix; the message shows the actual text if
        // the check fails.
        assertTrue(text(a, R.id.tv_nickname), text(a, R.id.tv_nickname).startsWith("游客"));
        assertTrue(text(a, R.id.tv_userid).startsWith("ID:"));
        // A new guest has no coins.
        assertEquals("0", text(a, R.id.tv_coin));
        // The unread dot appears after its own answer arrives, so it is waited for rather than
        // asserted at once.
        AppTestSupport.waitFor(() -> a.findViewById(R.id.view_msg_tips).getVisibility() == View.VISIBLE);
    }

    /** J16 (success), J17: binding WeChat renames the user, and the card then opens the account page. */
    @Test
    public void bindWeChatThenOpenAccount() throws Exception {
        MainActivity a = openMy(TabTestSupport.launch());
        // The code mine is expected to bind successfully to the current guest.
        tapBindAndAnswer(a, "mine");
        // The nickname changes to the WeChat-user prefix only after the bind answer is handled,
        // hence the wait.
        AppTestSupport.waitFor(() -> text(a, R.id.tv_nickname).startsWith("微信用户"));
        // Once bound, the account row opens AccountActivity.
        a.findViewById(R.id.ll_account).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** J16 (199): a WeChat that belongs to another user offers to log in as that user instead. */
    @Test
    public void weChatOfAnotherUserLogsInAsThatUser() throws Exception {
        MainActivity a = openMy(TabTestSupport.launch());
        // another device logged in with this WeChat first
        HttpURLConnection other = (HttpURLConnection) new URL(System.getProperty("server.url") + "/webservice/base/LoginWeChat.ashx").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write("code=taken".getBytes("UTF-8"));
        }
        // The 200 confirms that login went through before the bind is tried.
        assertEquals(200, other.getResponseCode());
        // The guest's id is kept so the final check can prove the account changed.
        String guest = text(a, R.id.tv_userid);
        tapBindAndAnswer(a, "taken");
        // Binding a taken WeChat opens a confirm dialog. Its ok button exists only once the bind
        // answer has been handled.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok).performClick();
        // Accepting starts a login instead, so WeChat answers again with the same code and the
        // login state.
        weChatAnswers("wechat_sdk_login", "taken");
        // Passes only once the user has a WeChat-user nickname and an id other than the guest's.
        AppTestSupport.waitFor(() -> text(a, R.id.tv_nickname).startsWith("微信用户") && !text(a, R.id.tv_userid).equals(guest));
    }

    /** J18: the recently-played strip appears once the user has played a game. */
    @Test
    public void playedStripShowsPlayedGames() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        MainActivity a = openMy(c);
        // The strip is hidden while the user has no played games.
        assertEquals(View.GONE, a.findViewById(R.id.ll_changwan).getVisibility());
        // Reports a game click for the current user, as the app does when a game is opened.
        com.lz.chengyu.utils.HTTPUtils.GameActionUpLoadUtil.uploadUserClickGame(a, "1", "101", "成语接龙");
        // Gives the upload time to reach the server before the tab is shown again.
        AppTestSupport.idle(300);
        // Leaving the tab and reopening it makes it fetch the played list again.
        TabTestSupport.selectPage(c, MainActivity.MENU_INDEX, "");
        openMy(c);
        AppTestSupport.waitFor(() -> a.findViewById(R.id.ll_changwan).getVisibility() == View.VISIBLE);
    }

    /** J19, J20: the menu rows open their pages, the sign button opens Fuli, and an unsigned user gets the hint. */
    @Test
    public void menuRowsOpenTheirPages() throws Exception {
        ActivityController<MainActivity> c = TabTestSupport.launch();
        MainActivity a = openMy(c);
        // The sign hint dot shows for a user who has not signed in today. It is checked before the
        // rows are tapped.
        AppTestSupport.waitFor(() -> a.findViewById(R.id.view_sign_stauts).getVisibility() == View.VISIBLE);
        int[] rows = {R.id.tv_wxhb, R.id.ll_msg, R.id.ll_task, R.id.ll_prize, R.id.ll_policy, R.id.ll_yinsi, R.id.tv_duihuan};
        // getNextStartedActivity takes each intent off the queue, so each click is checked against
        // its own start.
        for (int row : rows) {
            a.findViewById(row).performClick();
            assertEquals(CommonWebView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // About us opens a native activity rather than a web page.
        a.findViewById(R.id.ll_aboutus).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.iv_sign).performClick();
        // The sign button switches tabs through the started intent. Once that intent is delivered
        // back, the current tab is index 2.
        TabTestSupport.deliverStarted(c);
        assertEquals(2, TabTestSupport.currentTab(a));
    }

    /** J20: the rising icons of the sign hint stop when the page goes. */
    @Test
    public void signHintStopsWithThePage() throws Exception {
        // Holds the controller created inside the callable, since a lambda can capture only
        // effectively final locals and the test needs the controller afterward.
        AtomicReference<ActivityController<MainActivity>> c = new AtomicReference<>();
        ValueAnimator rising = FragmentIndexTest.signAnimator(() -> {
            c.set(TabTestSupport.launch());
            // The returned fragment is the one whose mValueAnimator1 signAnimator reads by
            // reflection.
            return TabTestSupport.tab(openMy(c.get()), FragmentMy.class);
        });
        // Taking the activity through pause, stop and destroy must leave the animator stopped.
        c.get().pause().stop().destroy();
        assertFalse(rising.isRunning());
    }
}

/*
 * Checks the generic web page activity under Robolectric with a plain Application. Each test
 * starts the activity from a JSON "config" intent extra and then calls the WebView's shadowed
 * chrome and view clients directly. The first test covers title updates, the mixed-content
 * setting, a pull-to-refresh that goes through JavaScript, and back navigation within the page
 * history. The second covers a config that hides the title bar and disables refresh, plus a bridge
 * URL that hides the full-screen back button.
 */
package com.lz.chengyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonWebViewTest {

    /**
     * Only create() runs here, so the page URL is already loaded when this returns, and callers
     * move the lifecycle on themselves; the stub server is brought up before the activity is
     * built.
     */
    private static ActivityController<CommonWebView> start(String config) throws Exception {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class).putExtra("config", config);
        return Robolectric.buildActivity(CommonWebView.class, intent).create();
    }

    @Test
    public void showsThePageTitleRefreshesThroughTheJsAndGoesBackInTheHistory() throws Exception {
        ActivityController<CommonWebView> controller = start("{\"url\":\"/page/policy.aspx\",\"refreshStatus\":\"1\",\"backfinish\":\"1\"}");
        CommonWebView activity = controller.get();
        WebView web = activity.findViewById(R.id.web_common);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getLastLoadedUrl().contains("/page/policy.aspx"));
        // The activity is started, resumed and made visible before any title arrives, so the
        // chrome client's callback reaches a fully shown screen.
        controller.start().resume().visible();
        shadow.getWebChromeClient().onReceivedTitle(web, "用户协议");
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // A second title containing a percent sign must replace the first exactly as given.
        shadow.getWebChromeClient().onReceivedTitle(web, "100% 中奖");
        assertEquals("100% 中奖", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        SwipeRefreshLayout refresh = activity.findViewById(R.id.sw_web);
        assertTrue(refresh.isEnabled());
        // onRefresh is called directly, and idling the main looper lets posted work finish; the
        // last loaded URL should then be a JavaScript call that names onRefresh.
        activity.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLastLoadedUrl().contains("onRefresh"));

        // With history available, the back row steps back once in the WebView and the activity
        // stays open, even though this config sets backfinish to "1".
        shadow.setCanGoBack(true);
        activity.findViewById(R.id.rl_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutTitleBarItsBridgeHidesTheBackButton() throws Exception {
        CommonWebView activity = start("{\"url\":\"/page/prize/prize_wx.aspx\",\"titleStatus\":\"1\",\"refreshStatus\":\"2\"}").get();
        WebView web = activity.findViewById(R.id.web_common);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_tile).getVisibility());
        assertFalse(activity.findViewById(R.id.sw_web).isEnabled());
        View back = activity.findViewById(R.id.rl_back_fullsc);
        assertEquals(View.VISIBLE, back.getVisibility());
        // The bridge URL goes straight to shouldOverrideUrlLoading, as a page navigation would,
        // and the looper idle lets the hide take effect before the check.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ldjsbridge://H5GameBridge/hideBackBtn?args=%5B%5D&callback=");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, back.getVisibility());
    }
}

package com.lz.chengyu.utils.H5Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.CommonWebView;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.net.URLEncoder;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class H5GameBridgeTest {

    private CommonWebView mPage;
    private WebView mWeb;

    @Before
    public void setUp() throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(AppTestSupport.startApp());
        AppTestSupport.registerUser();
        // The reward slots that the start's ad config stores.
        sp.setFlTtRewardid("3000201");
        sp.setFlGdtRewardid("3000202");
        Intent intent = new Intent(AppTestSupport.startApp(), CommonWebView.class)
                .putExtra("config", "{\"url\":\"/page/fuli/fuli_index.aspx\"}");
        mPage = Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
        mWeb = mPage.findViewById(R.id.web_common);
    }

    /** The page navigates to an ldjsbridge URL, as window.LDJSBridge.call does. */
    private void bridge(String method, String argsJson, String callback) throws Exception {
        shadowOf(mWeb).getWebViewClient().shouldOverrideUrlLoading(mWeb, "ldjsbridge://H5GameBridge/" + method
                + "?args=" + URLEncoder.encode(argsJson, "UTF-8") + "&callback=" + callback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the page's callback got last, a quoted string's text as it stands. */
    private String answer(String callback) {
        AppTestSupport.waitFor(() -> String.valueOf(shadowOf(mWeb).getLastLoadedUrl()).contains(callback + "("));
        String js = shadowOf(mWeb).getLastLoadedUrl();
        String arg = js.substring(js.indexOf(callback + "(") + callback.length() + 1);
        return arg.startsWith("'") ? arg.substring(1, arg.indexOf("')")) : arg.substring(0, arg.indexOf(")  }"));
    }

    @Test
    public void pagesAlertsAndTheClipboardAnswerThePage() throws Exception {
        bridge("copyContent", "[\"邀请码 8866\",\"已复制\"]", "");
        bridge("GetCopyContent", "[]", "onPaste");
        assertEquals("邀请码 8866", answer("onPaste"));

        bridge("AlertMsg", "[\"提示\",\"确定要离开吗\",\"" + URLEncoder.encode("离开,留下", "UTF-8") + "\"]", "onAlert");
        DialogUtil.getInstance().getMyDialog().findViewById(R.id.tv_btn_not).performClick();
        assertEquals("1", answer("onAlert"));

        bridge("OpenWebView", "[\"" + URLEncoder.encode("{\"url\":\"/page/help/policy.aspx\"}", "UTF-8") + "\"]", "");
        Intent opened = shadowOf(mPage).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("config").contains("policy.aspx"));

        bridge("colseAvtivity", "[]", "");
        assertTrue(mPage.isFinishing());
    }

    private void watchVideo() {
        AppTestSupport.idle(5200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }

    @Test
    public void welfareAwardsAndTheSignAreGivenAfterTheirVideos() throws Exception {
        bridge("FuliPreAward", "[\"{\\\"gid\\\":\\\"1\\\",\\\"flid\\\":\\\"2\\\"}\"]", "onPre");
        JSONObject offer = new JSONObject(answer("onPre"));
        long rwcoin = offer.getLong("rwcoin");
        offer.put("mult", "2").put("adplat", "1");
        bridge("FuliAward", "[" + JSONObject.quote(offer.toString()) + "]", "onAward");
        watchVideo();
        assertEquals(2 * rwcoin, new JSONObject(answer("onAward")).getLong("rwcoin"));

        bridge("ShowVideoSign", "[\"{\\\"adplat\\\":\\\"0\\\"}\"]", "onSign");
        watchVideo();
        assertEquals("1", new JSONObject(answer("onSign")).getString("lxdays"));
        assertEquals(2 * rwcoin + 10, AppTestSupport.coin());
    }
}

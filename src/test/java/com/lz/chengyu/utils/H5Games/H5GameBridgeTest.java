/*
 * Robolectric tests of the H5GameBridge calls a web page makes through ldjsbridge URLs, and of the
 * answers sent back to its JavaScript callbacks. setUp starts the app, registers a user, stores
 * two reward slot ids and opens CommonWebView on the welfare page. bridge feeds a URL to the
 * page's WebViewClient as a navigation would. answer reads the argument from the last JavaScript
 * URL the WebView loaded. Dialogs opened by bridge calls are read through
 * DialogUtil.getInstance().getMyDialog().
 */
package com.lz.chengyu.utils.H5Games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.R;
import com.lz.chengyu.activity.CommonWebView;
import com.lz.chengyu.activity.H5GamesWebView;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.chengyu.utils.DialogUtil;
import com.lz.chengyu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        openPage();
    }

    private void openPage() throws Exception {
        // The config extra is JSON with a relative page URL, in the same form ClickUtil passes to
        // CommonWebView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebView.class)
                .putExtra("config", "{\"url\":\"/page/fuli/fuli_index.aspx\"}");
        mPage = Robolectric.buildActivity(CommonWebView.class, intent).setup().get();
        // mWeb is the view bridge and answer act on; tests that work on another page point it at
        // that page's WebView.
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
        // Polls until the last loaded URL contains the callback name followed by an opening
        // parenthesis, meaning the bridge has called back.
        AppTestSupport.waitFor(() -> String.valueOf(shadowOf(mWeb).getLastLoadedUrl()).contains(callback + "("));
        String js = shadowOf(mWeb).getLastLoadedUrl();
        // Takes the text after the callback name and its parenthesis. A quoted argument ends at
        // the first quote-and-parenthesis, and anything else ends at the first close of the
        // callback's wrapper. For example, onAlert('1') gives 1.
        String arg = js.substring(js.indexOf(callback + "(") + callback.length() + 1);
        return arg.startsWith("'") ? arg.substring(1, arg.indexOf("')")) : arg.substring(0, arg.indexOf(")  }"));
    }

    @Test
    public void pagesAlertsAndTheClipboardAnswerThePage() throws Exception {
        // copyContent puts the text on the clipboard, and GetCopyContent reads it back to onPaste.
        bridge("copyContent", "[\"邀请码 8866\",\"已复制\"]", "");
        bridge("GetCopyContent", "[]", "onPaste");
        assertEquals("邀请码 8866", answer("onPaste"));

        // The button labels go URL-encoded and comma-separated; tapping tv_btn_not answers the
        // callback with 1.
        bridge("AlertMsg", "[\"提示\",\"确定要离开吗\",\"" + URLEncoder.encode("离开,留下", "UTF-8") + "\"]", "onAlert");
        DialogUtil.getInstance().getMyDialog().findViewById(R.id.tv_btn_not).performClick();
        assertEquals("1", answer("onAlert"));

        // OpenWebView takes URL-encoded config JSON and starts a new CommonWebView with it.
        bridge("OpenWebView", "[\"" + URLEncoder.encode("{\"url\":\"/page/help/policy.aspx\"}", "UTF-8") + "\"]", "");
        Intent opened = shadowOf(mPage).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("config").contains("policy.aspx"));

        // The method name is spelled as the bridge expects it; the call finishes the page.
        bridge("colseAvtivity", "[]", "");
        assertTrue(mPage.isFinishing());
    }

    private void watchVideo() {
        // AppTestSupport time of 5200 ms, then 16 seconds of looper time, carry the reward video
        // through to its end.
        AppTestSupport.idle(5200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
    }

    @Test
    public void welfareAwardsAndTheSignAreGivenAfterTheirVideos() throws Exception {
        // FuliPreAward answers with the offer, including rwcoin. Sent back with mult 2 and adplat
        // 1, FuliAward pays after the video; with rwcoin 50, onAward gets 100.
        bridge("FuliPreAward", "[\"{\\\"gid\\\":\\\"1\\\",\\\"flid\\\":\\\"2\\\"}\"]", "onPre");
        JSONObject offer = new JSONObject(answer("onPre"));
        long rwcoin = offer.getLong("rwcoin");
        offer.put("mult", "2").put("adplat", "1");
        bridge("FuliAward", "[" + JSONObject.quote(offer.toString()) + "]", "onAward");
        watchVideo();
        assertEquals(2 * rwcoin, new JSONObject(answer("onAward")).getLong("rwcoin"));

        // Sign-in by video with adplat 0 gives lxdays 1. The balance then equals 2 × rwcoin + 10,
        // so with rwcoin 50 it is 110.
        bridge("ShowVideoSign", "[\"{\\\"adplat\\\":\\\"0\\\"}\"]", "onSign");
        watchVideo();
        assertEquals("1", new JSONObject(answer("onSign")).getString("lxdays"));
        assertEquals(2 * rwcoin + 10, AppTestSupport.coin());
    }

    @Test
    public void nativeAndWebLayersShowOverThePageAndClose() throws Exception {
        Robolectric.buildActivity(MainActivity.class).create();
        // MainActivity forgets the put-off update on each start; the user puts it off again.
        SharedPreferencesUtil.getInstance(mPage).setNewVerison("1.0.1");
        openPage();
        // The layer image is served by the test server. imgw, imgcx, imgcy, btncx and btncy are
        // given as fractions, and btnw and btnh as plain numbers.
        String image = URLEncoder.encode(AppTestSupport.server().url() + "/img/gift.png", "UTF-8");
        bridge("ShowNativeLayer", "[{\"layerid\":\"hb\",\"imgurl\":\"" + image + "\",\"imgw\":\"0.6\",\"imgcx\":\"0.5\","
                + "\"imgcy\":\"0.5\",\"btnw\":\"100\",\"btnh\":\"40\",\"btncx\":\"0.5\",\"btncy\":\"0.8\"}]", "onLayer");
        // The native layer shows in the shared dialog only after the call has run, so the test
        // waits for it to be showing.
        AppTestSupport.waitFor(() -> DialogUtil.getInstance().getMyDialog() != null && DialogUtil.getInstance().getMyDialog().isShowing());
        // Tapping the layer's button answers onLayer with eventtype 0 and the layer's id.
        DialogUtil.getInstance().getMyDialog().findViewById(R.id.iv_pop_native_button).performClick();
        JSONObject tapped = new JSONObject(answer("onLayer"));
        assertEquals("0", tapped.getString("eventtype"));
        assertEquals("hb", tapped.getString("layerid"));

        String page = URLEncoder.encode("/page/help/policy.aspx", "UTF-8");
        // ShowWebViewLayer has no callback, so the test waits until the dialog shows and holds the
        // pop_web WebView.
        bridge("ShowWebViewLayer", "[{\"layerid\":\"web1\",\"url\":\"" + page + "\"}]", "");
        AppTestSupport.waitFor(() -> DialogUtil.getInstance().getMyDialog().isShowing()
                && DialogUtil.getInstance().getMyDialog().findViewById(R.id.pop_web) != null);
        WebView layer = DialogUtil.getInstance().getMyDialog().findViewById(R.id.pop_web);
        // The layer's WebView never loads plain-HTTP content inside its page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, layer.getSettings().getMixedContentMode());
        // CloseWebViewLayer answers with the id it closed and hides the dialog.
        bridge("CloseWebViewLayer", "[\"web1\"]", "onClose");
        assertEquals("web1", answer("onClose"));
        assertTrue(!DialogUtil.getInstance().getMyDialog().isShowing());
    }

    @Test
    public void theCoinDialogShowsAtOnceWhenThereIsNoFeedAdToWaitFor() throws Exception {
        bridge("FuliPreAward", "[\"{\\\"gid\\\":\\\"1\\\",\\\"flid\\\":\\\"2\\\"}\"]", "onPre");
        // ad and waitad 1 ask to wait for a feed ad; with none to wait for, the coin dialog shows
        // straight away.
        JSONObject offer = new JSONObject(answer("onPre")).put("ad", "1").put("waitad", "1").put("mult", "2");
        bridge("ShowPreAwardFC", "[" + JSONObject.quote(offer.toString()) + "]", "onFc");
        assertTrue(DialogUtil.getInstance().getMyDialog().isShowing());
        // Tapping tv_putong answers with rwcoin unchanged, even though mult is 2.
        DialogUtil.getInstance().getMyDialog().findViewById(R.id.tv_putong).performClick();
        assertEquals(offer.getLong("rwcoin"), new JSONObject(answer("onFc")).getLong("rwcoin"));
    }

    @Test
    public void aGameAskingForABannerWithoutAPlaceGetsOne() throws Exception {
        Intent intent = new Intent(mPage, H5GamesWebView.class).putExtra("config", "{\"gid\":\"101\"}");
        ActivityController<H5GamesWebView> controller = Robolectric.buildActivity(H5GamesWebView.class, intent).setup();
        H5GamesWebView game = controller.get();
        // Bridge calls are sent only after the game's info has loaded in H5GamesWebView.
        AppTestSupport.waitFor(() -> game.getmGameInfoBean() != null);
        mWeb = game.findViewById(R.id.web_game);
        // showBannerAd with no arguments still gets a banner, and the callback receives 1000.
        bridge("showBannerAd", "[]", "onBanner");
        assertEquals("1000", answer("onBanner"));
        // The game's timers end with it, so no later test gets its dialogs.
        controller.pause().stop().destroy();
    }

    @Test
    public void theMainPagesWebLayerTakesNoPlainHttpAndTheHomeCountdownEndsWithTheScreen() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        SharedPreferencesUtil.getInstance(mPage).setNewVerison("1.0.1");
        // The rest of the lifecycle runs only after the put-off version is stored.
        MainActivity main = controller.start().postCreate(null).resume().visible().get();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.tv_counttime) != null);
        mWeb = main.getmWebControl();
        bridge("ShowWebViewLayer", "[{\"layerid\":\"web2\",\"url\":\"" + URLEncoder.encode("/page/help/policy.aspx", "UTF-8") + "\"}]", "");
        // On the main page the web layer goes into getmRelativeCommonFc, not into the shared
        // dialog, and still refuses plain HTTP.
        WebView layer = main.getmRelativeCommonFc().findViewById(R.id.pop_web);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, layer.getSettings().getMixedContentMode());

        String image = URLEncoder.encode(AppTestSupport.server().url() + "/img/gift.png", "UTF-8");
        // With djs 60, tv_counttime counts down and reaches text starting 00:00:5.
        bridge("ShowIndexSmallHB", "[{\"imgurl\":\"" + image + "\",\"imgw\":\"0.2\",\"imgcx\":\"0.8\",\"imgcy\":\"0.6\",\"djs\":\"60\"}]", "");
        TextView count = main.findViewById(R.id.tv_counttime);
        AppTestSupport.waitFor(() -> count.getText().toString().startsWith("00:00:5"));
        // After destroy and a short settle, the countdown text must stay the same for 1.5 seconds,
        // so the timer stops with the screen.
        controller.pause().stop().destroy();
        AppTestSupport.idle(100);
        String left = count.getText().toString();
        AppTestSupport.idle(1500);
        assertEquals(left, count.getText().toString());
    }

    @Test
    public void thePageOpensGamesTheBrowserAndTheAppsTabsAndShowsCoins() throws Exception {
        // toAppTab takes the tab and subtab as its two array items and starts MainActivity with
        // them.
        bridge("toAppTab", "[\"menu_rank\",\"1\"]", "");
        Intent tab = shadowOf(mPage).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("menu_rank", tab.getStringExtra("tabid"));
        bridge("LoginOut", "[]", "");
        // LoginOut starts a screen whose type extra is login.
        assertEquals("login", shadowOf(mPage).getNextStartedActivity().getStringExtra("type"));
        bridge("Browser", "[\"https://example.org/a\"]", "");
        assertEquals("https://example.org/a", shadowOf(mPage).getNextStartedActivity().getDataString());
        bridge("openH5GameWebView", "[\"" + URLEncoder.encode("{\"gid\":\"101\"}", "UTF-8") + "\"]", "");
        assertEquals("{\"gid\":\"101\"}", shadowOf(mPage).getNextStartedActivity().getStringExtra("config"));
        // After 200 ms, startMGCGameDetail has started some screen; only that fact is checked.
        bridge("startMGCGameDetail", "[\"1001\"]", "");
        AppTestSupport.idle(200);
        assertTrue(shadowOf(mPage).getNextStartedActivity() != null);

        // ShowCoinToast writes its text into tv_reward_money of the shared dialog.
        bridge("ShowCoinToast", "[\"+20\"]", "");
        android.widget.TextView money = DialogUtil.getInstance().getMyDialog().findViewById(R.id.tv_reward_money);
        assertEquals("+20", money.getText().toString());
    }

    @Test
    public void bindingWeChatAnswersThePageWithTheAccount() throws Exception {
        Robolectric.buildActivity(MainActivity.class).create();
        SharedPreferencesUtil.getInstance(mPage).setNewVerison("1.0.1");
        openPage();
        // Installing a package named com.tencent.mm makes WeChat present, so BindWX goes on with
        // the bind.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(mPage.getPackageManager()).installPackage(weChat);
        bridge("BindWX", "[]", "onBind");

        // A SendAuth response with state wechat_bind, handed to WXEntryActivity, completes the
        // bind. onBind then gets status 0 and a non-empty userid.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-7";
        resp.state = "wechat_bind";
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        JSONObject account = new JSONObject(answer("onBind"));
        assertEquals(0, account.getInt("status"));
        assertTrue(!account.getString("userid").isEmpty());
    }

    @Test
    public void theControlPageShowsTheSmallActivityImageOnTheHomeTabAndHidesIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.waitFor(() -> main.findViewById(R.id.ll_huodong) != null);
        mWeb = main.getmWebControl();
        String image = URLEncoder.encode(AppTestSupport.server().url() + "/img/gift.png", "UTF-8");
        // Without djs, ShowIndexSmallHB shows the image in ll_huodong on the home tab.
        bridge("ShowIndexSmallHB", "[{\"imgurl\":\"" + image + "\",\"imgw\":\"0.2\",\"imgcx\":\"0.8\",\"imgcy\":\"0.6\"}]", "onHb");
        AppTestSupport.waitFor(() -> main.findViewById(R.id.ll_huodong).getVisibility() == android.view.View.VISIBLE);
        // Tapping the image answers onHb with eventtype 1.
        main.findViewById(R.id.ll_huodong).performClick();
        assertEquals("1", new JSONObject(answer("onHb")).getString("eventtype"));
        // HideIndexSmallHB sets ll_huodong to GONE at once; no wait is needed.
        bridge("HideIndexSmallHB", "[\"1\"]", "");
        assertEquals(android.view.View.GONE, main.findViewById(R.id.ll_huodong).getVisibility());
    }
}

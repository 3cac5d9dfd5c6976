/*
 * Robolectric tests of ClickUtil.click, which turns a ClickBean parsed from JSON into the screen,
 * browser page, chat or game it opens. The helper click runs the looper and returns the next
 * started intent, so each assertion sees only what that one click started, or null when nothing
 * started. The first test needs only a plain Activity. The game test starts the real app and
 * MainActivity so the game SDKs are ready. The last test lowers the SDK level to check the refusal
 * path.
 */
package com.lz.chengyu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.google.gson.Gson;
import com.ledong.lib.leto.LetoActivity;
import com.lz.chengyu.AppTestSupport;
import com.lz.chengyu.activity.AboutUsActivity;
import com.lz.chengyu.activity.AccountActivity;
import com.lz.chengyu.activity.ClassDetailActivity;
import com.lz.chengyu.activity.CommonWebView;
import com.lz.chengyu.activity.H5GamesWebView;
import com.lz.chengyu.activity.MainActivity;
import com.lz.chengyu.activity.MyGameActivity;
import com.lz.chengyu.activity.PkSjActivity;
import com.lz.chengyu.activity.SearchGameActivity;
import com.lz.chengyu.bean.ClickBean;
import com.lz.chengyu.utils.H5Games.GameCallBackInstance;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ClickUtilTest {

    private Activity mActivity;

    /** Clicks the bean given as JSON (as the adapters parse CLICK) and returns the screen it started. */
    private Intent click(String json) {
        // Gson parses leniently here, so the single-quoted, unquoted-key JSON in these tests
        // becomes a ClickBean.
        ClickUtil.click(mActivity, new Gson().fromJson(json, ClickBean.class));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so a later click never sees an
        // earlier click's screen.
        return shadowOf(mActivity).getNextStartedActivity();
    }

    @Test
    @Config(application = Application.class)
    public void opensEachScreenPageBrowserAndChat() throws Exception {
        mActivity = Robolectric.setupActivity(Activity.class);
        // TiXian opens a web page whose config carries the prize page URL and titleStatus 1.
        JSONObject config = new JSONObject(click("{method:'TiXian'}").getStringExtra("config"));
        assertEquals("/page/prize/prize_wx.aspx", config.getString("url"));
        assertEquals("1", config.getString("titleStatus"));
        assertEquals(MyGameActivity.class.getName(), click("{method:'OpenMyGame'}").getComponent().getClassName());
        assertEquals(SearchGameActivity.class.getName(), click("{method:'OpenSearchGame'}").getComponent().getClassName());
        // The percent-encoded classname reaches ClassDetailActivity unchanged, while the WebView
        // config below arrives URL-decoded as plain JSON.
        Intent intent = click("{method:'OpenClassList',classid:'2',classname:'%E7%9B%8A%E6%99%BA'}");
        assertEquals(ClassDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("classid"));
        assertEquals("%E7%9B%8A%E6%99%BA", intent.getStringExtra("classname"));
        intent = click("{method:'WebView',config:'%7B%22url%22%3A%22%2Fpage%2Fpolicy.aspx%22%7D'}");
        assertEquals(CommonWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"url\":\"/page/policy.aspx\"}", intent.getStringExtra("config"));
        intent = click("{method:'OpenPKSJList',classid:'1',classname:'PK'}");
        assertEquals(PkSjActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("classid"));
        // OpenAccount passes its config on as given, already plain JSON.
        intent = click("{method:'OpenAccount',config:'{\"sex\":\"1\"}'}");
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"sex\":\"1\"}", intent.getStringExtra("config"));
        assertEquals(AboutUsActivity.class.getName(), click("{method:'OpenAboutUs'}").getComponent().getClassName());
        intent = click("{method:'Browser',url:'http://example.org/a'}");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.org/a", intent.getDataString());
        // OpenQQ places the qq number in the uin parameter of a fixed mqqwpa chat URI.
        assertEquals("mqqwpa://im/chat?chat_type=crm&uin=800000000&version=1&src_type=web&web_src=http:://wpa.b.qq.com",
                click("{method:'OpenQQ',qq:'800000000'}").getDataString());
        intent = click("{method:'toAppTab',tab:'menu_rank',subtab:'2'}");
        // toAppTab reopens MainActivity with tab and subtab as its tabid and tagid extras.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("menu_rank", intent.getStringExtra("tabid"));
        assertEquals("2", intent.getStringExtra("tagid"));
        // An unknown method starts nothing, so click returns null.
        assertNull(click("{method:'unknown'}"));
    }

    @Test
    public void opensTheGamesOfEachHost() throws Exception {
        AppTestSupport.startApp();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup config and the splash run on the app's clock, so both AppTestSupport time and
        // six seconds of looper time pass before waiting on the cmgame SDK.
        AppTestSupport.idle(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The cmgame SDK is set up once the start-up game config and the splash are done.
        AppTestSupport.waitFor(() -> CmGameSdk.hasGame("chengyujielong"));
        // Drains every intent queued during start so the clicks below read only what they
        // themselves start.
        while (shadowOf(mActivity).getNextStartedActivity() != null) {
            // Screens the start opened, if any.
        }

        Intent intent = click("{method:'openH5GameWebView',config:'%7B%22gid%22%3A%22101%22%7D'}");
        assertEquals(H5GamesWebView.class.getName(), intent.getComponent().getClassName());
        assertEquals("{\"gid\":\"101\"}", intent.getStringExtra("config"));
        // Opening the H5 game page also registers a game callback in GameCallBackInstance.
        assertNotNull(GameCallBackInstance.getInstance().getCallback());
        // A Baoqu game opens the cmgame SDK's H5GameActivity, which is why the wait above checks
        // hasGame for the same id.
        assertEquals(H5GameActivity.class.getName(),
                click("{method:'startBaoquGameDetail',id:'chengyujielong'}").getComponent().getClassName());
        // An MGC game detail opens LetoActivity with the id as app_id; openMGCGame opens
        // LetoActivity with no app_id.
        intent = click("{method:'startMGCGameDetail',id:'1000123'}");
        assertEquals(LetoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1000123", intent.getStringExtra("app_id"));
        intent = click("{method:'openMGCGame'}");
        assertEquals(LetoActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getStringExtra("app_id"));
    }

    @Test
    @Config(application = Application.class)
    public void anOldSystemIsToldItCannotPlay() {
        mActivity = Robolectric.setupActivity(Activity.class);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 by reflection and restored in finally, so later tests see the
        // real level even if the assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertNull(click("{method:'openH5GameWebView',config:'%7B%22gid%22%3A%22101%22%7D'}"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Instead of starting the game, the click shows this toast on the old system.
        assertEquals("手机系统版本过低，暂无法体验", ShadowToast.getTextOfLatestToast());
    }
}

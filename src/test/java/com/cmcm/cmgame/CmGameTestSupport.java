package com.cmcm.cmgame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cmcm.cmgame.ad.AdDataManager;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.login.AccountManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server and the SDK as BaoquGameUtil does, and waits for answers.
 */
public final class CmGameTestSupport {

    private CmGameTestSupport() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        System.setProperty("server.url", server.url());
        return server;
    }

    /** The app's info as BaoquGameUtil builds it, with CSJ ids for every in-game ad. */
    public static CmGameAppInfo appInfo() {
        CmGameAppInfo appInfo = new CmGameAppInfo();
        appInfo.setAppId("YOUR_CMGAME_APP_ID");
        appInfo.setAppHost("https://your-cmgame-app-id-xyx-big-svc.beike.cn");
        CmGameAppInfo.TTInfo ttInfo = new CmGameAppInfo.TTInfo();
        ttInfo.setRewardVideoId("reward_1");
        ttInfo.setFullVideoId("full_1");
        ttInfo.setExpressBannerId("banner_1");
        ttInfo.setExpressInteractionId("interaction_1");
        ttInfo.setGameLoad_EXADId("game_load_1");
        appInfo.setTtInfo(ttInfo);
        return appInfo;
    }

    /** Inits the SDK logged out and waits until the game list and the ad config are known. */
    public static Application initSdk() {
        Application app = RuntimeEnvironment.getApplication();
        AdDataManager.setGameSdkInfo(null);
        AdDataManager.setAdConfig(null);
        CmGameSdk.initCmGameSdk(app, appInfo(), null, false);
        AccountManager.getInstance().clearLoginInfo();
        waitFor(() -> CmGameSdk.hasGame("chengyujielong") && AdDataManager.getAdConfig() != null);
        return app;
    }

    /** Idles the main looper with short sleeps until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}

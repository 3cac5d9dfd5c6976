package com.cmcm.cmgame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.IResultCallBack;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.ad.express.GameAdManager;
import com.cmcm.cmgame.adnew.AdLoaderChain;
import com.cmcm.cmgame.adnew.data.AdParams;
import com.cmcm.cmgame.adnew.listener.IAdListener;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gameshortcut.manager.ShortcutPromptController;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.login.GameDataFetcher;
import com.cmcm.cmgame.login.GameTokenManager;
import com.cmcm.cmgame.report.ReportManager;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.CommonUtils;
import com.cmcm.cmgame.utils.FirstPacketUtil;
import com.cmcm.cmgame.utils.IWebView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one H5 game in a WebView. The page reaches the SDK through the "cmgame" JS bridge: its
 * game token, the reward video, the interstitial (or full-screen video), the banner and its game
 * data. While the game opens, the game-loading interstitial shows as soon as one of its sources
 * has an ad, and the page comes from the first-load package where there is one. The first time
 * the player leaves a game that qualifies, a desktop shortcut is offered instead. On leaving, the
 * play time and exit info go to the app's callbacks and to the SDK server, the game is recorded
 * among the recently played and the change is broadcast.
 */
public class H5GameActivity extends Activity {
    private static final String TAG = "gamesdk_H5Game";
    private static final String EXTRA_GAME_INFO = "ext_game_info";

    private GameInfo mGameInfo;
    private WebView mWebView;
    private GameAdManager mGameAdManager;
    private AdLoaderChain mAdLoaderChain;
    private ShortcutPromptController mShortcutPromptController;
    private FirstPacketUtil mFirstPacketUtil;
    private boolean mClearTTRewardFlag = false;
    private long mResumeTime;
    private long mPlayMillis;
    private String mGameData;

    public static void showGameWithGameInfo(Context context, GameInfo gameInfo, ReportManager.ReportEvent reportEvent) {
        Intent intent = new Intent(context, H5GameActivity.class);
        intent.putExtra(EXTRA_GAME_INFO, new Gson().toJson(gameInfo));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_activity_h5_game);
        ActivityProvider.setActivity(this);
        mGameInfo = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME_INFO), GameInfo.class);

        mWebView = findViewById(R.id.cmgame_sdk_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return FirstPacketUtil.sFirstOpen ? mFirstPacketUtil.getInterceptResponse(url) : null;
            }
        });
        mWebView.addJavascriptInterface(new GameJsBridge(), "cmgame");
        mFirstPacketUtil = new FirstPacketUtil(this);
        if (FirstPacketUtil.sFirstOpen) {
            mFirstPacketUtil.loadUrl(mGameInfo.getGameUrl(), new IWebView() {
                @Override
                public void loadUrl(String url) {
                    mWebView.loadUrl(url);
                }
            });
        } else {
            mWebView.loadUrl(mGameInfo.getGameUrl());
        }

        mAdLoaderChain = new AdLoaderChain("游戏加载模板插屏", this,
                new AdParams(mGameInfo.getGameId(), mGameInfo.getName(), null), new LoadingAdListener());
        mAdLoaderChain.start();
        mShortcutPromptController = new ShortcutPromptController(this, mGameInfo.getGameId());
        mShortcutPromptController.loadRecordAsync();

        ViewGroup bannerContainer = findViewById(R.id.cmgame_sdk_banner_container);
        ViewGroup interactionContainer = findViewById(R.id.cmgame_sdk_interaction_container);
        mGameAdManager = new GameAdManager(this, mGameInfo, bannerContainer, interactionContainer);
        mGameAdManager.loadRewardAd();
        mGameAdManager.loadBannerAd();
        mGameAdManager.loadInteractionAndFullScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityProvider.setActivity(this);
        mResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayMillis += SystemClock.elapsedRealtime() - mResumeTime;
    }

    /**
     * Back first closes a shown native interstitial, then offers the desktop shortcut once;
     * otherwise it leaves the game.
     */
    @Override
    public void onBackPressed() {
        if (mGameAdManager != null && mGameAdManager.hideNativeInteractionAd()) {
            return;
        }
        if (mShortcutPromptController.shouldShowPrompt()) {
            mShortcutPromptController.recordPromptShown();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        String gameId = mGameInfo.getGameId();
        int seconds = (int) (mPlayMillis / 1000);
        String exitInfo = buildExitInfo(seconds);
        LogFacade.info(TAG, "leave game " + gameId + " after " + seconds + "s");

        IGamePlayTimeCallback playTimeCallback = CmGameSdk.getGamePlayTimeCallback();
        if (playTimeCallback != null) {
            playTimeCallback.gamePlayTimeCallback(gameId, seconds);
        }
        IGameExitInfoCallback exitInfoCallback = CmGameSdk.getGameExitInfoCallback();
        if (exitInfoCallback != null) {
            exitInfoCallback.gameExitInfoCallback(exitInfo);
        }
        GameDataFetcher.reportPlayTime(gameId, seconds);
        GameDataFetcher.reportGameData(gameId, exitInfo);
        CmGameSdk.addLastPlayGame(gameId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cmgamesdk_notifychange"));

        mGameAdManager.release();
        mAdLoaderChain.release();
        mShortcutPromptController.dismissDialog();
        mWebView.destroy();
        if (ActivityProvider.getActivity() == this) {
            ActivityProvider.setActivity(null);
        }
        super.onDestroy();
    }

    /**
     * The game data the page gave last, with the game id and the seconds played.
     */
    private String buildExitInfo(int seconds) {
        JSONObject exitInfo;
        try {
            exitInfo = TextUtils.isEmpty(mGameData) ? new JSONObject() : new JSONObject(mGameData);
        } catch (JSONException e) {
            exitInfo = new JSONObject();
        }
        try {
            exitInfo.put("game_id", mGameInfo.getGameId());
            exitInfo.put("play_time", seconds);
        } catch (JSONException e) {
            LogFacade.errorWithThrowable(TAG, "buildExitInfo error", e);
        }
        return exitInfo.toString();
    }

    public boolean getClearTTRewardFlag() {
        return mClearTTRewardFlag;
    }

    public void setClearTTRewardFlag(boolean clearTTRewardFlag) {
        mClearTTRewardFlag = clearTTRewardFlag;
    }

    /**
     * Calls a function of the page with one string argument.
     */
    private void callJs(final String function, final String arg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    mWebView.evaluateJavascript("javascript:" + function + "(" + JSONObject.quote(arg) + ")", null);
                }
            }
        });
    }

    /**
     * The page's bridge; its calls arrive on the WebView's thread and run on the main thread.
     */
    class GameJsBridge {

        @JavascriptInterface
        public void getGameToken() {
            GameTokenManager.addCallback(new IResultCallBack() {
                @Override
                public void onResult(String token, String errorMsg) {
                    if (token != null) {
                        callJs("onGameTokenResult", token);
                    } else {
                        callJs("onGameTokenError", errorMsg);
                    }
                }
            });
        }

        @JavascriptInterface
        public void showRewardVideoAd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGameAdManager.showRewardAd(new GameRewardAdListener());
                }
            });
        }

        @JavascriptInterface
        public void showInteractionAd() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGameAdManager.showInteractionAd();
                }
            });
        }

        @JavascriptInterface
        public void showBanner() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGameAdManager.showBannerAd();
                }
            });
        }

        @JavascriptInterface
        public void hideBanner() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGameAdManager.hideBannerAd();
                }
            });
        }

        @JavascriptInterface
        public void setGameData(String gameDataJson) {
            mGameData = gameDataJson;
        }
    }

    /**
     * Shows the game-loading interstitial as soon as a source of the chain has loaded it; the
     * chain reports its shows, clicks and closes to the app itself (ad kind 11).
     */
    private class LoadingAdListener implements IAdListener {

        @Override
        public void onAdLoaded() {
            if (!isFinishing()) {
                mAdLoaderChain.showAd();
            }
        }

        @Override
        public void onAdFailed(String sdkName, int code, String msg) {
            LogFacade.info(TAG, "no game-loading interstitial: " + msg);
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdShowed() {
        }

        @Override
        public void onAdShowFailed() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onCountdownFinish() {
        }

        @Override
        public void onSkip() {
        }

        @Override
        public void onRewardFinish() {
        }
    }

    /**
     * Tells the page how its reward video went and the app of its show, click and close (ad
     * kind 1). The page gives the reward on onRewardVideoResult("complete").
     */
    private class GameRewardAdListener implements RewardAdListener {

        @Override
        public void setAdChannel(String adChannel) {
            // Every ad here is CSJ's, which CommonUtils.reportEvent names already.
        }

        @Override
        public void onAdShow() {
            CommonUtils.reportEvent(mGameInfo.getGameId(), 1, 1);
        }

        @Override
        public void onAdClick() {
            CommonUtils.reportEvent(mGameInfo.getGameId(), 1, 2);
        }

        @Override
        public void onAdClose() {
            CommonUtils.reportEvent(mGameInfo.getGameId(), 1, 3);
        }

        @Override
        public void onAdPlayComplete() {
            callJs("onRewardVideoResult", "complete");
        }

        @Override
        public void onAdError() {
            callJs("onRewardVideoResult", "error");
        }

        @Override
        public void onSkippedVideo() {
            CommonUtils.reportEvent(mGameInfo.getGameId(), 1, 4);
        }
    }
}

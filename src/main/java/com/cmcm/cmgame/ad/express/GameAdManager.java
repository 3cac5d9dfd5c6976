/*
 * Runs the ads around an H5 game: a reward video from the TTAdNative SDK, banner ads, and an
 * interstitial or full-screen video picked by a configured probability. The constructor resolves
 * ad ids from the GameInfo, falling back to GameAdConfig defaults. It also reads per-game switches
 * through CommonUtils.getConfigValue and creates the SDK loader and one shared reward interaction
 * listener. Each load method caches its ad object in a field, and the matching show method uses
 * that field; when the field is empty, the show method starts a load and returns false. Most load
 * and show paths first check that the Activity is still alive. release() nulls the Activity, so
 * those paths stop early from then on.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.NativeBannerAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.gamedata.GameAdConfig;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.CommonUtils;
import com.cmcm.cmgame.utils.RandomUtils;
import com.cmcm.cmgame.utils.X5Helper;

public class GameAdManager {

    private static final String TAG = "gamesdk_TTGameAd";
    private Activity activity;
    private ViewGroup bannerContainer;
    private ViewGroup interactionContainer;
    private String rewardVideoId;
    private String fullScreenAdId;
    private String expressInteractionId;
    private TTAdNative adNative;
    /**
     * Percentage read from interaction_ad_probability, default 0. At 100 or more only the
     * interstitial is used, at 0 or less only the full-screen video, and any value between loads
     * both and picks one at show time.
     */
    private int interactionAdProbability;
    //banner广告相关参数
    private NativeBannerAd nativeBannerAd;
    private ExpressBannerAd expressBannerAd;
    /**
     * Only the value 1 turns this banner kind on; both switches default to 1 when read.
     */
    private int showNativeBanner;
    private int showExpressBanner;
    //激励视频广告相关参数
    private RewardAdListener rewardAdListener;
    /**
     * Reward video that has loaded and is waiting to be shown. onRewardVideoAdLoad sets it, and
     * onAdClose and release() null it, so non-null means showRewardAd can play it.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * A single instance serves every reward video this manager loads, so its per-showing flags are
     * reset in onAdShow.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;
    /**
     * Built on the first loadRewardAd and reused after that, so it keeps the rewardVideoId that
     * was set at that moment.
     */
    private AdSlot rewardAdSlot;
    private String gameId;
    private String gameName;
    //全屏视频广告相关参数
    private FullScreenVideoAd fullScreenAd;
    //插屏广告相关参数
    private NativeInterstitialAd nativeInteractionAd;
    private ExpressInteractionAd interactionAd;
    /**
     * True only when X5 initialised and the isx5showad switch (default true) allows it. It forces
     * the express banner and is required for the express interstitial.
     */
    private boolean isX5ShowAd = false;

    public GameAdManager(Activity activity, GameInfo gameInfo, ViewGroup bannerContainer, ViewGroup interactionContainer) {
        initAd(activity, gameInfo, bannerContainer, interactionContainer);
    }

    private void initAd(Activity activity, GameInfo gameInfo, ViewGroup bannerContainer, ViewGroup interactionContainer) {
        this.activity = activity;
        // A null GameInfo leaves the name and id null, so the config lookups below run with a null
        // gameId.
        this.gameName = gameInfo != null ? gameInfo.getName() : null;
        this.gameId = gameInfo != null ? gameInfo.getGameId() : null;
        // Ids are resolved before the Activity check, so they are set even when the rest of setup
        // is skipped.
        fetchAdIds(gameInfo);
        this.bannerContainer = bannerContainer;
        this.interactionContainer = interactionContainer;
        // Returning here leaves adNative and the reward listener null and every switch at 0 or
        // false. Reward loads then stop at the adNative check, and the interstitial probability
        // acts as 0.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogFacade.info(TAG, "initAd error activity is null");
            return;
        }
        this.interactionAdProbability = CommonUtils.getConfigValue(gameId, "interaction_ad_probability", 0, int.class).intValue();
        this.showNativeBanner = CommonUtils.getConfigValue(gameId, "show_native_banner", 1, int.class).intValue();
        this.showExpressBanner = CommonUtils.getConfigValue(gameId, "show_express_banner", 1, int.class).intValue();
        this.isX5ShowAd = X5Helper.isX5InitSuccess() && CommonUtils.getConfigValue(gameId, "isx5showad", true, boolean.class).booleanValue();
        LogFacade.info(TAG, "initAd gameId: " + gameId + " mInteractionAdProbability: " + this.interactionAdProbability + " mShowNativeBanner: " + this.showNativeBanner + " mShowExpressBanner: " + this.showExpressBanner + " mIsX5ShowAD：" + isX5ShowAd);

        try {
            // If this fails, adNative stays null and loadRewardAd stops at its null check. No
            // reward ad ever loads.
            this.adNative = TTAdSdk.getAdManager().createAdNative(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report("createAdNative-游戏激励视频", 0, e.getMessage());
        }

        if (TextUtils.isEmpty(this.rewardVideoId)) {
            this.rewardVideoId = GameAdConfig.getDefaultRewardId();
        }
        // Created once, and only when a reward id exists; loadRewardAd returns before requesting
        // anything when the id is empty.
        if (!TextUtils.isEmpty(this.rewardVideoId) && rewardInteractionListener == null) {
            this.rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
                // Per-showing state. playCompleted is set by onVideoComplete or onRewardVerify and
                // read in onAdClose. barClicked limits action 5 to the first click of a showing.
                boolean playCompleted = false;
                boolean barClicked = false;

                @Override
                public void onAdShow() {
                    playCompleted = false;
                    barClicked = false;
                    LogFacade.debug(TAG, "rewardVideoAd show mRewardVideoADId: " + rewardVideoId);
                    reportRewardAction((byte) 1);
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    LogFacade.debug(TAG, "rewardVideoAd onAdVideoBarClick");
                    // For example, two clicks in one showing report 5, 2, 2; action 2 and
                    // onAdClick fire on every click.
                    if (!barClicked) {
                        reportRewardAction((byte) 5);
                    }
                    barClicked = true;
                    reportRewardAction((byte) 2);
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdClick();
                    }
                }

                @Override
                public void onAdClose() {
                    boolean clearTTRewardFlag = false;
                    // The flag is read only when the Activity is an H5GameActivity, and it is set
                    // back to false on the first close that sees it.
                    if (GameAdManager.this.activity instanceof H5GameActivity && ((H5GameActivity) GameAdManager.this.activity).getClearTTRewardFlag()) {
                        clearTTRewardFlag = true;
                    }
                    LogFacade.debug(TAG, "rewardVideoAd onAdClose clearTTRewardFlag: " + clearTTRewardFlag);
                    // In the flagged case only action 29 and onAdClose are sent. Otherwise action
                    // 20 and onAdClose are sent, then action 27 and onAdPlayComplete if neither
                    // onVideoComplete nor onRewardVerify fired during this showing.
                    if (clearTTRewardFlag) {
                        ((H5GameActivity) GameAdManager.this.activity).setClearTTRewardFlag(false);
                        reportRewardAction((byte) 29);
                        if (rewardAdListener != null) {
                            rewardAdListener.onAdClose();
                        }
                    } else {
                        reportRewardAction((byte) 20);
                        if (rewardAdListener != null) {
                            rewardAdListener.onAdClose();
                        }
                        if (!playCompleted) {
                            reportRewardAction((byte) 27);
                            if (rewardAdListener != null) {
                                rewardAdListener.onAdPlayComplete();
                            }
                        }
                    }
                    //清除监听器与引用,重新加载
                    if (rewardVideoAd != null) {
                        // Dropping the finished ad before reloading makes showRewardAd see null
                        // until onRewardVideoAdLoad delivers the next one.
                        rewardVideoAd.setRewardAdInteractionListener(null);
                        rewardVideoAd = null;
                    }
                    // Every close triggers the next load, so a fresh ad is normally ready for the
                    // following show.
                    loadRewardAd();
                }

                @Override
                public void onVideoComplete() {
                    playCompleted = true;
                    LogFacade.debug(TAG, "rewardVideoAd onVideoComplete");
                    reportRewardAction((byte) 22);
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdPlayComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    LogFacade.debug(TAG, "rewardVideoAd onVideoError");
                    reportRewardAction((byte) 26);
                    if (rewardAdListener != null) {
                        rewardAdListener.onAdError();
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // Verification also counts as completion, so onAdClose will not send action 27
                    // afterwards; no caller callback is made here.
                    playCompleted = true;
                    LogFacade.debug(TAG, "rewardVideoAd onRewardVerify verify: " + rewardVerify + " amount: " + rewardAmount + " name: " + rewardName);
                    reportRewardAction((byte) 23);
                }

                @Override
                public void onSkippedVideo() {
                    LogFacade.debug(TAG, "rewardVideoAd has onSkippedVideo");
                    reportRewardAction((byte) 25);
                    if (rewardAdListener != null) {
                        rewardAdListener.onSkippedVideo();
                    }
                }
            };
        }
    }

    /**
     * Each of the three ids prefers the value from the game's H5 extension. It falls back to the
     * GameAdConfig default when the extension is null or the value is empty. For example, an
     * extension with an empty reward id and a set full video id gives the default reward id and
     * the game's own full-screen id.
     */
    private void fetchAdIds(GameInfo gameInfo) {
        if (gameInfo == null) {
            this.rewardVideoId = GameAdConfig.getDefaultRewardId();
            this.fullScreenAdId = GameAdConfig.getDefaultFullScreenId();
            this.expressInteractionId = GameAdConfig.getDefaultExpressInteractionId();
        } else {
            String gameRewardVideoId = null;
            if (gameInfo.getH5Extend() != null) {
                gameRewardVideoId = gameInfo.getH5Extend().getRewardVideoID();
            }
            this.rewardVideoId = TextUtils.isEmpty(gameRewardVideoId) ? GameAdConfig.getDefaultRewardId() : gameRewardVideoId;

            String gameFullScreenAdId = null;
            if (gameInfo.getH5Extend() != null) {
                gameFullScreenAdId = gameInfo.getH5Extend().getFullVideoID();
            }
            this.fullScreenAdId = TextUtils.isEmpty(gameFullScreenAdId) ? GameAdConfig.getDefaultFullScreenId() : gameFullScreenAdId;

            String gameExpressInteractionId = null;
            if (gameInfo.getH5Extend() != null) {
                gameExpressInteractionId = gameInfo.getH5Extend().getExpressInteractionID();
            }
            this.expressInteractionId = TextUtils.isEmpty(gameExpressInteractionId) ? GameAdConfig.getDefaultExpressInteractionId() : gameExpressInteractionId;
        }
    }

    /**
     * Requests a reward video asynchronously. The result arrives in onRewardVideoAdLoad, which
     * stores it for showRewardAd. It is called again after each close and after each show that
     * found no ad.
     */
    public void loadRewardAd() {
        //初始化激励广告
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "loadRewardAd activity destroyed");
            return;
        }
        LogFacade.debug(TAG, "loadRewardAd mRewardVideoADId: " + this.rewardVideoId);

        if (TextUtils.isEmpty(this.rewardVideoId)) {
            // Action 28 is reported and no request is made.
            reportRewardAction((byte) 28);
            return;
        }
        if (rewardAdSlot == null) {
            LogFacade.debug(TAG, "loadRewardAd init ad slot and mRewardVideoADId: " + this.rewardVideoId);
            rewardAdSlot = new AdSlot.Builder()
                    .setCodeId(this.rewardVideoId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("增加玩游戏次数")
                    .setRewardAmount(1)
                    .setUserID("")
                    .setMediaExtra("")
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        }

        // The slot is built before this check, so it exists even when loading stops here.
        if (this.adNative == null) {
            LogFacade.error(TAG, "loadRewardAd init mTTAdNative is null");
            return;
        }
        this.adNative.loadRewardVideoAd(rewardAdSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogFacade.error(TAG, "loadRewardAd onError code: " + code + " message: " + message);
                reportRewardAction((byte) 21);
                ErrorReporter.report("onError-游戏激励视频", code, message);

                //激励视频加载失败时,如果开关打开,那么加载全屏视频广告
                try {
                    // The switch is read with an empty game id rather than gameId. When it is on,
                    // a failed reward load prepares a full-screen video that showRewardAd can show
                    // in its place.
                    if (CommonUtils.getConfigValue("", "replace_rewardvideo", false, boolean.class).booleanValue()) {
                        loadFullScreenAd();
                    }
                } catch (Exception e) {
                    LogFacade.error(TAG, "loadRewardAd onError exception: " + e.getMessage());
                }
            }

            @Override
            public void onRewardVideoCached() {
                LogFacade.debug(TAG, "loadRewardAd onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                LogFacade.debug(TAG, "loadRewardAd onRewardVideoAdLoad");
                // Attaching the shared listener is what routes this ad's show, click, close and
                // completion events to rewardAdListener.
                rewardVideoAd = ttRewardVideoAd;
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
            }
        });
    }

    /**
     * Returns true only when a cached reward video was handed to the SDK. Otherwise it may show a
     * full-screen video in its place, but it still returns false and starts a new reward load.
     */
    public boolean showRewardAd(RewardAdListener listener) {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "showTTRewardAd activity destroyed");
            return false;
        }
        // Kept in a field because the shared interaction listener reads it when events arrive;
        // each call replaces the previous caller's listener.
        this.rewardAdListener = listener;
        if (this.rewardAdListener != null) {
            this.rewardAdListener.setAdChannel("穿山甲");
        }

        if (rewardVideoAd == null) {
            boolean replaceRewardADSwitch = CommonUtils.getConfigValue("", "replace_rewardvideo", false, boolean.class).booleanValue();
            boolean showFullScreenAdRes = false;
            if (replaceRewardADSwitch) {
                // The wrapper forwards each event to whatever rewardAdListener holds at event
                // time, not to the listener captured at this call.
                showFullScreenAdRes = showFullScreenAdWithListener(true, new RewardAdListener() {

                    private String adChannel;

                    @Override
                    public void setAdChannel(String adChannel) {
                        this.adChannel = adChannel;
                    }

                    @Override
                    public void onAdClose() {
                        if (rewardAdListener != null) {
                            rewardAdListener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdPlayComplete() {
                        if (rewardAdListener != null) {
                            rewardAdListener.onAdPlayComplete();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (rewardAdListener != null) {
                            rewardAdListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdError() {
                        if (rewardAdListener != null) {
                            rewardAdListener.onAdError();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (rewardAdListener != null) {
                            rewardAdListener.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (rewardAdListener != null) {
                            rewardAdListener.onAdClick();
                        }
                    }
                });
            }
            // The toast appears both when the switch is off and when no full-screen ad was ready.
            if (!showFullScreenAdRes) {
                Toast.makeText(this.activity, "暂无广告", Toast.LENGTH_LONG).show();
            }
            LogFacade.info(TAG, "showTTRewardAd replaceRewardADSwitch: " + replaceRewardADSwitch + " showFullScreenAdRes: " + showFullScreenAdRes);
            // Action 4 is reported for every attempt that found no reward video, even when a
            // full-screen video was shown instead.
            reportRewardAction((byte) 4);
            loadRewardAd();
            return false;
        }
        // Further events come through rewardInteractionListener, and rewardVideoAd stays set until
        // onAdClose clears it.
        rewardVideoAd.showRewardVideoAd(this.activity);
        return true;
    }


    /**
     * The express banner wins when its id is set and either show_express_banner is 1 or X5 ads are
     * on. Only otherwise is the native banner tried, and only if its id is set and
     * show_native_banner is 1. Each kind is created once, bound to bannerContainer, and reloaded
     * on every call.
     */
    public void loadBannerAd() {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "loadBannerAd activity destroyed");
            return;
        }
        String expressBannerAdId = GameAdConfig.getExpressBannerId();
        if (!TextUtils.isEmpty(expressBannerAdId) && (this.showExpressBanner == 1 || isX5ShowAd)) {
            if (expressBannerAd == null) {
                expressBannerAd = new ExpressBannerAd(this.activity);
                expressBannerAd.setContainer(bannerContainer);
            }
            expressBannerAd.loadBannerAd(expressBannerAdId, gameName, gameId);
        } else {
            String nativeBannerAdId = GameAdConfig.getNativeBannerId();
            if (!TextUtils.isEmpty(nativeBannerAdId) && this.showNativeBanner == 1) {
                if (nativeBannerAd == null) {
                    nativeBannerAd = new NativeBannerAd();
                    nativeBannerAd.setContainer(bannerContainer);
                }
                nativeBannerAd.loadBanner(nativeBannerAdId, gameName, gameId);
            }
        }
    }

    /**
     * Shows whichever banner object exists, preferring express. With neither, it starts a load and
     * returns false, so the caller has to call again later.
     */
    public boolean showBannerAd() {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "showBannerAd activity destroyed");
            return false;
        }
        boolean result = false;
        if (expressBannerAd != null) {
            result = expressBannerAd.showBanner();
        } else if (nativeBannerAd != null) {
            result = nativeBannerAd.showBanner();
        } else {
            loadBannerAd();
        }
        return result;
    }

    /**
     * When no banner object was ever created, the container itself is hidden instead.
     */
    public void hideBannerAd() {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "hideBannerAd activity destroyed");
            return;
        }
        if (expressBannerAd != null) {
            expressBannerAd.hideBanner();
        } else if (nativeBannerAd != null) {
            nativeBannerAd.hideBanner();
        } else if (this.bannerContainer != null) {
            this.bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 上层调用加载插屏和全屏视频广告的入口
     */
    public void loadInteractionAndFullScreen() {
        // For example, 30 loads both ads so either can be shown later, 100 loads only the
        // interstitial, and 0 only the full-screen video.
        if (this.interactionAdProbability >= 100) {
            loadRealInteractionAd();
        } else if (this.interactionAdProbability <= 0) {
            loadFullScreenAd();
        } else {
            loadRealInteractionAd();
            loadFullScreenAd();
        }
    }

    public boolean showInteractionAd() {
        // At the extremes there is no fallback; with 100 or more, a missing interstitial returns
        // false without trying the full-screen video.
        if (this.interactionAdProbability >= 100) {
            return showRealInteractionAd();
        } else if (this.interactionAdProbability <= 0) {
            return showFullScreenAd();
        } else {
            // The random draw picks which kind to try first, and if that one fails the other is
            // tried, so false here means neither was ready.
            if (RandomUtils.nextInt(100) <= this.interactionAdProbability) {
                boolean showRes = showRealInteractionAd();
                if (!showRes) {
                    showRes = showFullScreenAd();
                }
                return showRes;
            } else {
                boolean showRes = showFullScreenAd();
                if (!showRes) {
                    showRes = showRealInteractionAd();
                }
                return showRes;
            }
        }
    }

    /**
     * 加载插屏广告
     *
     * @return 是否走加载流程
     */
    private boolean loadRealInteractionAd() {
        LogFacade.debug(TAG, "loadInteractionAd");
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "loadRealInteractionAd activity destroyed");
            return false;
        }
        // The express interstitial needs its id and X5 ads on, but no container. The native path
        // below needs interactionContainer and a non-empty native interstitial id from
        // GameAdConfig.
        if (!TextUtils.isEmpty(this.expressInteractionId) && isX5ShowAd) {
            if (interactionAd == null) {
                interactionAd = new ExpressInteractionAd(this.activity);
            }
            interactionAd.loadInteraction(this.expressInteractionId, this.gameName, this.gameId);
            return true;
        } else if (this.interactionContainer == null) {
            LogFacade.info(TAG, "loadInteractionAd error mInteractionAdContainer is null");
            return false;
        }
        String nativeInter = GameAdConfig.getNativeInterstitialId();
        boolean result = false;
        // Returns false without creating an ad object.
        if (TextUtils.isEmpty(nativeInter)) {
            return result;
        }
        if (nativeInteractionAd == null) {
            nativeInteractionAd = new NativeInterstitialAd(this.interactionContainer);
        }
        // A failing load is only printed, and the method still returns true because the load path
        // was entered.
        try {
            nativeInteractionAd.loadAd(nativeInter, this.gameName, this.gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean showRealInteractionAd() {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "showRealInteractionAd activity destroyed");
            return false;
        }
        // The express interstitial is preferred and counts as shown as soon as showInteraction is
        // called; the native one reports its own result.
        if (this.interactionAd != null) {
            this.interactionAd.showInteraction();
            return true;
        } else if (this.nativeInteractionAd != null) {
            return this.nativeInteractionAd.showAd(this.activity);
        } else {
            LogFacade.info(TAG, "showTrulyInteractionAd fail to reload InteractionAd");
            // With no ad object, a load starts now and this call returns false; a later call may
            // then succeed.
            loadRealInteractionAd();
        }
        return false;
    }

    /**
     * Only the native interstitial can be hidden from here. Returns false when none was created,
     * otherwise its own result.
     */
    public boolean hideNativeInteractionAd() {
        if (this.nativeInteractionAd != null) {
            return this.nativeInteractionAd.hideAd();
        }
        return false;
    }

    private void loadFullScreenAd() {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "loadFullScreenAD activity destroyed");
            return;
        }
        if (TextUtils.isEmpty(this.fullScreenAdId)) {
            LogFacade.info(TAG, "loadFullScreenAD fullScreenAdID is null");
            return;
        }
        // Created once and reused; each call asks the same object to load again with the current
        // ids.
        if (this.fullScreenAd == null) {
            this.fullScreenAd = new FullScreenVideoAd(this.activity);
        }
        this.fullScreenAd.loadAd(fullScreenAdId, gameName, gameId);
    }

    private boolean showFullScreenAd() {
        return showFullScreenAdWithListener(false, null);
    }

    /**
     * isFromReward and listener are passed straight to FullScreenVideoAd.showAd. showRewardAd
     * passes true with its forwarding wrapper, and showInteractionAd passes false with no
     * listener.
     */
    private boolean showFullScreenAdWithListener(boolean isFromReward, RewardAdListener listener) {
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            LogFacade.info(TAG, "showFullScreenAD activity destroyed");
            return false;
        }
        if (this.fullScreenAd != null) {
            boolean showRes = this.fullScreenAd.showAd(isFromReward, listener);
            LogFacade.info(TAG, "showFullScreenAD showRes: " + showRes);
            return showRes;
        } else {
            LogFacade.info(TAG, "showFullScreenAD fail to reload fullScreeAd");
            loadFullScreenAd();
            return false;
        }
    }

    /**
     * Every reward event goes through here with the same game name, reward id, labels and channel;
     * only the action byte changes.
     */
    private void reportRewardAction(byte action) {
        new gamemoneysdk_sdk_ad_action().doReportEx(gameName, rewardVideoId, "", action,
                "游戏激励视频", gameName, "激励视频", "穿山甲");
    }

    /**
     * Clears the Activity first, so every method that checks it returns early afterwards. It then
     * detaches the reward listener and lets each ad object free itself. initAd runs only from the
     * constructor, so a new manager is needed to show ads again.
     */
    public void release() {
        //清除持有引用
        this.activity = null;
        this.rewardAdSlot = null;
        this.adNative = null;
        this.rewardInteractionListener = null;

        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.setRewardAdInteractionListener(null);
            this.rewardVideoAd = null;
        }
        if (this.fullScreenAd != null) {
            this.fullScreenAd.release();
            this.fullScreenAd = null;
        }
        if (this.expressBannerAd != null) {
            expressBannerAd.destroy();
            expressBannerAd = null;
        }
        if (this.interactionAd != null) {
            interactionAd.destroy();
            interactionAd = null;
        }
        if (this.nativeBannerAd != null) {
            this.nativeBannerAd.destroy();
            this.nativeBannerAd = null;
        }
        if (this.nativeInteractionAd != null) {
            this.nativeInteractionAd.release();
            this.nativeInteractionAd = null;
        }
    }
}

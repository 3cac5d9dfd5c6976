/*
 * Loads one full-screen video ad at a time through the TTAdSdk and shows it on request, passing
 * playback events to a RewardAdListener and to two reporting paths. The loading and hasAd flags
 * gate loadAd, so at most one request is in flight and a loaded ad is never replaced. showAd
 * consumes the ad by clearing hasAd and fullScreenAd, and the close callback then calls loadAd
 * with the same ids to preload the next one. When no ad is ready, showAd reports the miss and
 * starts a load instead. After release(), every showAd returns false, since nothing sets the
 * activity again.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.ad.RewardAdListener;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.CommonUtils;

public class FullScreenVideoAd {
    /**
     * The window the ad is shown over; loader creation uses ActivityProvider's activity instead.
     */
    private Activity activity;

    /**
     * Set by a successful load and cleared when the ad is shown or released.
     */
    private TTFullScreenVideoAd fullScreenAd = null;

    // 广告插件实例
    private TTAdNative adNative;

    // 广告请求参数
    private AdSlot adSlot;

    // 代码位
    private String adId = "";

    // 是否正在加载
    private boolean loading = false;

    // 是否加载到广告
    private boolean hasAd = false;

    /**
     * Replaced on each showAd call and may be null, so every callback checks it first.
     */
    private RewardAdListener rewardListener;

    // 是否是补量广告
    private boolean isSupplement = false;

    // 广告场景id
    private String sceneId = "";

    // 游戏id
    private String gameId;

    // 是否已点击广告
    private boolean barClicked = false;

    public FullScreenVideoAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called by outside callers, by onAdClose and by showAd when nothing is ready. It returns at
     * once while a request is running or an ad is already held. codeId must not be null, since it
     * is tested with isEmpty().
     */
    public void loadAd(String codeId, String sceneId, String gameId) {

        if (!canLoad()) {
            LogFacade.debug("gamesdk_FullScreen", "loadAd not need to load Ad and mLoading: " + loading + " mHasAd: " + hasAd);
            return;
        }
        // adId starts as the empty string, so a showAd before any load makes a retry that stops
        // here without a request.
        if (codeId.isEmpty()) return;
        // 实例化广告插件
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(ActivityProvider.getActivity());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-全屏视频补量", 0,  e.getMessage());
            }
            if (adNative == null) return;
        }
        // The slot is reused while the code id is unchanged; here the loader is created before
        // this check, unlike in the express classes.
        if (adSlot == null || !adId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setExpressViewAcceptedSize(500f, 500f)
                    .build();
        }
        LogFacade.debug("gamesdk_FullScreen", "loadAd mFullScreenAdID: " + codeId);
        adId = codeId;
        this.sceneId = sceneId;
        this.gameId = gameId;
        // Set only after every early return and cleared in both onError and the load callback, so
        // canLoad blocks overlapping requests.
        loading = true;

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogFacade.error("gamesdk_FullScreen",
                        "loadAd onError mFullScreenAdID: " + adId + " code: " + code + " message: " + message);
                reportAdEvent((byte) 21);
                ErrorReporter.report("onError-" + (isSupplement?"全屏视频补量":"游戏内全屏视频"), code, message);
                // Clearing both flags lets the next loadAd, whether from showAd or a caller, try
                // again.
                loading = false;
                hasAd = false;
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogFacade.debug("gamesdk_FullScreen", "FullVideoAd loaded");
                loading = false;
                // A null ad ends like a failure, except that no error is reported.
                if (ad == null) {
                    hasAd = false;
                    return;
                }
                hasAd = true;
                fullScreenAd = ad;
                // A new listener is attached to each loaded ad. videoCompleted belongs to that
                // listener, while barClicked is a field shared by all ads.
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    boolean videoCompleted = false;
                    @Override
                    public void onAdShow() {
                        // Click state is reset on each display, so the first-click report fires
                        // once per showing.
                        videoCompleted = false;
                        barClicked = false;
                        LogFacade.debug("gamesdk_FullScreen", "FullVideoAd show");
                        reportAdEvent((byte) 1);
                        CommonUtils.reportEvent(FullScreenVideoAd.this.gameId, 4, 1);
                        if (rewardListener != null) {
                            rewardListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogFacade.debug("gamesdk_FullScreen", "FullVideoAd bar click");
                        if (!barClicked) {
                            // 只取第一次点击上报countclick
                            reportAdEvent((byte) 5);
                        }
                        barClicked = true;
                        reportAdEvent((byte) 2);
                        CommonUtils.reportEvent(FullScreenVideoAd.this.gameId, 4, 2);
                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogFacade.debug("gamesdk_FullScreen", "FullVideoAd close");
                        reportAdEvent((byte) 20);
                        CommonUtils.reportEvent(FullScreenVideoAd.this.gameId, 4, 3);
                        if (rewardListener != null) {
                            rewardListener.onAdClose();
                        }
                        // 预加载广告
                        loadAd(adId, FullScreenVideoAd.this.sceneId, FullScreenVideoAd.this.gameId);
                    }

                    @Override
                    public void onVideoComplete() {
                        videoCompleted = true;
                        LogFacade.debug("gamesdk_FullScreen", "FullVideoAd complete");
                        reportAdEvent((byte) 22);
                        if (rewardListener != null) {
                            rewardListener.onAdPlayComplete();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogFacade.debug("gamesdk_FullScreen", "FullVideoAd skipped");
                        reportAdEvent((byte) 25);
                        CommonUtils.reportEvent(FullScreenVideoAd.this.gameId, 4, 4);
                        if (rewardListener != null) {
                            rewardListener.onSkippedVideo();
                        }
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                LogFacade.debug("gamesdk_FullScreen", "FullVideoAd video cached");
            }
        });
    }

    private void reportAdEvent(byte action) {
        // The label follows isSupplement as set by the latest showAd, so load errors reported
        // before any showAd use the non-supplement label. The scene id fills both id slots, and
        // the game id is not reported.
        String channel = isSupplement ? "全屏视频补量" : "游戏内全屏视频";
        gamemoneysdk_sdk_ad_action adAction = new gamemoneysdk_sdk_ad_action();
        adAction.doReportEx("key_ad_tt", adId, sceneId, action, channel, sceneId, "全屏视频", "穿山甲");
    }

    /**
     * Stores the listener and supplement flag used by all later reports and callbacks. Without a
     * loaded ad or an activity, it reports the miss, starts a load and returns false. Otherwise it
     * shows the ad and forgets it at once, so a second call before a new load returns false.
     */
    public boolean showAd(boolean isSupplement, RewardAdListener listener) {
        rewardListener = listener;
        if (rewardListener != null) {
            rewardListener.setAdChannel("穿山甲");
        }
        this.isSupplement = isSupplement;
        if (fullScreenAd == null || activity == null) {
            reportAdEvent((byte) 4);
            loadAd(adId, sceneId, gameId);
            return false;
        }
        fullScreenAd.showFullScreenVideoAd(activity);
        // 广告展示后主动失效
        hasAd = false;
        fullScreenAd = null;
        return true;
    }

    /**
     * True only when no request is running and no ad is held.
     */
    private boolean canLoad() {
        return !loading && !hasAd;
    }

    /**
     * Clears the activity, slot, loader and held ad; the listener, ids and loading flag are kept.
     */
    public void release() {
        activity = null;
        adSlot = null;
        adNative = null;
        fullScreenAd = null;
        hasAd = false;
    }

}

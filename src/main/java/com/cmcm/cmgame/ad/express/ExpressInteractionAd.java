/*
 * Loads template interstitial ads through the TTAdSdk native ad API and shows them over the stored
 * activity. loadInteraction requests one ad, keeps it in expressAd, binds the shared interaction
 * listener and renders it. showInteraction shows the held ad and at once requests the next. If no
 * ad is held yet, it sets state 2 and loads, and onRenderSuccess shows the ad once rendering
 * finishes. Every reload and report reuses the code, scene and game ids from the last load.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.gamedata.GameAdConfig;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.CommonUtils;

import java.util.List;

public class ExpressInteractionAd {

    /**
     * Used both to create the loader and as the window the interstitial is shown over; destroy()
     * clears it.
     */
    private Activity activity;

    // 广告插件实例
    private TTAdNative adNative;

    // 广告请求参数
    private AdSlot adSlot;

    // 广告listener
    private TTNativeExpressAd.AdInteractionListener interactionListener;

    // 当前加载的插屏对象
    private TTNativeExpressAd expressAd;

    // 代码位
    private String adId;
    // 广告场景id
    private String sceneId;

    // 游戏id
    private String gameId;

    // 广告活动状态 1-已展示 2-等待广告渲染后展示 3-待命
    private int state = 3;

    public ExpressInteractionAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Repeats the last request; it runs after each show and whenever a show finds no ad held.
     */
    private void reloadInteraction() {
        loadInteraction(adId, sceneId, gameId);
    }

    /**
     * The argument order is code, scene, game, unlike ExpressBannerAd.loadBannerAd; an empty code
     * id is logged and ignored.
     */
    public void loadInteraction(String codeId, String sceneId, String gameId) {
        if (TextUtils.isEmpty(codeId)) {
            LogFacade.debug("gamesdk_ExpressInterac", "loadInteraction codeId is empty");
            return;
        }
        LogFacade.debug("gamesdk_ExpressInterac", "loadInteraction ADId:" + codeId);

        // Without an interaction config the size stays 320 by 0; when a config exists, both values
        // come from it.
        float width = 320;
        float height = 0;
        if (GameAdConfig.getInteractionAdConfig() != null) {
            height = GameAdConfig.getInteractionAdConfig().getExpress_height();
            width = GameAdConfig.getInteractionAdConfig().getExpress_width();
        }

        // Rebuilt only on first use or for a new code id. The null test runs first, so adId, still
        // null on the first call, is not dereferenced.
        if (adSlot == null || !adId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    // 期望模板广告的大小
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }
        adId = codeId;
        this.sceneId = sceneId;
        this.gameId = gameId;
        // 实例化广告插件
        if (adNative == null) {
            // Creation is retried on each load while adNative is null; on failure the error is
            // reported and the request is dropped.
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-模板插屏", 0,  e.getMessage());
            }
            if (adNative == null) return;
        }
        adNative.loadInteractionExpressAd(
                adSlot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogFacade.debug("gamesdk_ExpressInterac", "loadInteraction  onError - code: " + code + " message: " + message);
                        reportAdEvent((byte) 21);
                        ErrorReporter.report("onError-模板插屏", code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads.isEmpty()) {
                            return;
                        }
                        LogFacade.debug("gamesdk_ExpressInterac", "loadInteraction load success express : " + ads.size());
                        // The first ad replaces expressAd before it renders, so a later
                        // showInteraction may show it without waiting for onRenderSuccess.
                        expressAd = ads.get(0);
                        bindInteractionListener(expressAd);
                        expressAd.render();
                        ads.clear();
                    }
                });
    }

    /**
     * 拿到广告时binding
     */
    private void bindInteractionListener(TTNativeExpressAd ttExpressAd) {
        // Null is ignored. One listener is created lazily and shared by every ad this object
        // loads.
        if (ttExpressAd == null) return;
        if (interactionListener == null) {
            createInteractionListener();
        }
        ttExpressAd.setExpressInteractionListener(interactionListener);
    }

    /**
     * Events use the game id as the CommonUtils key. Dismiss goes only to CommonUtils, and render
     * failure only to the ad action report and the log.
     */
    private void createInteractionListener() {
        interactionListener = new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogFacade.debug("gamesdk_ExpressInterac", "onAdDismiss");
                CommonUtils.reportEvent(gameId, 8, 3);
            }

            @Override
            public void onAdClicked(View view, int type) {
                reportAdEvent((byte) 2);
                CommonUtils.reportEvent(gameId, 8, 2);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportAdEvent((byte) 1);
                CommonUtils.reportEvent(gameId, 8, 1);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportAdEvent((byte) 40);
                LogFacade.debug("gamesdk_ExpressInterac", "express onRenderFail:" + code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Shows the rendered ad only when a show was requested while none was held (state
                // 2); bindAd then sets state 1 and loads the next ad.
                if (state == 2) {
                    bindAd(activity);
                }
            }
        };
    }

    public boolean showInteraction() {
        return bindAd(activity);
    }

    /**
     * The activity parameter shadows the field, and every caller passes the field. With an ad
     * held, state becomes 1, the ad is shown and a new one is requested. If showing throws, it
     * returns false with state already at 1.
     */
    private boolean bindAd(Activity activity) {
        LogFacade.debug("gamesdk_ExpressInterac", "bindAd");
        if (expressAd == null) {
            state = 2;
            reloadInteraction();
            return false;
        }
        try {
            state = 1;
            expressAd.showInteractionExpressAd(activity);
            reloadInteraction();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears the activity, listener and loader; expressAd, slot and ids stay set.
     */
    public void destroy() {
        activity = null;
        interactionListener = null;
        adNative = null;
    }

    /**
     * Reports put the scene id in both id slots, whereas the banner uses the game id there.
     */
    private void reportAdEvent(byte action) {
        String channel = "模板插屏";
        gamemoneysdk_sdk_ad_action adAction = new gamemoneysdk_sdk_ad_action();
        adAction.doReportEx(sceneId, adId, "", action, channel, sceneId, channel, "穿山甲");
    }
}

/*
 * Loads and shows one template interstitial ad for the game list. loadAd builds or reuses an ad
 * slot, creates the native ad client on first use and requests an ad. When the ad loads, the first
 * one gets a shared interaction listener and is rendered, and a successful render calls showAd
 * against the stored activity. SDK callbacks feed reportEvent with an action code; show and click
 * also go to CommonUtils.recordAdAction, and show also reaches the optional AdShowListener.
 * release drops the activity, listener and client; the client and listener are rebuilt on next
 * use, but the activity is not restored.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.ad.AdShowListener;
import com.cmcm.cmgame.gamedata.GameAdConfig;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.CommonUtils;

import java.util.List;

public class InteractionAdLoader {

    /**
     * Most recently loaded ad; showAd acts on it, and each successful load replaces it.
     */
    private TTNativeExpressAd expressAd;

    private Activity activity;
    private AdSlot adSlot;
    private AdShowListener listener;
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    private TTAdNative adNative;
    /**
     * Code id of the slot currently built; loadAd compares against it to decide whether to
     * rebuild, and every report sends it.
     */
    private String lastCodeId;
    private String gameId = "";
    private String gameName = "";

    public InteractionAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdShowListener adShowListener) {
        this.listener = adShowListener;
    }

    public void loadAd(String codeId) {
        if (TextUtils.isEmpty(codeId)) {
            LogFacade.debug("gamesdk_GL_EI_AD", "loadInteraction codeId is empty");
            return;
        }
        LogFacade.debug("gamesdk_GL_EI_AD", "loadInteraction ADId:" + codeId);
        // The defaults of width 320 and height 0 apply only when no GameAdConfig is available;
        // otherwise both values come from the config.
        float expressHeight = 0;
        float expressWidth = 320;
        if (GameAdConfig.getAdConfig() != null) {
            expressHeight = GameAdConfig.getAdConfig().getExpress_height();
            expressWidth = GameAdConfig.getAdConfig().getExpress_width();
        }
        // On the first call adSlot is null, so the short-circuit keeps the still-null lastCodeId
        // from being dereferenced. Switching from id A to id B builds a new slot, while repeating
        // the same id reuses the old one.
        if (adSlot == null || !lastCodeId.equals(codeId)) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(640, 320)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .build();
        }
        lastCodeId = codeId;
        // Created once per loader. If creation throws, the error is reported and this load is
        // dropped; the next loadAd tries again.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager()
                        .createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.reportError("createAdNative-游戏列表模板插屏", 0, e.getMessage());
            }
            if (adNative == null) {
                return;
            }
        }
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogFacade.debug("gamesdk_GL_EI_AD", "loadInteraction  onError - code: " + code + " message: " + message);
                reportEvent((byte) 21);
                ErrorReporter.reportError("onError-游戏列表模板插屏", code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used, and the list is cleared once rendering has started.
                if (ads.isEmpty()) {
                    return;
                }
                LogFacade.debug("gamesdk_GL_EI_AD", "loadInteraction load success express : " + ads.size());
                expressAd = ads.get(0);
                attachInteractionListener(expressAd);
                expressAd.render();
                ads.clear();
            }
        });
    }

    /**
     * The listener is created on first need and then shared by every ad this loader loads.
     */
    private void attachInteractionListener(TTNativeExpressAd interactionAd) {
        if (interactionAd == null) {
            return;
        }
        if (interactionListener == null) {
            createInteractionListener();
        }
        //设置广告互动监听回调
        interactionAd.setExpressInteractionListener(interactionListener);
    }

    private void createInteractionListener() {
        // Action bytes sent from here are 2 on click, 1 on show and 40 on render failure; the load
        // error path sends 21.
        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                reportEvent((byte) 2);
                CommonUtils.recordAdAction(gameName, 10, 2);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportEvent((byte) 1);
                CommonUtils.recordAdAction(gameName, 10, 1);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportEvent((byte) 40);
                LogFacade.debug("gamesdk_GL_EI_AD", "express onRenderFail:" + code + ":" + msg);
            }

            // Showing is driven by render success, so an ad whose render fails is never shown.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showAd();
            }
        };
    }

    /**
     * Returns false when no ad has loaded or the SDK call throws; the render callback ignores the
     * result.
     */
    private boolean showAd() {
        LogFacade.debug("gamesdk_GL_EI_AD", "bindAd");
        if (expressAd == null) {
            return false;
        }
        try {
            expressAd.showInteractionExpressAd(activity);
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * expressAd and adSlot are kept, so a later loadAd with the same code id reuses the slot.
     */
    public void release(){
        this.activity = null;
        this.interactionListener = null;
        this.adNative = null;
    }

    /**
     * Each call builds a new report event carrying gameId, the last code id and the given action
     * byte.
     */
    private void reportEvent(byte action) {
        gamemoneysdk_sdk_ad_action event = new gamemoneysdk_sdk_ad_action();
        event.doReportEx(gameId, lastCodeId, "", action, "游戏列表模板插屏", gameId, "模板插屏", "穿山甲");
    }
}

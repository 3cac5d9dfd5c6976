/*
 * Loads template-rendered banner ads through the TTAdSdk native ad API and places the rendered
 * view in a container the caller supplies. loadBannerAd requests one ad, and the load callback
 * binds the shared interaction listener and a dislike callback before rendering it.
 * onRenderSuccess then stores the view in adView. showBanner puts adView into the container and at
 * once requests the next ad; if nothing has rendered yet, it sets state 2 and loads, so the next
 * render success shows the banner itself. setContainer must be called before showing, and every
 * reload reuses the code, game and scene ids from the last load.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.gamedata.GameAdConfig;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.CommonUtils;

import java.util.List;

public class ExpressBannerAd {

    /**
     * Used to create the ad loader and to attach the dislike dialog; destroy() clears it.
     */
    private Activity activity;

    // 广告活动状态 1-已展示 2-等待广告渲染后展示 3-待命
    private int state = 3;

    // ad所在父布局
    private ViewGroup container;

    // 广告插件实例
    private TTAdNative adNative;

    // 广告请求参数
    private AdSlot adSlot;

    // 广告listener
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    // 代码位
    private String adId;

    // 游戏id
    private String gameId;

    // 场景id
    private String sceneId;

    // adView
    private View adView;

    public ExpressBannerAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must be set before showing: without it showBanner returns false and hideBanner does nothing.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Repeats the last request with the stored code, game and scene ids; it runs after every
     * successful show and whenever a show finds no rendered view.
     */
    private void reloadAd() {
        loadBannerAd(adId, gameId, sceneId);
    }

    /**
     * An empty code id is logged and ignored, leaving all stored ids unchanged. The argument order
     * is code, game, scene, unlike ExpressInteractionAd.loadInteraction, which takes code, scene,
     * game.
     */
    public void loadBannerAd(String codeId, String gameId, String sceneId) {
        if (TextUtils.isEmpty(codeId)) {
            LogFacade.debug("gamesdk_ExpressBanner", "loadBannerAd codeId is empty");
            return;
        }
        LogFacade.debug("gamesdk_ExpressBanner", "loadBannerAd ADId:" + codeId);

        // The defaults of 320 wide and 0 high apply only when there is no banner config; when a
        // config exists, it replaces both values.
        int width = 320;
        int height = 0;
        if (GameAdConfig.getBannerAdConfig() != null) {
            width = GameAdConfig.getBannerAdConfig().getExpress_width();
            height = GameAdConfig.getBannerAdConfig().getExpress_height();
        }

        // The slot is rebuilt only on first use or when the code id changes. adSlot is tested
        // first, so adId, still null on the first call, is never dereferenced.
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
        // The ids are stored before the loader exists, so reloadAd and the event reports use them
        // even if loader creation fails below.
        adId = codeId;
        this.gameId = gameId;
        this.sceneId = sceneId;
        // 实例化广告插件
        if (adNative == null) {
            // Creation is attempted on each load while adNative is null; on failure the error is
            // reported and the load is abandoned.
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report("createAdNative-模板banner", 0,  e.getMessage());
            }
            if (adNative == null) return;
        }
        adNative.loadBannerExpressAd(
                adSlot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        LogFacade.debug("gamesdk_ExpressBanner", "loadExpressBannerAd  onError - code: " + code + " message: " + message);
                        reportAdEvent((byte) 21);
                        ErrorReporter.report("onError-模板banner", code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty result is ignored, and any earlier adView stays in place.
                        if (ads.isEmpty()) {
                            return;
                        }
                        LogFacade.debug("gamesdk_ExpressBanner", "load success express : " + ads.size());
                        // Listeners are bound before render() so that onRenderSuccess, which fills
                        // adView, reaches this object; only the first ad is used, and it is then
                        // removed from the list.
                        setupDislike(ads);
                        ads.get(0).render();
                        ads.remove(0);
                    }
                });
    }

    /**
     * Attaches the lazily created shared listener and a new dislike callback to the first ad.
     * Choosing a dislike reason empties the container but leaves state and adView unchanged.
     */
    private void setupDislike(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) return;
        if (interactionListener == null) {
            createInteractionListener();
        }
        TTAdDislike.DislikeInteractionCallback callback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                LogFacade.debug("gamesdk_ExpressBanner", "express dislike:" + value);
                container.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        };

        if (ads.size() > 0) {
            ads.get(0).setExpressInteractionListener(interactionListener);
            // dislike 回调
            ads.get(0).setDislikeCallback(activity, callback);
        }

    }

    /**
     * One listener serves every banner loaded by this object. Show and click events go to both
     * reporting paths, with the scene id as the CommonUtils key; render failure is only reported
     * and logged.
     */
    private void createInteractionListener () {
        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                reportAdEvent((byte) 2);
                CommonUtils.reportEvent(sceneId, 7, 2);
            }

            @Override
            public void onAdShow(View view, int type) {
                reportAdEvent((byte) 1);
                CommonUtils.reportEvent(sceneId, 7, 1);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                reportAdEvent((byte) 40);
                LogFacade.debug("gamesdk_ExpressBanner", "express onRenderFail:" + code + ":" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The newest rendered view always replaces adView. It is shown at once only when a
                // show is pending (state 2); the reload that follows a successful show leaves
                // state at 1, so its view waits for the next showBanner.
                adView = view;
                if (state == 2) {
                    showAdInContainer();
                }
            }
        };
    }

    /**
     * Hides the container without removing its children and returns to idle; with no container,
     * even the state is left as it is.
     */
    public void hideBanner() {
        if (container != null) {
            container.setVisibility(View.GONE);
            state = 3;
        }
    }

    public boolean showBanner() {
        if (container == null) {
            return false;
        }
        return showAdInContainer();
    }

    /**
     * There are three outcomes. With no container, it sets idle and returns false. With no
     * rendered view, it sets state 2 and reloads, so onRenderSuccess later calls back here.
     * Otherwise the view replaces the container's children, becomes visible, and a fresh ad is
     * requested for the next show. If adding the view throws, it returns false with state already
     * at 1.
     */
    private boolean showAdInContainer() {
        if (container == null) {
            state = 3;
            return false;
        }
        if (adView == null){
            state = 2;
            reloadAd();
            return false;
        }
        try {
            state = 1;
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
            reloadAd();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Drops the activity, listener and loader; container, adView, slot and ids stay set.
     */
    public void destroy() {
        activity = null;
        interactionListener = null;
        adNative = null;
    }

    /**
     * Each report puts the game id in both id slots, together with the last loaded code id and the
     * fixed banner channel label.
     */
    private void reportAdEvent(byte action) {
        String channel = "模板banner";
        gamemoneysdk_sdk_ad_action adAction = new gamemoneysdk_sdk_ad_action();
        adAction.doReportEx(gameId, adId, "", action, channel, gameId, channel, "穿山甲");
    }
}

/*
 * Drives a native interstitial ad drawn into a caller-supplied container that holds the expected
 * child views. loadAd stores the position id and game data, clears the queue and requests ads.
 * Loaded ads go into adList, and showNextAd binds the head of the queue into the views, registers
 * them for clicks and exposure, and removes it; when the queue is empty it fetches more instead.
 * showAd reveals the container only once an ad has been bound. hideAd and the close area hide the
 * container and immediately bind or fetch the next ad, so an ad is prepared ahead of each showing.
 */
package com.cmcm.cmgame.ad.express;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.CommonUtils;
import com.cmcm.cmgame.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeInterstitialAd {

    /**
     * Only ever receives the default entry from initAdPriority, so after construction it is
     * non-empty and hasPriority is true.
     */
    private List<String> adPriorities = new ArrayList<>();

    private ImageView imageView, iconView, logoView;
    private TextView titleView, descView;
    private Button downloadButton, detailButton;

    /**
     * Set when an ad has been bound into the views; cleared when the queue empties or loading
     * gives up. showAd reads it to decide visibility.
     */
    private boolean hasAdReady = false;

    private ViewGroup container;

    private AdSlot adSlot;
    private TTAdNative adNative;
    private String posId;
    /**
     * Counts retries after load errors; reset whenever a new load is issued or an ad is bound.
     */
    private int retryCount = 0;
    private List<TTNativeAd> adList;
    private TTAdNative.NativeAdListener nativeAdListener;
    private String gameName, gameId;
    /**
     * Keeps each registered ad to one reported show event.
     */
    private boolean exposed = false;

    /**
     * initViews needs the container to hold every ad view id; if the close area is missing,
     * setting its listener throws.
     */
    public NativeInterstitialAd(ViewGroup container) {
        adList = new ArrayList<>();
        this.container = container;
        LogFacade.debug("gamesdk_InterAD", "mGameName - " + gameName);
        initAdPriority();
        initViews();
    }

    public void loadAd(String posId, String gameName, String gameId) {
        this.posId = posId;
        this.gameName = gameName;
        this.gameId = gameId;
        reloadAd();
    }

    private boolean hasPriority() {
        return adPriorities != null && !adPriorities.isEmpty();
    }

    private void initAdPriority() {
        if (adPriorities.isEmpty()) {
            adPriorities.add("key_ad_tt");
            LogFacade.debug("gamesdk_InterAD", "initAdPriority default ad：key_ad_tt");
        }
    }

    private void initViews() {
        imageView = container.findViewById(R.id.cmgame_sdk_image_view_ad);
        iconView = container.findViewById(R.id.cmgame_sdk_icon_ad);
        titleView = container.findViewById(R.id.cmgame_sdk_ad_title);
        descView = container.findViewById(R.id.cmgame_sdk_text_ad);
        downloadButton = container.findViewById(R.id.cmgame_sdk_button_ad_download);
        detailButton = container.findViewById(R.id.cmgame_sdk_button_ad_detail);
        logoView = container.findViewById(R.id.cmgame_sdk_old_interaction_ad_logo);
        RelativeLayout closeAreaView = container.findViewById(R.id.cmgame_sdk_close_button_area);
        // Closing hides the container but keeps its layout space, and advances the queue so the
        // next ad is ready.
        closeAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    container.setVisibility(View.INVISIBLE);
                    showNextAd();
                }
            }
        });
        adjustLayout();
    }

    private void adjustLayout() {
        // The image height is 0.527 of the reported screen width; a width of 1080 px gives (int)
        // 569.16 = 569.
        int adImageHeight = (int) (DeviceUtils.getWidth(ActivityProvider.getContext()) * 0.527);

        RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imgLp.height = adImageHeight;
        imageView.setLayoutParams(imgLp);

        // Places the logo 30 dp above the image's bottom edge. If 30 dp converts to 90 px, a 569
        // px image puts the logo at top margin 479.
        int marginTop = (int) (adImageHeight - DeviceUtils.dip2px(ActivityProvider.getContext(), 30.0F));
        RelativeLayout.LayoutParams logoLp = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        logoLp.topMargin = marginTop;
        logoView.setLayoutParams(logoLp);
    }

    /**
     * Dropping adSlot forces requestAd to rebuild the slot with the current posId.
     */
    private void reloadAd() {
        adList.clear();
        adSlot = null;
        requestAd();
    }

    private void requestAd() {
        // An empty position id stops the request and leaves hasAdReady unchanged.
        if (posId.isEmpty()) {
            return;
        }
        // The client and slot are rebuilt together when either is missing. If creating the client
        // throws, the slot is still built but no load is issued.
        if (adNative == null || adSlot == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(ActivityProvider.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.reportError("createAdNative-游戏内插屏", 0, e.getMessage());
            }
            adSlot = new AdSlot.Builder()
                    .setCodeId(posId)
                    .setSupportDeepLink(true)
                    .setNativeAdType(2)
                    .setImageAcceptedSize(720, 380)
                    .setRewardName("金币")
                    .setRewardAmount(3)
                    .setAdCount(1)
                    .setUserID("user123")
                    .build();
            LogFacade.debug("gamesdk_InterAD", "initAd mTTPosId: " + posId);
        }
        // A fresh listener is made on every request and kept, so retries and showNextAd can reuse
        // it.
        nativeAdListener = new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogFacade.debug("gamesdk_InterAD", "loadH5Interaction onError - code: " + code + " message: " + message);
                // 失败时最多重试3次
                if (retryCount < 3) {
                    // The counter goes 0, 1, 2, 3, so at most four load attempts run in a row. The
                    // fourth error resets the counter, clears readiness and reports action 21.
                    retryCount++;
                    if (adNative != null) {
                        adNative.loadNativeAd(adSlot, nativeAdListener);
                    }
                } else {
                    retryCount = 0;
                    hasAdReady = false;
                    reportSimpleEvent((byte) 21);
                    ErrorReporter.reportError("onError-游戏内插屏", code, message);
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // A null or empty result only clears readiness; no new request is made here.
                if (ads == null || ads.size() <= 0) {
                    hasAdReady = false;
                    return;
                }
                // New ads are appended after any still queued. showNextAd then binds the head
                // right away, replacing what the views currently show.
                adList.addAll(ads);
                for (TTNativeAd ad : adList) {
                    LogFacade.debug("gamesdk_InterAD", "loadH5Interaction onNativeAdLoad" + " mTTPosId: " + posId + " size: " + ad.getTitle());
                }
                showNextAd();
            }
        };

        if (adNative != null) {
            adNative.loadNativeAd(adSlot, nativeAdListener);
        }
        retryCount = 0;
    }

    private void registerAdView(TTNativeAd ad) {
        // Resetting here lets the newly registered ad report its own first show.
        exposed = false;
        List<View> clickViews = new ArrayList<>();
        clickViews.add(imageView);
        clickViews.add(downloadButton);
        clickViews.add(detailButton);
        clickViews.add(iconView);
        clickViews.add(titleView);
        clickViews.add(descView);
        ad.registerViewForInteraction(container, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            // Both click callbacks send action 2 with the ad title as the vendor field, and record
            // action 2 against the game id.
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                LogFacade.debug("gamesdk_InterAD", "onAdClicked");
                String adVendor = ad != null ? ad.getTitle() : "";
                reportEvent((byte) 2, adVendor);
                CommonUtils.recordAdAction(gameId, 5, 2);
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogFacade.debug("gamesdk_InterAD", "onAdCreativeClick");
                String adVendor = ad != null ? ad.getTitle() : "";
                reportEvent((byte) 2, adVendor);
                CommonUtils.recordAdAction(gameId, 5, 2);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                String adVendor = ad != null ? ad.getTitle() : "";
                if (!exposed) {
                    exposed = true;
                    LogFacade.debug("gamesdk_InterAD", "onAdShow" + " mTTPosId: " + posId);
                    reportEvent((byte) 1, adVendor);
                    CommonUtils.recordAdAction(gameId, 5, 1);
                } else {
                    LogFacade.debug("gamesdk_InterAD", "onAdShow and not report");
                }
            }
        });
    }

    private void reportSimpleEvent(byte action) {
        reportEvent(action, "");
    }

    private void reportEvent(byte action, String adVendor) {
        gamemoneysdk_sdk_ad_action event = new gamemoneysdk_sdk_ad_action();
        event.doReportEx(gameName, posId, adVendor, action, "游戏内插屏", gameName, "插屏", "穿山甲");
    }

    /**
     * A missing icon or image URL leaves the previous picture in place. Any exception is printed
     * and swallowed, which can leave the views partly updated.
     */
    private void bindAdContent(TTNativeAd ad) {
        if (ad == null) {
            return;
        }
        try {
            LogFacade.debug("gamesdk_InterAD", "bindTouTiaoAd mTTPosId: " + posId);
            if (ad.getIcon() != null && !TextUtils.isEmpty(ad.getIcon().getImageUrl())) {
                ImageLoader.loadImage(ActivityProvider.getContext(), ad.getIcon().getImageUrl(), iconView);
            }
            if (ad.getImageList() != null && ad.getImageList().size() > 0 && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
                ImageLoader.loadImage(ActivityProvider.getContext(), ad.getImageList().get(0).getImageUrl(), imageView);
            }
            descView.setText(ad.getDescription());
            titleView.setText(ad.getTitle());
            logoView.setImageBitmap(ad.getAdLogo());
            // Download-type ads show the download button; every other interaction type shows the
            // detail button instead.
            if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                downloadButton.setVisibility(View.VISIBLE);
                detailButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                detailButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Because hasPriority is true after construction, this always ends in updateVisibility.
     */
    public boolean showAd(Activity activity) {
        if (hasPriority()) {
            return updateVisibility(activity);
        } else {

            return false;
        }
    }

    private boolean updateVisibility(Activity activity) {
        // Uses GONE rather than INVISIBLE when no ad is ready, so the container takes no layout
        // space. That case reports action 4 and returns false.
        container.setVisibility(hasAdReady ? View.VISIBLE : View.GONE);
        if (!hasAdReady) {
            reportSimpleEvent((byte) 4);
        }
        return hasAdReady;
    }

    /**
     * Returns true only when the container was visible; hiding advances the queue, so the next
     * showAd may find a fresh ad.
     */
    public boolean hideAd() {
        if (container == null) {
            return false;
        }
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.INVISIBLE);
            showNextAd();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Consumes one queued ad per call: with two queued, the first is bound and removed, leaving
     * one for the next hide. With none queued, readiness is cleared and a load runs with the
     * stored slot and listener; after release, requestAd rebuilds them instead.
     */
    private void showNextAd() {
        try {
            if (adList != null && adList.size() > 0) {
                hasAdReady = true;
                TTNativeAd item = adList.get(0);
                bindAdContent(item);
                registerAdView(item);
                adList.remove(item);
                retryCount = 0;
            } else {
                hasAdReady = false;
                if (adNative != null && adSlot != null && nativeAdListener != null) {
                    adNative.loadNativeAd(adSlot, nativeAdListener);
                    retryCount = 0;
                } else {
                    requestAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The queue is kept. A later showNextAd with an empty queue goes through requestAd, which
     * rebuilds the client and slot.
     */
    public void release(){
        this.adSlot = null;
        this.adNative = null;
        this.nativeAdListener = null;
    }
}

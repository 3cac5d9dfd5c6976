/*
 * Loads one native ad from the TT ad SDK into bannerAd and, on request, inflates a banner view
 * with its title and first image into the container, registering the view for click and show
 * callbacks. setContainer must come first, because loading and showing both return early without a
 * container. loadBanner keeps its ids so that showBanner can reload with them. Load errors, shows
 * and clicks are reported through gamemoneysdk_sdk_ad_action and, for shows and clicks, through
 * CommonUtils.reportEvent with ad kind 2.
 */
package com.cmcm.cmgame.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.image.ImageLoader;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.cmgame.report.ErrorReporter;
import com.cmcm.cmgame.report.gamemoneysdk_sdk_ad_action;
import com.cmcm.cmgame.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-game native banner (ad kind 2): a CSJ native ad bound into a small view of its own in the
 * banner container.
 */
public class NativeBannerAd {
    private static final String TAG = "gamesdk_NativeBanner";
    /**
     * Null before setContainer and after destroy.
     */
    private ViewGroup container;
    /**
     * Filled asynchronously by the load callback; a later successful load replaces it.
     */
    private TTNativeAd bannerAd;
    /**
     * Kept so that showBanner can reload with the same ids.
     */
    private String adId, gameName, gameId;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void loadBanner(String adId, String gameName, String gameId) {
        this.adId = adId;
        this.gameName = gameName;
        this.gameId = gameId;
        // The ids are stored before this check, so a later reload uses them.
        if (container == null) {
            return;
        }
        // Requests a single ad whose image is sized 600 by 150.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 150)
                .setNativeAdType(1)
                .setAdCount(1)
                .build();
        TTAdNative adNative;
        // If creating the loader throws, the error is reported and no request goes out.
        try {
            adNative = TTAdSdk.getAdManager().createAdNative(container.getContext());
        } catch (Exception e) {
            ErrorReporter.report("createAdNative-游戏内banner", 0, e.getMessage());
            return;
        }
        adNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                LogFacade.error(TAG, "loadBanner onError code: " + code + " message: " + message);
                report((byte) 21, "");
                ErrorReporter.report("onError-游戏内banner", code, message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // An empty result leaves any earlier ad in place.
                if (ads != null && !ads.isEmpty()) {
                    bannerAd = ads.get(0);
                }
            }
        });
    }

    /**
     * Binds the loaded ad into the container and shows it; without an ad it loads one and
     * returns false.
     */
    public boolean showBanner() {
        if (container == null) {
            return false;
        }
        // The reload is asynchronous, so this call never shows a banner; a later call can show it
        // once the ad has arrived.
        if (bannerAd == null) {
            report((byte) 4, "");
            loadBanner(adId, gameName, gameId);
            return false;
        }
        // Clears earlier banners so that repeated shows don't stack views.
        container.removeAllViews();
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.cmgame_sdk_native_banner, container, false);
        TextView titleView = view.findViewById(R.id.cmgame_sdk_banner_title);
        titleView.setText(bannerAd.getTitle());
        ImageView imageView = view.findViewById(R.id.cmgame_sdk_banner_image);
        // The image is loaded only when the list is non-empty and its first URL is non-empty;
        // otherwise the view keeps its layout default.
        if (bannerAd.getImageList() != null && !bannerAd.getImageList().isEmpty()
                && !TextUtils.isEmpty(bannerAd.getImageList().get(0).getImageUrl())) {
            ImageLoader.loadImage(container.getContext(), bannerAd.getImageList().get(0).getImageUrl(), imageView);
        }
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        // The whole inflated view serves as both click and creative view, so either callback
        // reports a click as action 2 and ad kind 2.
        bannerAd.registerViewForInteraction(container, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View v, TTNativeAd ad) {
                report((byte) 2, ad.getTitle());
                CommonUtils.reportEvent(gameId, 2, 2);
            }

            @Override
            public void onAdCreativeClick(View v, TTNativeAd ad) {
                report((byte) 2, ad.getTitle());
                CommonUtils.reportEvent(gameId, 2, 2);
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                report((byte) 1, ad.getTitle());
                CommonUtils.reportEvent(gameId, 2, 1);
            }
        });
        return true;
    }

    /**
     * Only hides the container; the ad and the view stay, and the next showBanner rebinds the same
     * ad.
     */
    public void hideBanner() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * After this, loading and showing return early until setContainer is called again.
     */
    public void destroy() {
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
        bannerAd = null;
    }

    /**
     * Every report carries the same fixed placement, type and network strings, with the game name
     * in two fields.
     */
    private void report(byte action, String adTitle) {
        new gamemoneysdk_sdk_ad_action().doReportEx(gameName, adId, adTitle, action, "游戏内banner", gameName, "banner", "穿山甲");
    }
}

/*
 * Stand-in for TTAdNative of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry
 * serves. Every load answers on the main thread with one placeholder ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdPlaceholder;

public class TTAdNative {

    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    /** The answer comes at once, well inside timeoutMs. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        // The timeoutMs argument is ignored and onTimeout and onError are never called, unlike the
        // real SDK, which requests the ad over the network and reports failures and timeouts
        // through these callbacks.
        AdPlaceholder.onMain(() -> listener.onSplashAdLoad(new TTSplashAd(mContext)));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        AdPlaceholder.onMain(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        AdPlaceholder.onMain(() -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, false, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, false, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, false, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, true, listener);
    }

    private void loadExpress(AdSlot slot, boolean video, NativeExpressAdListener listener) {
        // The slot's requested ad count is ignored: the list always holds exactly one placeholder,
        // and onError is never called.
        AdPlaceholder.onMain(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new TTNativeExpressAd(mContext, slot, video));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        AdPlaceholder.onMain(() -> {
            List<TTNativeAd> ads = new ArrayList<>();
            ads.add(new TTNativeAd());
            listener.onNativeAdLoad(ads);
        });
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }
}

/*
 * Stand-in for KsLoadManager of the KS ad SDK (com.kwad.sdk.api), which no registry serves. Every
 * load answers on the main thread with one placeholder ad.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdPlaceholder;

/**
 * Each load here ignores its scene and answers at once with a placeholder, never calling onError,
 * while the KS SDK fetches ads for the scene's position and reports a failed load through onError.
 */
public class KsLoadManager {

    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdPlaceholder.onMain(() -> listener.onRewardVideoAdLoad(one(new KsRewardVideoAd())));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdPlaceholder.onMain(() -> listener.onFullScreenVideoAdLoad(one(new KsFullScreenVideoAd())));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdPlaceholder.onMain(() -> listener.onSplashScreenAdLoad(new KsSplashScreenAd()));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        AdPlaceholder.onMain(() -> listener.onDrawAdLoad(one(new KsDrawAd())));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdPlaceholder.onMain(() -> listener.onFeedAdLoad(one(new KsFeedAd())));
    }

    private static <T> List<T> one(T ad) {
        List<T> ads = new ArrayList<>();
        ads.add(ad);
        return ads;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }
}

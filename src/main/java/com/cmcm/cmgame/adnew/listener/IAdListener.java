/*
 * Callbacks an ad loader makes as an ad loads, shows, is clicked, skipped, closed or earns its
 * reward.
 */
package com.cmcm.cmgame.adnew.listener;

/**
 * 广告加载和展示的回调
 */
public interface IAdListener {
    void onAdLoaded();

    void onAdFailed(String sdkName, int code, String msg);

    void onAdClicked();

    void onAdShowed();

    void onAdShowFailed();

    void onAdClosed();

    void onCountdownFinish();

    void onSkip();

    void onRewardFinish();
}

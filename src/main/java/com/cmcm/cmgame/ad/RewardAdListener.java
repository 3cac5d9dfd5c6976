package com.cmcm.cmgame.ad;

/**
 * Events of a reward video (or of the full-screen video shown in its place).
 */
public interface RewardAdListener {
    void setAdChannel(String adChannel);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdPlayComplete();

    void onAdError();

    void onSkippedVideo();
}

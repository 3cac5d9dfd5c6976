/*
 * Stand-in for TTRewardVideoAd of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry
 * serves. Shown, it plays the placeholder video full screen: show; then, played to the end, video
 * complete and the slot's reward verified; then close. Back skips the video.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.AdPlaceholder;

public class TTRewardVideoAd {

    private final AdSlot mSlot;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(AdSlot slot) {
        mSlot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = mListener;
        AdPlaceholder.showScreen(activity, null, true, new AdPlaceholder.Screen() {
            @Override
            public void shown() {
                l.onAdShow();
            }

            @Override
            public void clicked() {
                l.onAdVideoBarClick();
            }

            @Override
            public void completed() {
                l.onVideoComplete();
                l.onRewardVerify(true, mSlot.mRewardAmount, mSlot.mRewardName, 0, "");
            }

            @Override
            public void skipped() {
                l.onSkippedVideo();
            }

            @Override
            public void closed() {
                l.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onSkippedVideo();
    }
}

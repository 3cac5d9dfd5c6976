/*
 * Stand-in for KsRewardVideoAd of the KS ad SDK (com.kwad.sdk.api), which no registry serves.
 * Shown, it plays the placeholder video full screen: play start; then, played to the end, play
 * end and reward verified; then the page is dismissed. Back closes it earlier.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdPlaceholder;

public class KsRewardVideoAd {

    private RewardAdInteractionListener mListener;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        final RewardAdInteractionListener l = mListener;
        AdPlaceholder.showScreen(activity, null, true, new AdPlaceholder.Screen() {
            @Override
            public void shown() {
                l.onVideoPlayStart();
            }

            @Override
            public void clicked() {
                l.onAdClicked();
            }

            @Override
            public void completed() {
                l.onVideoPlayEnd();
                l.onRewardVerify();
            }

            @Override
            public void closed() {
                l.onPageDismiss();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}

/*
 * Stand-in for TTFullScreenVideoAd of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no
 * registry serves. Shown, it plays the placeholder video full screen: show; video complete when
 * played to the end, or skipped on Back; then close.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.AdPlaceholder;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener mListener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        final FullScreenVideoAdInteractionListener l = mListener;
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

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}

/*
 * Stand-in for KsFullScreenVideoAd of the KS ad SDK (com.kwad.sdk.api), which no registry serves.
 * Shown, it plays the placeholder video full screen: play start; play end when played to the
 * end, or skipped on Back; then the page is dismissed.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import adstandin.AdPlaceholder;

public class KsFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener mListener;

    KsFullScreenVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final FullScreenVideoAdInteractionListener l = mListener;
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
            }

            @Override
            public void skipped() {
                l.onSkippedVideo();
            }

            @Override
            public void closed() {
                l.onPageDismiss();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}

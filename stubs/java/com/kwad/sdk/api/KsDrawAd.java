/*
 * Stand-in for KsDrawAd of the KS ad SDK (com.kwad.sdk.api), which no registry serves. Its view is
 * the placeholder block: on screen it reports the show and the video's start, and the video's end
 * after its length; a tap on it is a click.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstandin.AdPlaceholder;

public class KsDrawAd {

    private AdInteractionListener mListener;
    private View mView;

    KsDrawAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public View getDrawView(Context context) {
        if (mView == null) {
            mView = new AdPlaceholder(context);
            mView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdClicked();
                }
            });
            AdPlaceholder.whenShown(mView, () -> {
                if (mListener != null) {
                    mListener.onAdShow();
                    mListener.onVideoPlayStart();
                }
                AdPlaceholder.onMain(() -> {
                    if (mListener != null) {
                        mListener.onVideoPlayEnd();
                    }
                }, AdPlaceholder.VIDEO_MS);
            });
        }
        return mView;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayError();

        void onVideoPlayEnd();
    }
}

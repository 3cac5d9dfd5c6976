/*
 * Stand-in for TTSplashAd of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry
 * serves. The splash view is the placeholder block: on screen it reports the show, counts down
 * and then reports time over; a tap on it is a click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import adstandin.AdPlaceholder;

public class TTSplashAd {

    private final AdPlaceholder mView;
    private AdInteractionListener mListener;

    TTSplashAd(Context context) {
        mView = new AdPlaceholder(context);
        mView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_PAGE);
            }
        });
        AdPlaceholder.whenShown(mView, () -> {
            if (mListener != null) {
                mListener.onAdShow(mView, TTAdConstant.INTERACTION_TYPE_PAGE);
            }
            mView.countDown(left -> {
                if (left == 0 && mListener != null) {
                    mListener.onAdTimeOver();
                }
            });
        });
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}

/*
 * Stand-in for TTNativeExpressAd of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no
 * registry serves. Its view is the placeholder block: render reports it rendered at the slot's
 * express size, its first time on screen is the show, a tap on it a click. A draw ad's video
 * starts when shown and completes after its length. An interaction ad is shown full screen until
 * Back, which dismisses it. The placeholder has no dislike button, so no dislike is ever chosen.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import adstandin.AdPlaceholder;

public class TTNativeExpressAd {

    private final AdPlaceholder mView;
    private final AdSlot mSlot;
    private ExpressAdInteractionListener mListener;
    private ExpressVideoAdListener mVideoListener;
    private Dialog mDialog;

    TTNativeExpressAd(Context context, AdSlot slot, final boolean video) {
        mSlot = slot;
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
            if (video && mVideoListener != null) {
                mVideoListener.onVideoAdStartPlay();
                AdPlaceholder.onMain(() -> {
                    if (mVideoListener != null) {
                        mVideoListener.onVideoAdComplete();
                    }
                }, AdPlaceholder.VIDEO_MS);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        mVideoListener = listener;
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void render() {
        AdPlaceholder.onMain(() -> {
            if (mVideoListener != null) {
                mVideoListener.onVideoLoad();
            }
            if (mListener != null) {
                mListener.onRenderSuccess(mView, mSlot.mExpressWidth, mSlot.mExpressHeight);
            }
        });
    }

    public View getExpressAdView() {
        return mView;
    }

    public void showInteractionExpressAd(Activity activity) {
        mDialog = AdPlaceholder.showScreen(activity, mView, false, new AdPlaceholder.Screen() {
            @Override
            public void closed() {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            }
        });
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_PAGE;
    }

    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    public void setDislikeDialog(Dialog dialog) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /** Ends the ad: its interaction screen closes and no more events are sent. */
    public void destroy() {
        mListener = null;
        mVideoListener = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onProgressUpdate(long current, long duration);

        void onClickRetry();
    }
}

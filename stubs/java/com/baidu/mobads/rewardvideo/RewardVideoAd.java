/*
 * Stand-in for RewardVideoAd of the Baidu ad SDK (com.baidu.mobads), which no registry serves.
 * The load answers on the main thread (video downloaded). Shown, it plays the placeholder video
 * full screen: show; play completion when played to the end; then close with the part played.
 * Back closes it earlier.
 */
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import adstandin.AdPlaceholder;

public class RewardVideoAd {

    private final Context mContext;
    private final RewardVideoAdListener mListener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        mContext = context;
        mListener = listener;
    }

    public void load() {
        AdPlaceholder.onMain(mListener::onVideoDownloadSuccess);
    }

    public void show() {
        AdPlaceholder.showScreen(mContext, null, true, new AdPlaceholder.Screen() {
            private long mStart;

            @Override
            public void shown() {
                mStart = SystemClock.elapsedRealtime();
                mListener.onAdShow();
            }

            @Override
            public void clicked() {
                mListener.onAdClick();
            }

            @Override
            public void completed() {
                mListener.playCompletion();
            }

            @Override
            public void closed() {
                long played = SystemClock.elapsedRealtime() - mStart;
                mListener.onAdClose(Math.min(1f, played / (float) AdPlaceholder.VIDEO_MS));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void playCompletion();

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}

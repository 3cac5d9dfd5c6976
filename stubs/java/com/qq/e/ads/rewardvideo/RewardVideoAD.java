/*
 * Stand-in for RewardVideoAD of the GDT ad SDK (com.qq.e), which no registry serves. The load
 * answers on the main thread with an ad valid for AdPlaceholder.VALID_MS. Shown, it plays the
 * placeholder video full screen: show and exposure; then, played to the end, video complete and
 * reward; then close. Back skips the video.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import adstandin.AdPlaceholder;

public class RewardVideoAD {

    private final Context mContext;
    private final RewardVideoADListener mListener;
    private long mExpireTimestamp;
    private boolean mShown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void loadAD() {
        AdPlaceholder.onMain(() -> {
            mExpireTimestamp = SystemClock.elapsedRealtime() + AdPlaceholder.VALID_MS;
            mListener.onADLoad();
            mListener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return mShown;
    }

    /** On the SystemClock.elapsedRealtime() clock. */
    public long getExpireTimestamp() {
        return mExpireTimestamp;
    }

    public void showAD() {
        mShown = true;
        AdPlaceholder.showScreen(mContext, null, true, new AdPlaceholder.Screen() {
            @Override
            public void shown() {
                mListener.onADShow();
                mListener.onADExpose();
            }

            @Override
            public void clicked() {
                mListener.onADClick();
            }

            @Override
            public void completed() {
                mListener.onVideoComplete();
                mListener.onReward();
            }

            @Override
            public void closed() {
                mListener.onADClose();
            }
        });
    }
}

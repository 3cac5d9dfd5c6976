/*
 * Stand-in for UnifiedInterstitialAD of the GDT ad SDK (com.qq.e), which no registry serves. The
 * load answers on the main thread (a full-screen load is a video, so it is also cached). Shown,
 * the placeholder fills the screen: opened and exposure; a tap is a click; the interstitial stays
 * until Back or close(), the full-screen video until it has played; then closed. Once destroyed
 * it reports nothing more.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.ads.cfg.VideoOption;

import adstandin.AdPlaceholder;

public class UnifiedInterstitialAD {

    private final Activity mActivity;
    private UnifiedInterstitialADListener mListener;
    private Dialog mDialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(final boolean video) {
        AdPlaceholder.onMain(() -> {
            if (mListener != null) {
                mListener.onADReceive();
                if (video) {
                    mListener.onVideoCached();
                }
            }
        });
    }

    public void show() {
        open(mActivity, false);
    }

    public void showFullScreenAD(Activity activity) {
        open(activity, true);
    }

    private void open(Activity activity, boolean video) {
        mDialog = AdPlaceholder.showScreen(activity, null, video, new AdPlaceholder.Screen() {
            @Override
            public void shown() {
                if (mListener != null) {
                    mListener.onADOpened();
                    mListener.onADExposure();
                }
            }

            @Override
            public void clicked() {
                if (mListener != null) {
                    mListener.onADClicked();
                }
            }

            @Override
            public void closed() {
                if (mListener != null) {
                    mListener.onADClosed();
                }
            }
        });
    }

    public void close() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void destroy() {
        mListener = null;
    }
}

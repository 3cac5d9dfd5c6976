/*
 * Stand-in for SplashAD of the GDT ad SDK (com.qq.e), which no registry serves. The fetch answers
 * on the main thread; shown, the placeholder block goes into the container, reports present and
 * exposure, ticks each second and is dismissed when its time is over, or at once when the skip
 * view is tapped. A tap on the block is a click.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdPlaceholder;

public class SplashAD {

    private final Activity mActivity;
    private final View mSkipView;
    private final SplashADListener mListener;

    public SplashAD(Activity activity, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        mActivity = activity;
        mSkipView = skipView;
        mListener = listener;
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, null, posId, listener, fetchDelay);
    }

    public void fetchAndShowIn(final ViewGroup container) {
        AdPlaceholder.onMain(() -> {
            mListener.onADLoaded(SystemClock.elapsedRealtime() + AdPlaceholder.VALID_MS);
            showAd(container);
        });
    }

    public void fetchAdOnly() {
        AdPlaceholder.onMain(() -> mListener.onADLoaded(SystemClock.elapsedRealtime() + AdPlaceholder.VALID_MS));
    }

    public void showAd(ViewGroup container) {
        final AdPlaceholder view = new AdPlaceholder(mActivity);
        view.setOnClickListener(v -> mListener.onADClicked());
        if (mSkipView != null) {
            mSkipView.setOnClickListener(v -> {
                if (view.stop()) {
                    mListener.onADDismissed();
                }
            });
        }
        container.addView(view);
        AdPlaceholder.whenShown(view, () -> {
            mListener.onADPresent();
            mListener.onADExposure();
            view.countDown(left -> {
                if (left > 0) {
                    mListener.onADTick(left);
                } else {
                    mListener.onADDismissed();
                }
            });
        });
    }
}

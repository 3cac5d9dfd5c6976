/*
 * Stand-in for UnifiedBannerView of the GDT ad SDK (com.qq.e), which no registry serves. The load
 * answers on the main thread and puts the placeholder block in this view; its first time on
 * screen is the exposure, a tap on it a click. One placeholder needs no refresh. Once destroyed
 * it reports nothing more.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import adstandin.AdPlaceholder;

public class UnifiedBannerView extends FrameLayout {

    private UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mListener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdPlaceholder.onMain(() -> {
            if (mListener == null) {
                return;
            }
            mListener.onADReceive();
            AdPlaceholder view = new AdPlaceholder(getContext());
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onADClicked();
                }
            });
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            AdPlaceholder.whenShown(view, () -> {
                if (mListener != null) {
                    mListener.onADExposure();
                }
            });
        });
    }

    public void destroy() {
        mListener = null;
        removeAllViews();
    }
}

/*
 * Stand-in for KsSplashScreenAd of the KS ad SDK (com.kwad.sdk.api), which no registry serves.
 * Its fragment shows the placeholder block: on screen it reports the show start, counts down and
 * then reports the show end; a tap on it is a click.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adstandin.AdPlaceholder;

public class KsSplashScreenAd {

    KsSplashScreenAd() {
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.mListener = listener;
        return fragment;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    /** A fragment class must be public and static; one restored by the system has no listener. */
    public static class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener mListener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final AdPlaceholder view = new AdPlaceholder(inflater.getContext());
            final SplashScreenAdInteractionListener l = mListener;
            if (l != null) {
                view.setOnClickListener(v -> l.onAdClicked());
                AdPlaceholder.whenShown(view, () -> {
                    l.onAdShowStart();
                    view.countDown(left -> {
                        if (left == 0) {
                            l.onAdShowEnd();
                        }
                    });
                });
            }
            return view;
        }
    }
}

/*
 * Stand-in for KsFeedAd of the KS ad SDK (com.kwad.sdk.api), which no registry serves. Nothing
 * asks a feed ad for its view, so it is never shown and reports nothing.
 */
package com.kwad.sdk.api;

public class KsFeedAd {

    KsFeedAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}

package com.cmcm.cmgame.ad;

/**
 * Told when an ad is shown.
 */
public interface AdShowListener {
    void onAdShow();
}

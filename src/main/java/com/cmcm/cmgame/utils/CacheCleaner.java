package com.cmcm.cmgame.utils;

import com.cmcm.cmgame.ad.AdDataManager;

/**
 * Drops what belongs to the previous account when another one is restored.
 */
public class CacheCleaner {

    public static void clear() {
        AdDataManager.clearRelatedGames();
    }
}

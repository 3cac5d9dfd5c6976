/*
 * Stand-in for KsAdSDK of the KS ad SDK (com.kwad.sdk.api), which no registry serves. The ad
 * service is not rebuilt: its ads are the plain placeholder of adstandin.AdPlaceholder.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** The stand-in needs no settings: whatever the config says, it serves placeholder ads. */
    public static void init(Context context, SdkConfig config) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}

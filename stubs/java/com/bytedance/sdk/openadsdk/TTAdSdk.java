/*
 * Stand-in for TTAdSdk of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
 * The ad service is not rebuilt: its ads are the plain placeholder of adstandin.AdPlaceholder.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    /** The stand-in needs no settings: whatever the config says, it serves placeholder ads. */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

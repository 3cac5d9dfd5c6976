/*
 * Stand-in for TTAdManager of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry
 * serves.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /** Placeholder ads need no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

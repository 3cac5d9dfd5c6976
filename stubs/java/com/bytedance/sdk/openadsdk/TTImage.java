/*
 * Stand-in for TTImage of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry serves:
 * an image of a native ad. The placeholder ads carry none.
 */
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private String mImageUrl;

    public String getImageUrl() {
        return mImageUrl;
    }
}

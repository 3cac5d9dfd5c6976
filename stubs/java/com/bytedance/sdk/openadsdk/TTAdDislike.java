/*
 * Stand-in for TTAdDislike of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry
 * serves: the answer of the dislike choice.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}

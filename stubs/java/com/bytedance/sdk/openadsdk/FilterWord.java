/*
 * Stand-in for FilterWord of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry
 * serves: a dislike reason. The placeholder ads offer none.
 */
package com.bytedance.sdk.openadsdk;

public class FilterWord {
}

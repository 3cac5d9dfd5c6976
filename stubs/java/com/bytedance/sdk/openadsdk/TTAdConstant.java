/*
 * Stand-in for TTAdConstant of the CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry
 * serves. The values are those the callers pass as literals (titleBarTheme(1), network types
 * 4, 5, 3, orientation 1, interaction type 4 for a download).
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_3G = 3;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int NETWORK_STATE_4G = 5;
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    /** What the placeholder ads do when tapped: open a page, not a download. */
    static final int INTERACTION_TYPE_PAGE = 3;

    private TTAdConstant() {
    }
}

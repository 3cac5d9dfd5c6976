/*
 * Stand-in for LetoCore of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves.
 */
package com.ledong.lib.leto;

public class LetoCore {

    /** The placeholder games run in no WebView, so there is no data directory to check. */
    public static void setSkipWebViewDataDirectorySuffixSetting(boolean skip) {
    }
}

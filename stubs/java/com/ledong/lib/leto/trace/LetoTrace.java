/*
 * Stand-in for LetoTrace of the Leto mini-game host (com.ledong.lib.leto), which no registry
 * serves: its debug log, on Android's log when debug mode is on.
 */
package com.ledong.lib.leto.trace;

import android.util.Log;

public class LetoTrace {

    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }
}

/*
 * Thin static wrappers over android.util.Log at the debug, info, warn and error levels, plus one
 * error form that also logs a throwable.
 */
package com.cmcm.cmgame.log;

import android.util.Log;

/**
 * The SDK's log, over android.util.Log.
 */
public class LogFacade {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}

package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class PreferencesUtils {

    private static SharedPreferences prefs() {
        return ActivityProvider.getContext().getSharedPreferences("cmgamesdk_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Set by the debug switch of CmGameSdk.initCmGameSdk.
     */
    public static boolean isWriteLogOpen() {
        return getBoolean("key_write_log_open", false);
    }

    /**
     * The local switch of the first-load package; the server's "fpack" config must allow it too.
     */
    public static boolean isFirstPackageOpen() {
        return getBoolean("key_first_package_open", true);
    }
}

package com.cmcm.cmgame.utils;

/**
 * Feature switches kept on the device.
 */
public class FeatureUtils {

    /**
     * The permissions are asked once; after that a game starts without asking again.
     */
    public static boolean isPermissionRequestSkipped() {
        return PreferencesUtils.getBoolean("key_permission_requested", false);
    }

    public static void setPermissionRequested() {
        PreferencesUtils.putBoolean("key_permission_requested", true);
    }
}

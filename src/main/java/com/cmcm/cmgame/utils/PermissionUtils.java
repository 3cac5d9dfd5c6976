/*
 * Checks whether any listed permission still lacks a grant, so a caller knows to ask before a game
 * starts.
 */
package com.cmcm.cmgame.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The permissions the games ask for before they start: the phone state and the storage.
 */
public class PermissionUtils {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Below API 23 permissions are granted at install, so there is nothing to ask. With no context
     * the answer is also false. A single missing permission returns true.
     */
    public static boolean shouldRequestPermission() {
        Context context = ActivityProvider.getContext();
        if (Build.VERSION.SDK_INT < 23 || context == null) {
            return false;
        }
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Reads the host app's versionCode from the package manager and returns 0 when the package lookup
 * fails.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The host app's version.
 */
public class AppVersionUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

/*
 * Stand-in for ShortcutPermissionChecker of the desktop-shortcut library com.cmcm.shortcut, which
 * no registry serves: whether the launcher lets this app pin shortcuts, as support-compat's
 * ShortcutManagerCompat tells it.
 */
package com.cmcm.shortcut.permission;

import android.content.Context;
import android.support.v4.content.pm.ShortcutManagerCompat;

public class ShortcutPermissionChecker {

    /** 0 when allowed, -1 when not. */
    public static int checkPermission(Context context) {
        return ShortcutManagerCompat.isRequestPinShortcutSupported(context) ? 0 : -1;
    }
}

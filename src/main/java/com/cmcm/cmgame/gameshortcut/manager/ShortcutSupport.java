package com.cmcm.cmgame.gameshortcut.manager;

import android.content.Context;

import com.cmcm.shortcut.permission.ShortcutPermissionChecker;

/**
 * Whether the launcher lets this app add desktop shortcuts.
 */
class ShortcutSupport {

    static boolean isSupported(Context context) {
        return ShortcutPermissionChecker.checkPermission(context) != -1;
    }
}

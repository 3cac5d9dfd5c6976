/*
 * Stand-in for ShortcutCallbackAdapter of the desktop-shortcut library com.cmcm.shortcut, which
 * no registry serves: a ShortcutCallback that ignores everything, to override in part.
 */
package com.cmcm.shortcut.core;

public class ShortcutCallbackAdapter implements ShortcutCallback {
    @Override
    public void onShortcutCreated(String shortcutId, String shortcutTitle, String status) {
    }

    @Override
    public void onPermissionChecked(boolean hasPermission) {
    }
}

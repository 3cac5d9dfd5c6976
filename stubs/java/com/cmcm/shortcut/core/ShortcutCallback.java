/*
 * Stand-in for ShortcutCallback of the desktop-shortcut library com.cmcm.shortcut, which no
 * registry serves: what ShortcutCore tells about a request.
 */
package com.cmcm.shortcut.core;

public interface ShortcutCallback {
    /** The launcher has pinned the shortcut; status is "created". */
    void onShortcutCreated(String shortcutId, String shortcutTitle, String status);

    void onPermissionChecked(boolean hasPermission);
}

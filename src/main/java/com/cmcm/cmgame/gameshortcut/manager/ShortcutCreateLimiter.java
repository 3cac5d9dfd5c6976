package com.cmcm.cmgame.gameshortcut.manager;

import com.cmcm.cmgame.utils.PreferencesUtils;

/**
 * Counts the attempts to create each shortcut; after MAX_ATTEMPTS it is no longer offered.
 */
class ShortcutCreateLimiter {
    private static final int MAX_ATTEMPTS = 3;

    void recordAttempt(String shortcutId) {
        PreferencesUtils.putLong(key(shortcutId), PreferencesUtils.getLong(key(shortcutId), 0) + 1);
    }

    boolean isLimited(String shortcutId) {
        return PreferencesUtils.getLong(key(shortcutId), 0) >= MAX_ATTEMPTS;
    }

    private static String key(String shortcutId) {
        return "key_shortcut_attempts_" + shortcutId;
    }
}

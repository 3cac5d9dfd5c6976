/*
 * Creates a home-screen shortcut for a game through the shortcut core. The id is first marked
 * pending with the tracker and counted as an attempt by the limiter; creation then goes ahead only
 * when the permission check does not return -1 and an icon drawable is given, otherwise the user
 * is sent to permission settings or shown a toast from the no-network string.
 */
package com.cmcm.cmgame.gameshortcut.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gameshortcut.activity.GameShortcutDelegateActivity;
import com.cmcm.cmgame.gameshortcut.bean.ShortcutData;
import com.cmcm.cmgame.log.LogFacade;
import com.cmcm.shortcut.core.ShortcutCore;
import com.cmcm.shortcut.core.ShortcutRequest;
import com.cmcm.shortcut.permission.ShortcutPermissionChecker;

public class ShortcutCreator {
    public void createShortcut(@NonNull Context context, @NonNull ShortcutData shortcutData, Drawable iconDrawable) {
        // Tracking and the attempt record come before the checks, so a shortcut blocked by
        // permission or a missing icon still counts as an attempt.
        ShortcutCreateTracker.getInstance().requestCreate(shortcutData.getId());
        new ShortcutCreateLimiter().recordAttempt(shortcutData.getId());
        if (!isShortcutSupported(context)) {
            openPermissionSettings(context);
            Toast.makeText(context, R.string.cmgame_sdk_create_game_shortcut_open_setting_tips, Toast.LENGTH_LONG).show();
        } else if (iconDrawable == null) {
            Toast.makeText(context, R.string.cmgame_sdk_fail_no_network, Toast.LENGTH_SHORT).show();
        } else {
            ShortcutRequest.Builder builder = new ShortcutRequest.Builder(context, shortcutData.getId());
            // Both labels use the game name, an existing shortcut with this id is updated, and the
            // intent opens the delegate activity with this data.
            builder.setIcon(iconDrawable).setIntent(GameShortcutDelegateActivity.createIntent(context, shortcutData)).setUpdateIfExists(true).setShortLabel(shortcutData.getName()).setLongLabel(shortcutData.getName());
            ShortcutRequest request = builder.build();
            try {
                // Any exception from the core is logged, not rethrown.
                ShortcutCore.getInstance().createShortcut(context, request);
            } catch (Exception e) {
                LogFacade.errorWithThrowable("GameShortcutCreateInvoker", "创建快捷方式异常", e);
            }
        }
    }

    public void openPermissionSettings(Context context) {
        ShortcutCore.getInstance().openPermissionSetting(context);
    }

    public boolean isShortcutSupported(Context context) {
        // Only -1 counts as unsupported; any other checker result allows creation.
        return -1 != ShortcutPermissionChecker.checkPermission(context);
    }
}

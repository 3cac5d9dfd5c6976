/*
 * Tracks shortcut ids that this SDK asked to create and reacts to the shortcut core's callbacks.
 * requestCreate registers the shared callback and adds the id to a pending set; when the core
 * reports a pending id as created, the id is removed, a success toast is shown and a report is
 * sent. A failed permission check opens the permission settings with an explanatory toast.
 */
package com.cmcm.cmgame.gameshortcut.manager;

import android.content.Context;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.report.ReportClient;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.SingletonFactory;
import com.cmcm.shortcut.core.ShortcutCallback;
import com.cmcm.shortcut.core.ShortcutCallbackAdapter;
import com.cmcm.shortcut.core.ShortcutCore;

import java.util.HashSet;
import java.util.Set;

public class ShortcutCreateTracker {
    private static final SingletonFactory<ShortcutCreateTracker> FACTORY = new SingletonFactory<ShortcutCreateTracker>() {
        @Override
        protected ShortcutCreateTracker create() {
            return new ShortcutCreateTracker();
        }
    };
    private Set<String> pendingIds = new HashSet<>();
    private ShortcutCallback listener = new ShortcutCallbackAdapter() {
        @Override
        public void onShortcutCreated(String shortcutId, String shortcutTitle, String status) {
            // remove returns true only for ids still pending, so each requested id gives at most
            // one toast and report, and creations not requested here are ignored.
            if (ShortcutCreateTracker.this.pendingIds.remove(shortcutId)) {
                Toast.makeText(ActivityProvider.getContext(), R.string.cmgame_sdk_create_game_shortcut_create_success_tips, Toast.LENGTH_SHORT).show();
                ShortcutCreateTracker.this.reportCreated(shortcutTitle);
            }
        }

        @Override
        public void onPermissionChecked(boolean hasPermission) {
            if (!hasPermission) {
                Context context = ActivityProvider.getContext();
                ShortcutCore.getInstance().openPermissionSetting(context);
                Toast.makeText(context, R.string.cmgame_sdk_create_game_shortcut_open_setting_tips, Toast.LENGTH_LONG).show();
            }
        }
    };

    public static ShortcutCreateTracker getInstance() {
        return FACTORY.get();
    }

    private ShortcutCreateTracker() {
    }

    public void requestCreate(String shortcutId) {
        // The callback is registered before the id is recorded as pending.
        registerListener();
        this.pendingIds.add(shortcutId);
    }

    private void registerListener() {
        ShortcutCore.getInstance().registerCallback(this.listener);
    }

    private void reportCreated(String shortcutTitle) {
        // Sends the shortcut title as the report action, with type 26.
        new ReportClient().setAction(shortcutTitle).setType(26).report();
    }
}

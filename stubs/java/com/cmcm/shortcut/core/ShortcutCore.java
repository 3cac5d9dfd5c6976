/*
 * Stand-in for ShortcutCore of the desktop-shortcut library com.cmcm.shortcut, which no registry
 * serves. It hands each request on to support-compat's ShortcutManagerCompat: the launcher is
 * asked to pin the shortcut, and when it has, the registered callbacks hear of it.
 */
package com.cmcm.shortcut.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.pm.ShortcutManagerCompat;

import com.cmcm.shortcut.permission.ShortcutPermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class ShortcutCore {

    private static final String STATUS_CREATED = "created";
    private static final String ACTION_PINNED = "com.cmcm.shortcut.PINNED";
    private static final ShortcutCore INSTANCE = new ShortcutCore();

    private final List<ShortcutCallback> mCallbacks = new ArrayList<>();
    private boolean mReceiving;

    public static ShortcutCore getInstance() {
        return INSTANCE;
    }

    private ShortcutCore() {
    }

    /** A callback registered again is kept once. */
    public void registerCallback(ShortcutCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /** Opens the app's page in the system settings, where the launcher permission is given. */
    public void openPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void createShortcut(Context context, ShortcutRequest request) {
        boolean allowed = ShortcutPermissionChecker.checkPermission(context) != -1;
        for (ShortcutCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onPermissionChecked(allowed);
        }
        if (!allowed) {
            return;
        }
        Context app = context.getApplicationContext();
        if (!mReceiving) {
            mReceiving = true;
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    String id = intent.getStringExtra("id");
                    String title = intent.getStringExtra("title");
                    for (ShortcutCallback callback : new ArrayList<>(mCallbacks)) {
                        callback.onShortcutCreated(id, title, STATUS_CREATED);
                    }
                }
            }, new IntentFilter(ACTION_PINNED));
        }
        Intent pinned = new Intent(ACTION_PINNED).setPackage(app.getPackageName())
                .putExtra("id", request.mId).putExtra("title", request.mTitle);
        PendingIntent sender = PendingIntent.getBroadcast(app, request.mId.hashCode(), pinned,
                PendingIntent.FLAG_UPDATE_CURRENT);
        ShortcutManagerCompat.requestPinShortcut(app, request.mInfo, sender.getIntentSender());
    }
}

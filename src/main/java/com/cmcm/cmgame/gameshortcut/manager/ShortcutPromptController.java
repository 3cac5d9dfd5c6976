/*
 * Decides when to offer a shortcut prompt for one game and shows it. loadRecordAsync stamps a
 * start time and, on a background task, checks for an existing record and device support;
 * shouldShowPrompt then answers true only once the configured delay has passed, with no record,
 * support present, complete config data and no limit hit. recordPromptShown shows the dialog for
 * the data cached by that check and saves a record so the prompt is not offered again.
 */
package com.cmcm.cmgame.gameshortcut.manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.cmcm.cmgame.gameshortcut.bean.ShortcutData;
import com.cmcm.cmgame.gameshortcut.bean.ShortcutRecord;
import com.cmcm.cmgame.gameshortcut.dialog.ShortcutDialog;
import com.cmcm.cmgame.utils.TaskRunner;

public class ShortcutPromptController {
    private ShortcutDialog dialog;
    private ShortcutData data;
    private Activity activity;
    private boolean hasRecord;
    private long startTime;
    boolean supported;
    private String shortcutId;

    public ShortcutPromptController(@NonNull Activity activity, @NonNull String shortcutId) {
        this.activity = activity;
        this.shortcutId = shortcutId;
    }

    public void loadRecordAsync() {
        this.startTime = System.currentTimeMillis();
        TaskRunner.post(new TaskRunner.NamedRunnable("GameShortcutNotifyHandler") {
            @Override
            public void run() {
                ShortcutRecord record = ShortcutPromptController.this.loadRecord();
                // These fields are read by shouldShowPrompt on the caller's thread; until this
                // task finishes, supported stays false and no prompt is offered.
                ShortcutPromptController.this.hasRecord = record != null;
                ShortcutPromptController.this.supported = isSupported(ShortcutPromptController.this.activity);
            }
        });
    }

    @WorkerThread
    private ShortcutRecord loadRecord() {
        return ShortcutRecordCache.getInstance().getRecord(this.shortcutId);
    }

    boolean isSupported(Context context) {
        if (context == null) {
            return false;
        }
        return ShortcutSupport.isSupported(context);
    }

    public boolean shouldShowPrompt() {
        // startTime of 0 means loadRecordAsync was never called; e.g. with a configured delay of
        // 30000 ms, a check 20 s after start returns false and one at 31 s goes on to the data
        // checks.
        if (this.startTime <= 0 || !this.supported || this.hasRecord || System.currentTimeMillis() - this.startTime <= getDelayMillis()) {
            return false;
        }
        // The fetched data is kept for recordPromptShown, which does nothing while it is null.
        this.data = queryShortcutData();
        if (!isValid(this.data) || isLimited(this.data)) {
            return false;
        }
        return true;
    }

    private long getDelayMillis() {
        return ShortcutConfigManager.getInstance().getConfigTime();
    }

    private ShortcutData queryShortcutData() {
        return ShortcutConfigManager.getInstance().getShortcutData(this.shortcutId);
    }

    private boolean isValid(ShortcutData data) {
        return data != null && data.isComplete();
    }

    boolean isLimited(ShortcutData data) {
        return new ShortcutCreateLimiter().isLimited(data.getId());
    }

    /**
     * Meant to follow a true result from shouldShowPrompt, since it uses the data stored by that
     * call.
     */
    public void recordPromptShown() {
        ShortcutData shortcutData = this.data;
        if (shortcutData != null) {
            showDialog(shortcutData);
            // hasRecord is set at once so later shouldShowPrompt calls refuse even before the
            // background save completes.
            this.hasRecord = true;
            saveShortcutRecord();
        }
    }

    private void showDialog(ShortcutData data) {
        if (this.dialog == null) {
            this.dialog = new ShortcutDialog(this.activity);
        }
        this.dialog.show(data);
    }

    private void saveShortcutRecord() {
        TaskRunner.post(new TaskRunner.NamedRunnable("GameShortcutNotifyHandler") {
            @Override
            public void run() {
                ShortcutRecordCache.getInstance().saveRecord(ShortcutPromptController.this.shortcutId);
            }
        });
    }

    public void dismissDialog() {
        ShortcutDialog shortcutDialog = this.dialog;
        if (shortcutDialog != null && shortcutDialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}

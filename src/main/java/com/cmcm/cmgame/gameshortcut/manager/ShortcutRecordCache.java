/*
 * Singleton front to the shortcut database: it reads the record for a shortcut id and inserts a
 * new record stamped with the current time and the value 1; both calls are marked for worker
 * threads.
 */
package com.cmcm.cmgame.gameshortcut.manager;

import android.support.annotation.WorkerThread;

import com.cmcm.cmgame.gameshortcut.bean.ShortcutRecord;
import com.cmcm.cmgame.gameshortcut.db.ShortcutDatabase;
import com.cmcm.cmgame.utils.ActivityProvider;
import com.cmcm.cmgame.utils.SingletonFactory;

public class ShortcutRecordCache {
    private static final SingletonFactory<ShortcutRecordCache> FACTORY = new SingletonFactory<ShortcutRecordCache>() {
        @Override
        protected ShortcutRecordCache create() {
            return new ShortcutRecordCache();
        }
    };
    /**
     * The database is created once, with the context from ActivityProvider, when the singleton is
     * first built.
     */
    private final ShortcutDatabase storage = new ShortcutDatabase(ActivityProvider.getContext());

    public static ShortcutRecordCache getInstance() {
        return FACTORY.get();
    }

    private ShortcutRecordCache() {
    }

    @WorkerThread
    public ShortcutRecord getRecord(String shortcutId) {
        return this.storage.queryRecord(shortcutId);
    }

    @WorkerThread
    public void saveRecord(String shortcutId) {
        this.storage.insertRecord(new ShortcutRecord(shortcutId, System.currentTimeMillis(), 1));
    }
}

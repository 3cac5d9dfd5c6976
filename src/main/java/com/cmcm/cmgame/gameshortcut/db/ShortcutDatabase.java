/*
 * Stores one shortcut prompt record per shortcut id in a SQLite table: queryRecord reads the row
 * for an id, and insertRecord writes a row, replacing any row that already has the same id.
 */
package com.cmcm.cmgame.gameshortcut.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cmcm.cmgame.gameshortcut.bean.ShortcutRecord;

/**
 * The shortcut prompt records, one row a shortcut id.
 */
public class ShortcutDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "shortcut_record";

    public ShortcutDatabase(Context context) {
        super(context, "cmgame_shortcut.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is the primary key, so each shortcut has at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, time INTEGER, count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ShortcutRecord queryRecord(String id) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "time", "count"}, "id = ?",
                new String[]{id}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return new ShortcutRecord(cursor.getString(0), cursor.getLong(1), cursor.getInt(2));
            }
            // An id with no row yields null rather than an empty record, and try-with-resources
            // closes the cursor on both paths.
            return null;
        }
    }

    public void insertRecord(ShortcutRecord record) {
        ContentValues values = new ContentValues();
        values.put("id", record.getId());
        values.put("time", record.getTime());
        values.put("count", record.getCount());
        // CONFLICT_REPLACE makes this an upsert: writing a record for an existing id replaces that
        // row's time and count.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

package com.weltarex.bus.ark.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


/**
 * Texts kept on the device under a key (a train's way stations as JSON, the server's settings):
 * one table of the database ark_cache.db.
 */
public class KeyValueStore {

    private static SQLiteDatabase db() {
        return ArkDatabase.open("ark_cache.db", (context, db) -> {
            db.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, value TEXT)");
        });
    }

    public boolean contains(String key) {
        return get(key) != null;
    }

    /** The text kept under key, or null. */
    public String get(String key) {
        if (key == null) {
            return null;
        }
        try (Cursor cursor = db().rawQuery("SELECT value FROM key_value WHERE key = ?", new String[]{key})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Keeps value under key, replacing what was there. */
    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        db().insertWithOnConflict("key_value", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

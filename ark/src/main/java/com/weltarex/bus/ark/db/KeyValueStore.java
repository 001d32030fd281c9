package com.weltarex.bus.ark.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltarex.bus.ark.ARKApplication;

/**
 * Texts kept on the device under a key (a train's way stations as JSON, the server's settings):
 * one table of the database ark_cache.db.
 */
public class KeyValueStore {

    private static Helper helper;
    private static Context helperContext;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "ark_cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE key_value (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        Context context = ARKApplication.getInstance();
        if (helper == null || helperContext != context) {
            if (helper != null) {
                helper.close();
            }
            helper = new Helper(context);
            helperContext = context;
        }
        return helper.getWritableDatabase();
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

/*
 * Keeps one SQLiteOpenHelper per database file name and hands out its writable database. open is
 * synchronized, so the shared map and the context it was built for change under one lock. Each
 * helper is fixed at version 1 with an empty onUpgrade, so a file's tables come only from the
 * Creator run when the file is first made.
 */
package com.weltarex.bus.ark.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltarex.bus.ark.ARKApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The ark's databases on the device, each file opened once for the running app (again when the app
 * is a new one); onCreate makes a new file's tables.
 */
public final class ArkDatabase {

    public interface Creator {
        void onCreate(Context context, SQLiteDatabase db);
    }

    private static final Map<String, SQLiteOpenHelper> helpers = new HashMap<>();
    private static Context helperContext;

    private ArkDatabase() {
    }

    public static synchronized SQLiteDatabase open(String name, final Creator onCreate) {
        final Context context = ARKApplication.getInstance();
        // Compared by identity: a new application instance closes and drops every old helper, so
        // none stays bound to the earlier context.
        if (helperContext != context) {
            for (SQLiteOpenHelper helper : helpers.values()) {
                helper.close();
            }
            helpers.clear();
            helperContext = context;
        }
        SQLiteOpenHelper helper = helpers.get(name);
        if (helper == null) {
            // A helper already held for name is reused, so a Creator passed on a later call is
            // ignored.
            helper = new SQLiteOpenHelper(context, name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    onCreate.onCreate(context, db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helpers.put(name, helper);
        }
        return helper.getWritableDatabase();
    }
}

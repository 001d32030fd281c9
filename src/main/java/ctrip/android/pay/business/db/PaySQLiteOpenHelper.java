/*
 * Lazily opens and caches one writable SQLite database for a subclass that supplies its
 * create-table SQL, caps its size, and recovers from a failed open by deleting the database file
 * and trying once more. All methods that touch the cached handle are synchronized on the instance,
 * so get, ensureDatabase, closeDatabase and deleteDatabase never interleave across threads. DAOs
 * reach the database only through get(), which runs ensureDatabase before returning the handle.
 * Each method first checks PatchDispatcher for a handler under its own index and skips its body
 * when one exists.
 */
package ctrip.android.pay.business.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import ctrip.foundation.FoundationContextHolder;

import hotfix.patch.dispatch.PatchDispatcher;

public abstract class PaySQLiteOpenHelper extends SQLiteOpenHelper {
    private static final int SLEEP_TIME_MS = 30;
    @Nullable
    private SQLiteDatabase mDb;
    private String mDBName = "";
    /**
     * Byte limit passed to setMaximumSize; 1048576 is 1 MiB and stays in force unless the
     * constructor receives a positive value.
     */
    private long mMaximumDatabaseSize = 1048576;

    public PaySQLiteOpenHelper(String dbName, int version, long maximumDatabaseSize) {
        // Uses the application context, so the helper is not tied to any activity's lifetime.
        super(FoundationContextHolder.getApplication(), dbName, null, version);
        this.mDBName = dbName;
        if (maximumDatabaseSize > 0) {
            this.mMaximumDatabaseSize = maximumDatabaseSize;
        }
    }

    private synchronized boolean deleteDatabase() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this)).booleanValue();
        }
        // Closes first so no open handle still points at the file being deleted.
        closeDatabase();
        return FoundationContextHolder.getApplication().deleteDatabase(this.mDBName);
    }

    private synchronized void closeDatabase() {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[0], this);
        } else if (this.mDb != null && this.mDb.isOpen()) {
            this.mDb.close();
            // Cleared so the next ensureDatabase opens a fresh handle.
            this.mDb = null;
        }
    }

    synchronized SQLiteDatabase get() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return (SQLiteDatabase) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0], this);
        }
        // Can throw SQLiteException when both open attempts fail.
        ensureDatabase();
        return this.mDb;
    }

    synchronized boolean ensureDatabase() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this)).booleanValue();
        }
        // Fast path: an already open handle is reused without touching the file.
        if (this.mDb != null && this.mDb.isOpen()) {
            return true;
        }
        SQLiteException exception = null;
        int i = 0;
        // On failure, retry once after deleting the database file.
        while (i < 2) {
            try {
                // On the second pass the file is deleted first, so a fresh database is created and
                // onCreate runs again; any stored rows are lost.
                if (i > 0) {
                    deleteDatabase();
                }
                this.mDb = getWritableDatabase();
                break;
            } catch (SQLiteException e) {
                exception = e;
                try {
                    // Short pause before the next attempt; an interrupt cuts it short and the
                    // interrupt status is restored rather than dropped.
                    Thread.sleep(30);
                } catch (InterruptedException interruptedException) {
                    Thread.currentThread().interrupt();
                }
                i++;
            }
        }
        // Trace: the first open throws, i becomes 1, the file is deleted and the second open
        // succeeds and breaks out; if it also throws, i becomes 2, the loop ends, and with no
        // handle the last exception is rethrown.
        if (this.mDb == null) {
            throw exception;
        }
        // The cap is applied each time a new handle is opened.
        this.mDb.setMaximumSize(this.mMaximumDatabaseSize);
        return true;
    }

    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{sQLiteDatabase}, this);
        } else {
            // Executes the subclass's createTable SQL when the database file is first created,
            // including after the recovery delete.
            sQLiteDatabase.execSQL(createTable());
        }
    }

    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{sQLiteDatabase, oldVersion, newVersion}, this);
        }
    }

    public abstract String createTable();
}

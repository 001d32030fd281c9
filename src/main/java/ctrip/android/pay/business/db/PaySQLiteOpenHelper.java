package ctrip.android.pay.business.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import ctrip.foundation.FoundationContextHolder;

import f.g.a.a;

public abstract class PaySQLiteOpenHelper extends SQLiteOpenHelper {
    private static final int SLEEP_TIME_MS = 30;
    @Nullable
    private SQLiteDatabase mDb;
    private String mDBName = "";
    private long mMaximumDatabaseSize = 1048576;

    public PaySQLiteOpenHelper(String dbName, int version, long maximumDatabaseSize) {
        super(FoundationContextHolder.getApplication(), dbName, null, version);
        this.mDBName = dbName;
        if (maximumDatabaseSize > 0) {
            this.mMaximumDatabaseSize = maximumDatabaseSize;
        }
    }

    private synchronized boolean deleteDatabase() {
        if (a.a("", 5) != null) {
            return ((Boolean) a.a("", 5).b(5, new Object[0], this)).booleanValue();
        }
        closeDatabase();
        return FoundationContextHolder.getApplication().deleteDatabase(this.mDBName);
    }

    private synchronized void closeDatabase() {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[0], this);
        } else if (this.mDb != null && this.mDb.isOpen()) {
            this.mDb.close();
            this.mDb = null;
        }
    }

    synchronized SQLiteDatabase get() {
        if (a.a("", 4) != null) {
            return (SQLiteDatabase) a.a("", 4).b(4, new Object[0], this);
        }
        ensureDatabase();
        return this.mDb;
    }

    synchronized boolean ensureDatabase() {
        if (a.a("", 3) != null) {
            return ((Boolean) a.a("", 3).b(3, new Object[0], this)).booleanValue();
        }
        if (this.mDb != null && this.mDb.isOpen()) {
            return true;
        }
        SQLiteException exception = null;
        int i = 0;
        // On failure, retry once after deleting the database file.
        while (i < 2) {
            try {
                if (i > 0) {
                    deleteDatabase();
                }
                this.mDb = getWritableDatabase();
                break;
            } catch (SQLiteException e) {
                exception = e;
                try {
                    Thread.sleep(30);
                } catch (InterruptedException interruptedException) {
                    Thread.currentThread().interrupt();
                }
                i++;
            }
        }
        if (this.mDb == null) {
            throw exception;
        }
        this.mDb.setMaximumSize(this.mMaximumDatabaseSize);
        return true;
    }

    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        if (a.a("", 1) != null) {
            a.a("", 1).b(1, new Object[]{sQLiteDatabase}, this);
        } else {
            sQLiteDatabase.execSQL(createTable());
        }
    }

    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[]{sQLiteDatabase, new Integer(oldVersion), new Integer(newVersion)}, this);
        }
    }

    public abstract String createTable();
}

/*
 * Wraps the writable SQLite database held by a PaySQLiteOpenHelper with transaction control, a
 * table check, and query, delete and insert-or-replace helpers for subclasses. Every method first
 * asks PatchDispatcher for a handler under its own index, and when one exists it hands the call
 * over and skips the local body. Each database call goes through mSQLiteOpenHelper.get(), which
 * opens the database on demand, so callers need no explicit open step. Transactions follow the
 * Android order: beginTransaction, then setTransactionSuccessful once the work is done, then
 * endTransaction in every case.
 */
package ctrip.android.pay.business.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import hotfix.patch.dispatch.PatchDispatcher;

public class BaseDBDao {
    /**
     * Tracks whether setTransactionSuccessful was called since the last beginTransaction;
     * endTransaction does not clear it, so after a transaction ends it still describes that
     * transaction.
     */
    private boolean mTransactionFlag = false;
    protected PaySQLiteOpenHelper mSQLiteOpenHelper = null;

    public BaseDBDao(PaySQLiteOpenHelper sQLiteOpenHelper) {
        this.mSQLiteOpenHelper = sQLiteOpenHelper;
    }

    protected void beginTransaction() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
            return;
        }
        // Reset here so a flag left from an earlier transaction cannot make this one look
        // successful.
        this.mTransactionFlag = false;
        this.mSQLiteOpenHelper.get().beginTransaction();
    }

    protected void endTransaction() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
            return;
        }
        // Commits only if setTransactionSuccessful was called after beginTransaction; otherwise
        // the work is rolled back.
        this.mSQLiteOpenHelper.get().endTransaction();
    }

    protected boolean isTransactionSuccessful() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0], this)).booleanValue();
        }
        return this.mTransactionFlag;
    }

    protected void setTransactionSuccessful() {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
            return;
        }
        this.mTransactionFlag = true;
        // Per the Android API, no further database work should be done between this call and
        // endTransaction.
        this.mSQLiteOpenHelper.get().setTransactionSuccessful();
    }

    protected boolean ensureDatabase() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this)).booleanValue();
        }
        // True once a handle is open; if both open attempts in the helper fail, the
        // SQLiteException propagates instead of returning false.
        return this.mSQLiteOpenHelper.ensureDatabase();
    }

    protected boolean isTableExist(String tableName) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{tableName}, this)).booleanValue();
        }
        Cursor cursor = this.mSQLiteOpenHelper.get().query(tableName, null, "", new String[]{""}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            // An empty result gives false.
            if (!cursor.moveToNext()) {
                return false;
            }
            // The first column of the first row is treated as a count, e.g. 1 gives true and 0
            // gives false.
            int count = cursor.getInt(0);
            return count > 0;
        } catch (Exception e) {
            // Read errors are logged and reported as false rather than thrown.
            e.printStackTrace();
            return false;
        } finally {
            // The cursor is closed on every path after it is obtained, including the early false
            // return.
            cursor.close();
        }
    }

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (PatchDispatcher.getPatch("", 7) != null) {
            return (Cursor) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[]{table, columns, selection, selectionArgs, groupBy, having, orderBy}, this);
        }
        // A null or empty table name returns null without querying, so callers must handle a null
        // cursor.
        if (TextUtils.isEmpty(table)) {
            return null;
        }
        return this.mSQLiteOpenHelper.get().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    protected void delete(String table, String whereClause, String[] whereArgs) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{table, whereClause, whereArgs}, this);
        } else if (!TextUtils.isEmpty(table)) {
            this.mSQLiteOpenHelper.get().delete(table, whereClause, whereArgs);
        }
    }

    protected void insertOrReplace(String table, String[] values) {
        if (PatchDispatcher.getPatch("", 9) != null) {
            PatchDispatcher.getPatch("", 9).dispatch(9, new Object[]{table, values}, this);
        } else if (!TextUtils.isEmpty(table) && values != null && values.length != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            // Appends one fragment per value, with the last value taking a separate branch, so the
            // statement text grows with values.length.
            for (int i = 0; i < values.length; i++) {
                if (i == values.length - 1) {
                    stringBuilder.append("");
                } else {
                    stringBuilder.append("");
                }
            }
            SQLiteStatement compileStatement = this.mSQLiteOpenHelper.get().compileStatement(("" + table + "") + stringBuilder.toString() + "");
            // Binds every value as a string, in array order.
            compileStatement.bindAllArgsAsStrings(values);
            compileStatement.execute();
        }
    }
}

package ctrip.android.pay.business.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import f.g.a.a;

public class BaseDBDao {
    private boolean mTransactionFlag = false;
    protected PaySQLiteOpenHelper mSQLiteOpenHelper = null;

    public BaseDBDao(PaySQLiteOpenHelper sQLiteOpenHelper) {
        this.mSQLiteOpenHelper = sQLiteOpenHelper;
    }

    protected void beginTransaction() {
        if (a.a("", 1) != null) {
            a.a("", 1).b(1, new Object[0], this);
            return;
        }
        this.mTransactionFlag = false;
        this.mSQLiteOpenHelper.get().beginTransaction();
    }

    protected void endTransaction() {
        if (a.a("", 3) != null) {
            a.a("", 3).b(3, new Object[0], this);
            return;
        }
        this.mSQLiteOpenHelper.get().endTransaction();
    }

    protected boolean isTransactionSuccessful() {
        if (a.a("", 4) != null) {
            return ((Boolean) a.a("", 4).b(4, new Object[0], this)).booleanValue();
        }
        return this.mTransactionFlag;
    }

    protected void setTransactionSuccessful() {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[0], this);
            return;
        }
        this.mTransactionFlag = true;
        this.mSQLiteOpenHelper.get().setTransactionSuccessful();
    }

    protected boolean ensureDatabase() {
        if (a.a("", 5) != null) {
            return ((Boolean) a.a("", 5).b(5, new Object[0], this)).booleanValue();
        }
        return this.mSQLiteOpenHelper.ensureDatabase();
    }

    protected boolean isTableExist(String tableName) {
        if (a.a("", 6) != null) {
            return ((Boolean) a.a("", 6).b(6, new Object[]{tableName}, this)).booleanValue();
        }
        Cursor cursor = this.mSQLiteOpenHelper.get().query(tableName, null, "", new String[]{""}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToNext()) {
                return false;
            }
            int count = cursor.getInt(0);
            return count > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            cursor.close();
        }
    }

    protected Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (a.a("", 7) != null) {
            return (Cursor) a.a("", 7).b(7, new Object[]{table, columns, selection, selectionArgs, groupBy, having, orderBy}, this);
        }
        if (TextUtils.isEmpty(table)) {
            return null;
        }
        return this.mSQLiteOpenHelper.get().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    protected void delete(String table, String whereClause, String[] whereArgs) {
        if (a.a("", 8) != null) {
            a.a("", 8).b(8, new Object[]{table, whereClause, whereArgs}, this);
        } else if (!TextUtils.isEmpty(table)) {
            this.mSQLiteOpenHelper.get().delete(table, whereClause, whereArgs);
        }
    }

    protected void insertOrReplace(String table, String[] values) {
        if (a.a("", 9) != null) {
            a.a("", 9).b(9, new Object[]{table, values}, this);
        } else if (!TextUtils.isEmpty(table) && values != null && values.length != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i == values.length - 1) {
                    stringBuilder.append("");
                } else {
                    stringBuilder.append("");
                }
            }
            SQLiteStatement compileStatement = this.mSQLiteOpenHelper.get().compileStatement(("" + table + "") + stringBuilder.toString() + "");
            compileStatement.bindAllArgsAsStrings(values);
            compileStatement.execute();
        }
    }
}

package ctrip.android.pay.business.db;

import f.g.a.a;

public class BaseDBManger {
    private BaseDBDao mBaseDBDao = null;

    public BaseDBManger(BaseDBDao baseDBDao) {
        this.mBaseDBDao = baseDBDao;
    }

    protected void beginTransaction() {
        if (a.a("", 1) != null) {
            a.a("", 1).b(1, new Object[0], this);
        } else {
            this.mBaseDBDao.beginTransaction();
        }
    }

    protected void endTransaction() {
        if (a.a("", 3) != null) {
            a.a("", 3).b(3, new Object[0], this);
        } else {
            this.mBaseDBDao.endTransaction();
        }
    }

    protected boolean isTransactionSuccessful() {
        if (a.a("", 4) != null) {
            return ((Boolean) a.a("", 4).b(4, new Object[0], this)).booleanValue();
        }
        return this.mBaseDBDao.isTransactionSuccessful();
    }

    protected void setTransactionSuccessful() {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[0], this);
        } else {
            this.mBaseDBDao.setTransactionSuccessful();
        }
    }

    protected boolean ensureDatabase() {
        if (a.a("", 5) != null) {
            return ((Boolean) a.a("", 5).b(5, new Object[0], this)).booleanValue();
        }
        return this.mBaseDBDao.ensureDatabase();
    }

    protected boolean isTableExist(String tableName) {
        if (a.a("", 6) != null) {
            return ((Boolean) a.a("", 6).b(6, new Object[]{tableName}, this)).booleanValue();
        }
        return this.mBaseDBDao.isTableExist(tableName);
    }
}

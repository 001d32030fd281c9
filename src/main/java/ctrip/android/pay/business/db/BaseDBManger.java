/*
 * Forwards transaction control, the database-open check and the table check to one BaseDBDao given
 * at construction, so a manager can drive a DAO's transaction without reaching its helper. Each
 * method first checks PatchDispatcher for a handler under its own index and, if one exists, hands
 * the call over instead of forwarding.
 */
package ctrip.android.pay.business.db;

import hotfix.patch.dispatch.PatchDispatcher;

public class BaseDBManger {
    /**
     * Used by every forwarding method; a null DAO passed to the constructor makes each forward
     * throw NullPointerException.
     */
    private BaseDBDao mBaseDBDao = null;

    public BaseDBManger(BaseDBDao baseDBDao) {
        this.mBaseDBDao = baseDBDao;
    }

    protected void beginTransaction() {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
        } else {
            this.mBaseDBDao.beginTransaction();
        }
    }

    protected void endTransaction() {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
        } else {
            this.mBaseDBDao.endTransaction();
        }
    }

    protected boolean isTransactionSuccessful() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[0], this)).booleanValue();
        }
        // Mirrors the DAO's flag, which stays true after endTransaction until the next
        // beginTransaction.
        return this.mBaseDBDao.isTransactionSuccessful();
    }

    protected void setTransactionSuccessful() {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[0], this);
        } else {
            this.mBaseDBDao.setTransactionSuccessful();
        }
    }

    protected boolean ensureDatabase() {
        if (PatchDispatcher.getPatch("", 5) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this)).booleanValue();
        }
        return this.mBaseDBDao.ensureDatabase();
    }

    protected boolean isTableExist(String tableName) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{tableName}, this)).booleanValue();
        }
        return this.mBaseDBDao.isTableExist(tableName);
    }
}

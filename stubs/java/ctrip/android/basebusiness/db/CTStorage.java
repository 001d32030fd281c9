// Stand-in for the platform's key-value storage: values live in one SharedPreferences file per
// domain, each with the time it expires.
package ctrip.android.basebusiness.db;

import android.content.Context;

import ctrip.foundation.FoundationContextHolder;

public class CTStorage {

    private static final CTStorage INSTANCE = new CTStorage();

    public static CTStorage getInstance() {
        return INSTANCE;
    }

    /** Keeps value under domain/key for expireSeconds (0 or less: no expiry). */
    public boolean set(String domain, String key, String value, long expireSeconds) {
        Context context = FoundationContextHolder.getContext();
        if (context == null || key == null) {
            return false;
        }
        long expireAt = expireSeconds > 0 ? System.currentTimeMillis() + expireSeconds * 1000L : 0L;
        return context.getSharedPreferences("CTStorage_" + domain, Context.MODE_PRIVATE).edit()
                .putString(key, value)
                .putLong(key + "#expireAt", expireAt)
                .commit();
    }
}

package com.zt.base.utils;

import com.zt.base.helper.ZTSharePrefs;

/**
 * Whether the user has been through a flow before: a user is new for a mark until the mark is
 * set, and the mark is kept in the preferences.
 */
public class MarkOldNewUserUtil {

    public static boolean isNewUser(String mark) {
        return !ZTSharePrefs.getInstance().getBoolean(mark, false);
    }

    public static void markOldUser(String mark) {
        ZTSharePrefs.getInstance().putBoolean(mark, true);
    }
}

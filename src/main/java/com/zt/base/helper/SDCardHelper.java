package com.zt.base.helper;

import android.os.Environment;

/**
 * The state of the external storage.
 */
public class SDCardHelper {

    /** Whether external storage is there (mounted, writable or not). */
    public static boolean checkSdCard() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean checkSdCardIsReadOnly() {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }
}

package com.zt.base.utils.permission;

import com.zt.base.utils.SYLog;

import java.util.Arrays;

/**
 * The answer to {@link ZTPermission#requestPermission}: the permissions granted, or those the user
 * refused (logged unless a subclass does more).
 */
public abstract class SimplePermissionCallback {

    public abstract void onPermissionGranted(String... grantedPermissions);

    public void onPermissionsDenied(String... disallowedPermissions) {
        SYLog.info("ZTPermission", "denied " + Arrays.toString(disallowedPermissions));
    }
}

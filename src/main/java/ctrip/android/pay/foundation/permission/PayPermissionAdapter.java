/*
 * Does nothing in every permission callback, so a subclass overrides only the answers it needs and
 * the rest are dropped.
 */
package ctrip.android.pay.foundation.permission;

import ctrip.android.basebusiness.permission.PermissionListener;

/**
 * A permission listener that does nothing: extend it and override the answers you need.
 */
public class PayPermissionAdapter implements PermissionListener {

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {
    }

    /**
     * Ignoring a rationale here means nothing is asked for again unless a subclass does it.
     */
    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean retry, String... permissions) {
    }

    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String message, String... permissions) {
    }
}

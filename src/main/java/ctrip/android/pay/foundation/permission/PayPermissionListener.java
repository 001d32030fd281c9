/*
 * Wraps another permission listener for an activity. Grant, denial and error callbacks pass
 * straight through. A rationale callback with retry set asks for the same permissions again on the
 * activity instead of reaching the wrapped listener.
 */
package ctrip.android.pay.foundation.permission;

import android.app.Activity;

import ctrip.android.basebusiness.permission.PermissionListener;
import ctrip.android.basebusiness.permission.PermissionsDispatcher;

/**
 * Hands the answers of a permission request of a pay screen to its adapter; when the system asks
 * for a rationale with retry, the permissions are asked for again.
 */
public class PayPermissionListener implements PermissionListener {

    /**
     * May be null, and then every rationale goes to the wrapped listener.
     */
    private final Activity activity;
    /**
     * Called with no null check, so it must not be null.
     */
    private final PermissionListener adapter;

    public PayPermissionListener(Activity activity, PermissionListener adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions) {
        adapter.onPermissionsGranted(requestCode, grantResults, permissions);
    }

    @Override
    public void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions) {
        adapter.onPermissionsDenied(requestCode, grantResults, permissions);
    }

    @Override
    public void onShowRequestPermissionRationale(int requestCode, boolean retry, String... permissions) {
        // The request is not repeated for a finishing activity, since the answer would reach a
        // screen that is closing. The wrapped listener gets the rationale instead.
        if (retry && activity != null && !activity.isFinishing()) {
            PermissionsDispatcher.requestPermissions(activity, requestCode, permissions);
        } else {
            adapter.onShowRequestPermissionRationale(requestCode, retry, permissions);
        }
    }

    @Override
    public void onPermissionsError(int requestCode, int[] grantResults, String message, String... permissions) {
        adapter.onPermissionsError(requestCode, grantResults, message, permissions);
    }
}

/*
 * Passes the system's permission answer to one stored listener, sorting the request into a single
 * granted call or a single denied call. The denied call carries only the permissions that were
 * refused.
 */
package ctrip.android.pay.foundation.activity;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.permission.PermissionListener;

/**
 * Base of the pay screens: the answer to a permission request goes to the listener set for it.
 */
public class PayBaseActivity extends CtripBaseActivity {

    private PermissionListener permissionListener;

    public void setPermissionListener(PermissionListener listener) {
        permissionListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionListener listener = permissionListener;
        if (listener == null) {
            return;
        }
        // Collects each permission whose result is missing or not granted. For example,
        // permissions ["A","B"] with results [GRANTED] gives denied ["B"].
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty permissions array counts as denied, with an empty list. Granted is reported
        // only when at least one permission came back and all of them were granted.
        if (denied.isEmpty() && permissions.length > 0) {
            listener.onPermissionsGranted(requestCode, grantResults, permissions);
        } else {
            listener.onPermissionsDenied(requestCode, grantResults, denied.toArray(new String[0]));
        }
    }
}

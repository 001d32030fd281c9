// Stand-in for the platform's permission helper: checks runtime permissions and asks for them.
package ctrip.android.basebusiness.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsDispatcher {

    /**
     * Reports to listener: all granted; else the denied ones, as needing a rationale when the
     * system says so for any of them.
     */
    public static void checkPermissions(Activity activity, int requestCode, PermissionListener listener, String... permissions) {
        if (activity == null || listener == null || permissions == null) {
            return;
        }
        int[] results = new int[permissions.length];
        List<String> denied = new ArrayList<>();
        boolean rationale = false;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        String[] deniedArray = denied.toArray(new String[0]);
        if (denied.isEmpty()) {
            listener.onPermissionsGranted(requestCode, results, permissions);
        } else if (rationale) {
            listener.onShowRequestPermissionRationale(requestCode, false, deniedArray);
        } else {
            listener.onPermissionsDenied(requestCode, results, deniedArray);
        }
    }

    /** Asks the system; the answer comes to the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (activity == null || permissions == null || permissions.length == 0) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}

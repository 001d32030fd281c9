// Stand-in for the platform's permission callback.
package ctrip.android.basebusiness.permission;

public interface PermissionListener {

    void onPermissionsGranted(int requestCode, int[] grantResults, String... permissions);

    void onPermissionsDenied(int requestCode, int[] grantResults, String... permissions);

    void onShowRequestPermissionRationale(int requestCode, boolean retry, String... permissions);

    void onPermissionsError(int requestCode, int[] grantResults, String message, String... permissions);
}

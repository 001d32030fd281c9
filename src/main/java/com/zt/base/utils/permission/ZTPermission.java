/*
 * Checks run-time permissions against the application context, and requests missing ones through a
 * RequestFragment that has no view. requestPermission answers at once when every permission is
 * already held. Otherwise it adds the fragment, with the permissions in its arguments and the
 * callback in a field. The fragment asks for the permissions in onCreate, sorts the answer into
 * granted and denied, calls the callback, and then removes itself.
 */
package com.zt.base.utils.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zt.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests run-time permissions. A request goes through a fragment without a view
 * added to the activity, which gets the user's answer and hands it to the callback.
 */
public class ZTPermission {
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String FRAGMENT_TAG = "ZTPermission";

    private final FragmentActivity activity;

    private ZTPermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static ZTPermission get(FragmentActivity activity) {
        return new ZTPermission(activity);
    }

    /** Whether the app holds every one of the permissions. */
    public static boolean checkHasPermission(String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted. An empty list returns true.
            if (ContextCompat.checkSelfPermission(BaseApplication.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions not held yet; all held already answers at once. */
    public void requestPermission(String[] permissions, SimplePermissionCallback callback) {
        // For a missing or finishing activity the method returns at once, and the callback is not
        // called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (checkHasPermission(permissions)) {
            callback.onPermissionGranted(permissions);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArray("permissions", permissions);
        fragment.setArguments(arguments);
        fragment.callback = callback;
        // commitNow attaches the fragment before this method returns. Allowing state loss lets the
        // request go ahead even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    /** Requests the permissions when added and removes itself once answered. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5a;
        /**
         * The callback lives only in memory. A fragment recreated by the system has it null, so
         * the answer is dropped, but the fragment still removes itself.
         */
        SimplePermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getArguments() == null ? null : getArguments().getStringArray("permissions");
            // A non-null saved state means the fragment was restored after the request was already
            // made, so the request is not repeated.
            if (permissions != null && savedInstanceState == null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> granted = new ArrayList<String>();
            List<String> denied = new ArrayList<String>();
            for (int i = 0; i < permissions.length; i++) {
                (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
            }
            if (callback != null) {
                // The answer counts as granted only when at least one permission was granted and
                // none was denied. An empty result, such as a cancelled request, goes to
                // onPermissionsDenied.
                if (!granted.isEmpty() && denied.isEmpty()) {
                    callback.onPermissionGranted(granted.toArray(new String[0]));
                } else {
                    String[] requested = getArguments() == null ? null : getArguments().getStringArray("permissions");
                    // When nothing was denied (an empty result), the whole requested list is
                    // reported as denied instead of an empty array.
                    callback.onPermissionsDenied(denied.isEmpty() && requested != null ? requested : denied.toArray(new String[0]));
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

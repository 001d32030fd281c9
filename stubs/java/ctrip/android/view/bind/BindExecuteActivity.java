// Stand-in for the sign-in SDK's third-party binding screen: no WeChat or QQ SDK is at hand, so
// start answers at once with a failure code and no message.
package ctrip.android.view.bind;

import android.app.Activity;

import ctrip.android.login.network.BindThirdType;

public class BindExecuteActivity extends Activity {

    /** returnCode 0 means bound. */
    public interface BindCallback {
        void onResult(int returnCode, String message);
    }

    /** Code for a binding that could not be tried. */
    public static final int RESULT_UNAVAILABLE = -1;

    public static void start(Activity activity, BindThirdType type, BindCallback callback) {
        if (callback != null) {
            callback.onResult(RESULT_UNAVAILABLE, null);
        }
    }
}

// Stand-in for the risk-check SDK (slider and picture checks against a risk server): no risk
// server is asked and nothing is shown. A check reports success with an empty token, so callers
// go on without sending one.
package ctrip.android.view.slideviewlib;

import android.app.Activity;

public class CheckLogin {

    public interface CheckLoginListener {
        void onSuccess(String bizToken, String message);

        void onFail(String errorMsg);

        void onCancel();

        void onSlideShow();

        void onSlideSuccess();

        void onImageVerifyShow();

        void onImageVerifySuccess();
    }

    /** Version of this stand-in. */
    public static String version = "1.0";

    private static final CheckLogin INSTANCE = new CheckLogin();

    public static CheckLogin getInstance(Activity activity) {
        return INSTANCE;
    }

    public void goToCheckLogin(CheckLoginListener listener, String businessSite, boolean isTest) {
        if (listener != null) {
            listener.onSuccess("", "");
        }
    }
}

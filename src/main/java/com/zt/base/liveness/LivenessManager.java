package com.zt.base.liveness;

import android.app.Activity;

/**
 * Face (liveness) verification. The verification service is a device feature this build does not
 * carry, so every request ends unverified with the reason.
 */
public class LivenessManager {

    public interface LivenessCallback {
        void onResult(boolean success, String token, String message);
    }

    public static final String UNSUPPORTED = "当前版本不支持人脸识别";

    /**
     * Verifies the named person (for the given business scene) by face.
     */
    public static void startFaceDetect(Activity activity, String name, String idCard, String scene, String extra,
                                       LivenessCallback callback) {
        if (callback != null) {
            callback.onResult(false, null, UNSUPPORTED);
        }
    }
}

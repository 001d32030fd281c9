package com.zt.base.debug;

import com.zt.base.liveness.LivenessManager;
import com.zt.base.uc.ToastView;

/** Shows how a face verification tried from the debug page ended. */
public class LivenessCallback implements LivenessManager.LivenessCallback {
    @Override
    public void onResult(boolean success, String token, String message) {
        ToastView.showToast(success ? "人脸识别成功" : "人脸识别失败：" + message);
    }
}

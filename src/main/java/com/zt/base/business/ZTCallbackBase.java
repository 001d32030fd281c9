package com.zt.base.business;

import android.text.TextUtils;

import com.zt.base.uc.ToastView;

/**
 * Receives the result of a request: onSuccess with the parsed value, or onError; onFinish after
 * either. An error whose handler calls super shows its message as a toast.
 */
public class ZTCallbackBase<T> {

    public void onSuccess(T t) {
    }

    public void onError(TZError error) {
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            ToastView.showToast(error.getMessage());
        }
    }

    public void onFinish() {
    }

    /**
     * False once the screen that made the request is gone; its result is then not delivered.
     */
    public boolean isAlive() {
        return true;
    }
}

package com.zt.base.core.api;

import android.text.TextUtils;

import com.zt.base.uc.ToastView;

/**
 * The result of a request: the reply parsed into T, or the error code and message. An error whose
 * handler is not overridden shows its message as a toast.
 */
public abstract class ApiCallback<T> {

    public abstract void onSuccess(T t);

    public void onError(int code, String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastView.showToast(message);
        }
    }
}

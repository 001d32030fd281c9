package com.zt.base.login.callback;

/**
 * Result of a mobile-and-code login.
 */
public interface ZTLoginCallback {

    void onSuccess();

    void onFailed(int code, String errorMessage);
}

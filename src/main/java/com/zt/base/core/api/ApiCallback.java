package com.zt.base.core.api;

/**
 * The result of a request: the reply parsed into T, or the error code and message.
 */
public interface ApiCallback<T> {

    void onSuccess(T t);

    void onError(int code, String message);
}

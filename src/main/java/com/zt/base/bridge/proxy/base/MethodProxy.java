package com.zt.base.bridge.proxy.base;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

/**
 * One call from a hybrid page to a native bridge method: the page's activity, the call's
 * parameters, and the page's callback, which gets (null, result) on success and (message) on
 * failure.
 */
public class MethodProxy {

    private final Activity activity;
    private final ReadableMap params;
    private final Callback callback;

    public MethodProxy(Activity activity, ReadableMap params, Callback callback) {
        this.activity = activity;
        this.params = params;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public ReadableMap getParams() {
        return params;
    }

    public void callSuccess(Object result) {
        if (callback != null) {
            callback.invoke(null, result);
        }
    }

    /**
     * Success with the result under "data".
     */
    public void callSuccessWithData(Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("data", data);
        callSuccess(result);
    }

    public void callFailed(String message) {
        if (callback != null) {
            callback.invoke(message);
        }
    }
}

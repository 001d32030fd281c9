package com.zt.base.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;

import java.lang.reflect.Type;

/**
 * Base of the app's API classes: each of their methods posts one service method of the backend
 * through {@link ZTService} and hands the outcome to an {@link IPostListener} on the main thread,
 * success or failure alike; a listener never gets null.
 */
public class BaseApiImpl {

    /** Receives the outcome of an API call on the main thread. */
    public interface IPostListener<T> {
        void post(T t);
    }

    /**
     * Posts service/method with the entries of params (a JSON object or map, may be null); the
     * listener gets an ApiReturnValue whose value is the reply's data as dataType, or on failure
     * the error's code and message.
     */
    protected <T> long postJSON(String service, String method, Object params, Type dataType,
                                final IPostListener<ApiReturnValue<T>> listener) {
        Type type = new ParameterizedTypeImpl(new Type[]{dataType}, null, ApiReturnValue.class);
        return ZTService.build(service, method).addParams(params).call(new ZTCallbackBase<ApiReturnValue<T>>() {
            @Override
            public void onSuccess(ApiReturnValue<T> value) {
                listener.post(value);
            }

            @Override
            public void onError(TZError error) {
                ApiReturnValue<T> value = new ApiReturnValue<>();
                value.setCode(error.getCode());
                value.setMessage(error.getMessage());
                listener.post(value);
            }
        }, type);
    }

    /**
     * Posts service/method with the entries of params; the listener gets the whole reply parsed
     * into responseType, whose class carries the reply's code and message itself. A call that got
     * no reply gives a response holding the error's code and message.
     */
    protected <T> long postForResponse(String service, String method, Object params, final Class<T> responseType,
                                       final IPostListener<T> listener) {
        return ZTService.build(service, method).addParams(params).callForReply(new ZTCallbackBase<T>() {
            @Override
            public void onSuccess(T response) {
                listener.post(response != null ? response : failed(new TZError(ZTService.NETWORK_ERROR, "empty reply")));
            }

            @Override
            public void onError(TZError error) {
                listener.post(failed(error));
            }

            private T failed(TZError error) {
                JSONObject reply = new JSONObject();
                reply.put("code", error.getCode());
                reply.put("resultCode", error.getCode());
                reply.put("message", error.getMessage());
                reply.put("resultMessage", error.getMessage());
                return JSON.toJavaObject(reply, responseType);
            }
        }, responseType);
    }
}

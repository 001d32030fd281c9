package com.ixvefen.jsc;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.ApiReturnValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import ctrip.business.login.CTLoginManager;
import ctrip.business.login.businessmodel.UserInfoViewModel;

/**
 * One call to a service method of the backend: its parameters are posted as a JSON object to
 * {@code <base URL>/<service>/<method>}. The reply carries code, message and data; code 1 is
 * success, and data is turned into the type the callback is declared with. An ApiReturnValue type
 * takes the reply's code and message as well, and gets failed replies too. Every body carries a
 * "head" object with the signed-in user's id and login ticket, which tells the backend whose data
 * a call is about. Calls run on a background thread and their callbacks on the main thread.
 */
public class ZTService {

    /** Code of a call that got no reply (no connection, bad status, unreadable body). */
    public static final int NETWORK_ERROR = -1;
    /** Reply code of success. */
    public static final int SUCCESS = 1;

    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, ZTCallbackBase<?>> pending = new ConcurrentHashMap<>();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    private final String service;
    private final String method;
    private final JSONObject params = new JSONObject(true);
    private final Map<String, String> headers = new ConcurrentHashMap<>();

    private ZTService(String service, String method) {
        this.service = service == null ? "" : service;
        this.method = method == null ? "" : method;
    }

    public static ZTService build(String service, String method) {
        return new ZTService(service, method);
    }

    public ZTService addParam(String key, Object value) {
        params.put(key, toJsonValue(value));
        return this;
    }

    /** Adds every entry of a JSON object (org.json or fastjson) or of a map. */
    public ZTService addParams(Object values) {
        Object json = toJsonValue(values);
        if (json instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                params.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        return this;
    }

    public ZTService addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    /**
     * Sends the call; the reply's data reaches the callback as the type its class is declared
     * with. Returns the call's id, which {@link #breakCallback(long)} takes.
     */
    public <T> long call(ZTCallbackBase<T> callback) {
        return call(callback, callbackType(callback));
    }

    public <T> long call(ZTCallbackBase<T> callback, Type dataType) {
        return send(callback, dataType, false);
    }

    /**
     * Sends the call; the whole reply body, whatever its code, reaches the callback parsed into
     * replyType (response classes that carry code and message themselves). Only a call that gets
     * no reply ends in onError.
     */
    public <T> long callForReply(ZTCallbackBase<T> callback, Type replyType) {
        return send(callback, replyType, true);
    }

    private <T> long send(final ZTCallbackBase<T> callback, final Type type, final boolean wholeReply) {
        final long id = ids.incrementAndGet();
        if (callback != null) {
            pending.put(id, callback);
        }
        executor.execute(() -> {
            Object data = null;
            TZError error = null;
            try {
                String body = post();
                if (wholeReply) {
                    data = JSON.parseObject(body, type);
                } else {
                    JSONObject reply = JSON.parseObject(body, Feature.OrderedField);
                    if (reply.getIntValue("code") == SUCCESS || rawType(type) == ApiReturnValue.class) {
                        data = result(reply, type);
                    } else {
                        error = new TZError(reply.getIntValue("code"), reply.getString("message"));
                    }
                }
            } catch (IOException | RuntimeException e) {
                error = new TZError(NETWORK_ERROR, e.getMessage());
            }
            final Object result = data;
            final TZError failure = error;
            runOnMain(() -> deliver(id, result, failure));
        });
        return id;
    }

    /** A reply as the given type: its data, or for ApiReturnValue code, message and data. */
    static Object result(JSONObject reply, Type type) {
        if (rawType(type) != ApiReturnValue.class) {
            return convert(reply.get("data"), type);
        }
        ApiReturnValue<Object> value = new ApiReturnValue<>();
        value.setCode(reply.getIntValue("code"));
        value.setMessage(reply.getString("message"));
        value.setReturnValue(convert(reply.get("data"), type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class));
        return value;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(long id, Object data, TZError error) {
        ZTCallbackBase<T> callback = (ZTCallbackBase<T>) pending.remove(id);
        if (callback == null || !callback.isAlive()) {
            return;
        }
        if (error == null) {
            callback.onSuccess((T) data);
        } else {
            callback.onError(error);
        }
        callback.onFinish();
    }

    /** Drops the callback of a call that is still running: its result is not delivered. */
    public static void breakCallback(long id) {
        pending.remove(id);
    }

    /** The address this call is posted to. */
    public String getUrl() {
        return ZTConfig.getApiBaseUrl() + "/" + service + "/" + method;
    }

    /**
     * Posts the call now, on the calling thread, and returns the reply body; a refusal the server
     * answers with an error status and a reply body (unknown method, bad request) is returned too.
     */
    public String post() throws IOException {
        JSONObject body = new JSONObject(true);
        body.putAll(params);
        if (!body.containsKey("head")) {
            body.put("head", head());
        }
        try {
            return postTo(getUrl(), body.toJSONString(), headers);
        } catch (HttpStatusException e) {
            if (e.reply.trim().startsWith("{")) {
                return e.reply;
            }
            throw e;
        }
    }

    /** The signed-in user's id and login ticket (both "" when nobody is signed in). */
    private static JSONObject head() {
        UserInfoViewModel user = CTLoginManager.getInstance().getUserInfoModel();
        JSONObject head = new JSONObject(true);
        head.put("userId", user == null || user.userID == null ? "" : user.userID);
        head.put("auth", user == null || user.authentication == null ? "" : user.authentication);
        return head;
    }

    /** A reply with a status other than 2xx; its body is kept. */
    static class HttpStatusException extends IOException {
        final String reply;

        HttpStatusException(String message, String reply) {
            super(message);
            this.reply = reply;
        }
    }

    /** Posts a JSON body to a URL and returns the reply body; a status other than 2xx fails. */
    public static String postTo(String url, String body, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            String reply = in == null ? "" : read(in);
            if (status / 100 != 2) {
                String message = reply;
                try {
                    message = JSON.parseObject(reply).getString("message");
                } catch (RuntimeException ignored) {
                }
                throw new HttpStatusException("HTTP " + status + ": " + message, reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    /** Turns reply data into the given type: text, org.json objects, or beans by fastjson. */
    public static Object convert(Object data, Type type) {
        if (data == null || type == null || type == Object.class) {
            return data;
        }
        try {
            if (type == String.class) {
                return data instanceof String ? data : JSON.toJSONString(data);
            }
            if (type == org.json.JSONObject.class) {
                return new org.json.JSONObject(JSON.toJSONString(data));
            }
            if (type == org.json.JSONArray.class) {
                return new org.json.JSONArray(JSON.toJSONString(data));
            }
        } catch (org.json.JSONException e) {
            throw new com.alibaba.fastjson.JSONException(e.getMessage(), e);
        }
        return JSON.parseObject(JSON.toJSONString(data), type);
    }

    private static Type rawType(Type type) {
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
    }

    /** The type argument a callback's class gives ZTCallbackBase's T (Object when it gives none). */
    static Type callbackType(Object callback) {
        if (callback == null) {
            return Object.class;
        }
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        return Object.class;
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) {
            return JSON.parse(value.toString());
        }
        return value;
    }

    private static void runOnMain(Runnable task) {
        synchronized (ZTService.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = input.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }
}

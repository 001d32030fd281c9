package com.ixvefen.jsc;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;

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

/**
 * One call to a service method of the backend: its parameters are posted as a JSON object to
 * {@code <base URL>/<service>/<method>}. The reply carries code, message and data; code 1 is
 * success, and data is turned into the type the callback is declared with. Calls run on a
 * background thread and their callbacks on the main thread.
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

    public <T> long call(final ZTCallbackBase<T> callback, final Type dataType) {
        final long id = ids.incrementAndGet();
        if (callback != null) {
            pending.put(id, callback);
        }
        executor.execute(() -> {
            Object data = null;
            TZError error = null;
            try {
                JSONObject reply = JSON.parseObject(post(), Feature.OrderedField);
                if (reply.getIntValue("code") == SUCCESS) {
                    data = convert(reply.get("data"), dataType);
                } else {
                    error = new TZError(reply.getIntValue("code"), reply.getString("message"));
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

    /** Posts the call now, on the calling thread, and returns the reply body. */
    public String post() throws IOException {
        return postTo(ZTConfig.getApiBaseUrl() + "/" + service + "/" + method, params.toJSONString(), headers);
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
                throw new IOException("HTTP " + status + ": " + message);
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

package com.weltarex.bus.ark.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The ark app's client of its server: a call's parameters are posted as a JSON object to
 * {@code <base URL>/<service>/<method>}, on the calling (background) thread, and the reply (code,
 * message, data; code 1 is success) is read as an ApiResult. Every body carries a "head" with the
 * signed-in account's name and password. The base URL is the setting api_base_url of
 * assets/ark_config.json; the system property ark.api_base_url overrides it.
 */
public class ApiClient {

    /** Code of a call that got no reply (no connection, bad status, unreadable body). */
    public static final int NETWORK_ERROR = -1;
    public static final String BASE_URL_PROPERTY = "ark.api_base_url";

    /** The setting key's value: the system property ark.&lt;key&gt;, else assets/ark_config.json. */
    public static String getSetting(String key) {
        String value = System.getProperty("ark." + key);
        if (value != null) {
            return value;
        }
        try (InputStream in = ARKApplication.getInstance().getAssets().open("ark_config.json")) {
            return JSON.parseObject(new String(read(in), StandardCharsets.UTF_8)).getString(key);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getBaseUrl() {
        return getSetting("api_base_url");
    }

    /** Posts params to service/method now and reads the reply as type; no reply fails with NETWORK_ERROR. */
    public static <T> ApiResult<T> post(String service, String method, JSONObject params, TypeReference<ApiResult<T>> type) {
        JSONObject body = params == null ? new JSONObject() : params;
        UserWeltarexModel user = ARKApplication.getInstance().getCurrentUser();
        body.put("head", new JSONObject().fluentPut("userName", user == null ? "" : user.getUserName())
                .fluentPut("password", user == null ? "" : user.getPassword()));
        try {
            return JSON.parseObject(postJson(getBaseUrl() + "/" + service + "/" + method, body.toJSONString())).toJavaObject(type);
        } catch (IOException | RuntimeException e) {
            ApiResult<T> failed = new ApiResult<>();
            failed.setCode(NETWORK_ERROR);
            failed.setMessage(e.getMessage());
            return failed;
        }
    }

    /** Posts a JSON body to url and returns the reply body; an error status with a JSON body is returned too. */
    public static String postJson(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String reply = in == null ? "" : new String(read(in), StandardCharsets.UTF_8);
        if (status >= 400 && !reply.trim().startsWith("{")) {
            throw new IOException("HTTP " + status);
        }
        return reply;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

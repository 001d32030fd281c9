package com.talsarel.ads.data;

import android.text.TextUtils;

import com.talsarel.ads.net.AdRequestListener;
import com.talsarel.ads.util.AdConfig;
import com.talsarel.ads.util.AdLog;
import com.talsarel.ads.util.DeviceInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the own ad server for an ad of a slot on a background thread: posts the app id, slot,
 * user tag, targeting and device id as JSON, and hands the answer's data to the listener as
 * {@link AdData} (a reply code other than 1 or a failed request goes to onFail).
 */
public class AdRequester {

    /** Requests from the configured ad server with this app id. */
    public static void request(String appId, String slotId, String userTag, JSONObject target, int timeoutMs,
                               AdRequestListener listener) {
        send(AdConfig.serverUrl, appId, slotId, userTag, target, timeoutMs, listener);
    }

    /** Requests from the given ad server with the configured app id. */
    public static void requestAd(String serverUrl, String slotId, String userTag, JSONObject target, int timeoutMs,
                                 AdRequestListener listener) {
        send(serverUrl, AdConfig.appId, slotId, userTag, target, timeoutMs, listener);
    }

    private static void send(final String serverUrl, final String appId, final String slotId, final String userTag,
                             final JSONObject target, final int timeoutMs, final AdRequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(serverUrl)) {
                    listener.onFail("no ad server");
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("appId", appId);
                    body.put("slotId", slotId);
                    body.put("userTag", userTag);
                    body.put("target", target);
                    body.put("deviceId", DeviceInfo.getDeviceId());
                    JSONObject reply = new JSONObject(post(serverUrl, body, timeoutMs));
                    if (reply.optInt("code") != 1 || reply.optJSONObject("data") == null) {
                        listener.onFail(reply.optString("message", "no ad"));
                        return;
                    }
                    listener.onResponse(AdData.fromJson(reply.getJSONObject("data")));
                } catch (Exception e) {
                    AdLog.error("AdRequester", "request failed: " + e);
                    listener.onFail(String.valueOf(e.getMessage()));
                }
            }
        }, "ad-request").start();
    }

    static String post(String url, JSONObject body, int timeoutMs) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try {
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}

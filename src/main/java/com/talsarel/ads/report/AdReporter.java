/*
 * Turns each ad event into a small JSON report, writes it to the log at once, and posts it when a
 * report URL is set. The public methods only pick the event name and code and pass them on to
 * send. Several overloads share an event: receive and show both go out as "show", and the
 * one-argument reportShow sends an "impression". Each post runs on its own thread, so reports may
 * arrive out of order and none waits for another.
 */
package com.talsarel.ads.report;

import android.text.TextUtils;

import com.talsarel.ads.data.AdData;
import com.talsarel.ads.util.AdConfig;
import com.talsarel.ads.util.AdLog;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reports what happened to an ad: fail (no ad, with an error code), receive/show, impression and
 * click, each with the ad's type (2 banner, 3 stream), the source it came from, its slot and
 * request id. Reports go to {@link AdConfig#reportUrl} on a background thread and to the log.
 */
public class AdReporter {

    public static void reportFail(int code, int type, int adType, String slotId, String requestId) {
        send("fail", code, type, adType, slotId, requestId, null);
    }

    public static void reportFail(int type, int adType, String slotId, String requestId) {
        // Without a code, the failure goes out with code 0.
        send("fail", 0, type, adType, slotId, requestId, null);
    }

    public static void reportError(int code, int type, int adType, String slotId, String requestId) {
        reportFail(code, type, adType, slotId, requestId);
    }

    public static void reportNoAd(int type, int adType, String slotId, String requestId) {
        reportFail(type, adType, slotId, requestId);
    }

    public static void reportShow(int type, int adType, String slotId, String requestId, AdData ad) {
        send("show", 0, type, adType, slotId, requestId, ad);
    }

    public static void reportShow(int type, int adType, String slotId, String requestId) {
        reportShow(type, adType, slotId, requestId, null);
    }

    public static void reportReceive(int type, int adType, String slotId, String requestId, AdData ad) {
        reportShow(type, adType, slotId, requestId, ad);
    }

    /** The ad came into sight on the screen. */
    public static void reportImpression(AdData ad) {
        // An impression carries only the ad id: code, type and ad type are 0, and it has no slot
        // or request id.
        send("impression", 0, 0, 0, null, null, ad);
    }

    public static void reportShow(AdData ad) {
        reportImpression(ad);
    }

    public static void reportClick(int type, int adType, String slotId, String requestId, AdData ad) {
        send("click", 0, type, adType, slotId, requestId, ad);
    }

    public static void reportClick(int type, int adType, String slotId, String requestId) {
        reportClick(type, adType, slotId, requestId, null);
    }

    private static void send(String event, int code, int type, int adType, String slotId, String requestId, AdData ad) {
        final JSONObject report = new JSONObject();
        try {
            report.put("event", event);
            report.put("code", code);
            report.put("type", type);
            report.put("adType", adType);
            report.put("slotId", slotId);
            report.put("requestId", requestId);
            // With org.json a null value leaves its key out, so a report without a slot, request
            // id or ad has no such field.
            report.put("adId", ad == null ? null : ad.adId);
        } catch (Exception ignored) {
            // put only fails on non-finite numbers
        }
        // Logging comes before the URL check, so every report reaches the log even when nothing is
        // posted.
        AdLog.info("AdReporter", report.toString());
        final String url = AdConfig.reportUrl;
        // When no report URL is set, sending ends here and the report exists only in the log.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(report.toString().getBytes(StandardCharsets.UTF_8));
                        }
                        // Asking for the response code makes the connection send the request and
                        // wait for the server's answer, whose body is not read.
                        connection.getResponseCode();
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // A failed post is only logged and is not retried.
                    AdLog.error("AdReporter", "report failed: " + e);
                }
            }
        }, "ad-report").start();
    }
}

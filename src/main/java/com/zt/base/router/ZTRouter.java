/*
 * Builder that opens a target. Hybrid pages go through CRNUtil.pageIntent with the params turned
 * into a JSON object. Everything else goes to URIUtil.openURI, which gets neither the params nor
 * the request code.
 */
package com.zt.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.utils.uri.URIUtil;

import java.util.Map;

/**
 * Opens an address: ZTRouter.with(context).target(url).params(map).start(requestCode). Hybrid
 * pages (Flutter "/trip_flutter?..." and React Native pages) get the parameters and can answer a
 * request code; other addresses (web pages, app paths) are opened as URIUtil opens them.
 */
public class ZTRouter {

    private final Context context;
    private String target;
    private Map<String, Object> params;

    private ZTRouter(Context context) {
        this.context = context;
    }

    public static ZTRouter with(Context context) {
        return new ZTRouter(context);
    }

    public static void openURI(Context context, String url) {
        URIUtil.openURI(context, url);
    }

    public ZTRouter target(String url) {
        this.target = url;
        return this;
    }

    public ZTRouter params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public void start() {
        start(-1);
    }

    public void start(int requestCode) {
        // No context or an empty target opens nothing.
        if (context == null || TextUtils.isEmpty(target)) {
            return;
        }
        if (!isHybridPage(target)) {
            URIUtil.openURI(context, target);
            return;
        }
        // Null params pass a null JSON object; otherwise the map's entries become its fields.
        JSONObject json = params == null ? null : new JSONObject(params);
        Intent intent = CRNUtil.pageIntent(context, target, json);
        // A result is asked for only with a code of 0 or more and an activity context; the plain
        // start() passes -1.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Hybrid when the target starts with /trip_flutter, as in /trip_flutter?page=a, or contains
     * CRNModuleName= anywhere.
     */
    static boolean isHybridPage(String url) {
        return url.startsWith("/trip_flutter") || url.contains("CRNModuleName=");
    }
}

package com.zt.base.crn.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

/**
 * Opens hybrid pages: an http(s) address in the app's web page screen, a hybrid bundle page
 * ("/rn_x/...?CRNModuleName=...", or a "file:///....js" page) in the hybrid page engine, which in
 * this build is a stand-in screen. Parameters travel as JSON in the "params" extra.
 */
public class CRNUtil {

    static final String WEB_PAGE_ACTIVITY = "com.weltarex.bus.main.SAFWebBrowserActivity";
    static final String HYBRID_PAGE_ACTIVITY = "ctrip.android.reactnative.HybridPageStandInActivity";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_PARAMS = "params";

    public static void openCRNPage(Context context, String url) {
        openCRNPage(context, url, null);
    }

    public static void openCRNPage(Context context, String url, JSONObject params) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = pageIntent(context, url, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void switchCRNPage(Context context, String url, JSONObject params) {
        openCRNPage(context, url, params);
    }

    /**
     * Same as switchCRNPage; data is the page's initial data.
     */
    public static void switchCRNPageWithData(Context context, String url, JSONObject data) {
        openCRNPage(context, url, data);
    }

    public static void openCRNPageForResult(Activity activity, String url, JSONObject params, int requestCode) {
        activity.startActivityForResult(pageIntent(activity, url, params), requestCode);
    }

    public static void openCRNPageForResult(Fragment fragment, String url, JSONObject params, int requestCode) {
        fragment.startActivityForResult(pageIntent(fragment.requireContext(), url, params), requestCode);
    }

    public static Intent pageIntent(Context context, String url, JSONObject params) {
        boolean web = url.startsWith("http://") || url.startsWith("https://");
        Intent intent = new Intent();
        intent.setClassName(context, web ? WEB_PAGE_ACTIVITY : HYBRID_PAGE_ACTIVITY);
        intent.putExtra(EXTRA_URL, url);
        if (params != null) {
            intent.putExtra(EXTRA_PARAMS, params.toJSONString());
        }
        return intent;
    }
}

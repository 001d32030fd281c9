package com.talsarel.ads.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/** Screen size, click-through and network choice for the ad views. */
public class AdUtils {
    /** Codes of the ad networks an ad can be loaded from. */
    public static final int PLATFORM_NONE = 0;
    public static final int PLATFORM_GDT = 2;
    public static final int PLATFORM_CSJ = 6;

    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /** Opens an ad's click URL with the app that handles it. */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLog.error("AdUtils", "no app opens " + url);
        }
    }

    /**
     * The network to load from: the one the server's platform config names ("platform"), else GDT
     * when its app id is set, else CSJ when its app id is set, else none.
     */
    public static int getPlatform(JSONObject platformConfig) {
        if (platformConfig != null && platformConfig.has("platform")) {
            return platformConfig.optInt("platform", PLATFORM_NONE);
        }
        if (!TextUtils.isEmpty(AdConfig.gdtAppId)) {
            return PLATFORM_GDT;
        }
        if (!TextUtils.isEmpty(AdConfig.csjAppId)) {
            return PLATFORM_CSJ;
        }
        return PLATFORM_NONE;
    }
}

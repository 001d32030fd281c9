package com.weltarex.bus.api;

import android.content.Context;

import com.zt.base.BaseApplication;
import com.zt.base.config.Config;
import com.zt.base.utils.AppUtil;
import com.zt.base.utils.DateUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

/** The facts about the app that every bus request carries. */
public class BasicParamsHolder {

    private static final BasicParamsHolder HOLDER = new BasicParamsHolder();

    public static BasicParamsHolder getHolder() {
        return HOLDER;
    }

    private static Context context() {
        return BaseApplication.getContext();
    }

    /** The channel the app was published through. */
    public String getApp() {
        return AppUtil.getUMChannel(context());
    }

    public String getReqTime() {
        return DateUtil.DateToStr(new Date());
    }

    public String getVersionCode() {
        return String.valueOf(AppUtil.getVersionCode(context()));
    }

    public String getVersion() {
        return AppUtil.getVersionName(context());
    }

    public String getClientType() {
        return Config.clientType.name();
    }

    public String getPartner() {
        return Config.PARTNER;
    }

    /** The client facts with the request's own Android entries (the iOS ones are for the iOS app). */
    public JSONObject getAPIBasicParams(Map<String, String> androidParams, Map<String, String> iosParams) {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", "android");
            params.put("clientType", getClientType());
            params.put("partner", getPartner());
            params.put("version", getVersion());
            params.put("channel", getApp());
            for (Map.Entry<String, String> entry : androidParams.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
        }
        return params;
    }

    /** The bus business's own facts: the channel that the request belongs to. */
    public JSONObject getBasicBusParams(String bigChannel) {
        JSONObject params = new JSONObject();
        try {
            params.put("bigChannel", bigChannel);
            params.put("clientType", getClientType());
        } catch (JSONException ignored) {
        }
        return params;
    }
}

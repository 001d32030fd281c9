package com.zt.base.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zt.base.model.AdInMobiModel;
import com.zt.base.model.ApiReturnValue;

import java.util.ArrayList;

/**
 * Ads of a page from the ad service.
 */
public class AdApiImpl extends BaseApiImpl {

    /** At most count ads of a page and placement ("banner", ...) for this channel and device. */
    public void getAdInfos(String channel, String pageId, int count, String placement, String userAgent, String deviceId,
                           IPostListener<ApiReturnValue<ArrayList<AdInMobiModel>>> listener) {
        JSONObject params = new JSONObject();
        params.put("channel", channel);
        params.put("pageId", pageId);
        params.put("count", count);
        params.put("placement", placement);
        params.put("userAgent", userAgent);
        params.put("deviceId", deviceId);
        postJSON("advert", "getAdInfos", params, new TypeReference<ArrayList<AdInMobiModel>>() {
        }.getType(), listener);
    }
}

package com.zt.base.api.impl;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.PublicNoticeModel;

/**
 * Requests shared by the app's modules.
 */
public class CommonApiImpl extends BaseApiImpl {

    /** The public notice currently shown to users of an app ("tieyouapp", ...). */
    public void getPublicNotice(String appName, IPostListener<ApiReturnValue<PublicNoticeModel>> listener) {
        JSONObject params = new JSONObject();
        params.put("appName", appName);
        postJSON("common", "getPublicNotice", params, PublicNoticeModel.class, listener);
    }
}

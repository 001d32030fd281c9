package com.weltarex.bus.api.service;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.model.BusUpgradeModel;
import com.weltarex.bus.model.MenuTagModel;
import com.zt.base.BaseApplication;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The bus app's home calls: the upgrade check against the installed version, and the badges of
 * the side menu.
 */
public class HomeApi extends BaseApiImpl {

    public static final String SERVICE = "busApp";

    /** Replies with the newer version the server offers; an app that is up to date gets a refusal. */
    public void requestUpgrade(IPostListener<ApiReturnValue<BusUpgradeModel>> listener) {
        Context context = BaseApplication.getContext();
        Map<String, Object> params = new HashMap<>();
        params.put("versionName", AppUtil.getVersionName(context));
        params.put("versionCode", AppUtil.getVersionCode(context));
        postJSON(SERVICE, "checkUpgrade", params, BusUpgradeModel.class, listener);
    }

    public void requestMenuTags(IPostListener<ApiReturnValue<ArrayList<MenuTagModel>>> listener) {
        postJSON(SERVICE, "getMenuTags", new HashMap<String, Object>(),
                new TypeReference<ArrayList<MenuTagModel>>() {
                }.getType(), listener);
    }
}

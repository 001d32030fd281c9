/*
 * Both calls post to HomeApi.SERVICE through BaseApiImpl.postJSON. The listener gets the parsed
 * reply wrapped in ApiReturnValue: the configuration request sends no parameters, and
 * receiveCoupon sends the current user's id.
 */
package com.weltarex.bus.api.service;

import com.weltarex.bus.model.BusHomeCouponConfig;
import com.weltarex.bus.model.BusHomeCouponModel;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;

import java.util.HashMap;
import java.util.Map;

import ctrip.business.login.CTLoginManager;

/**
 * The new-user coupon of the home page: its configuration, and receiving it (once per user).
 */
public class CouponApi extends BaseApiImpl {

    public void requestCouponConfig(IPostListener<ApiReturnValue<BusHomeCouponConfig>> listener) {
        postJSON(HomeApi.SERVICE, "getCouponConfig", new HashMap<String, Object>(), BusHomeCouponConfig.class, listener);
    }

    public void receiveCoupon(IPostListener<ApiReturnValue<BusHomeCouponModel>> listener) {
        Map<String, Object> params = new HashMap<>();
        // The id is read when the call is made, so the request belongs to whoever is logged in at
        // that moment.
        params.put("userId", CTLoginManager.getInstance().getUserID());
        postJSON(HomeApi.SERVICE, "receiveCoupon", params, BusHomeCouponModel.class, listener);
    }
}

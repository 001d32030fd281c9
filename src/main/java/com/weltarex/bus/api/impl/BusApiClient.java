/*
 * The upgrade and menu-tag methods only forward to the HomeApi requests, and fetchUpgradeInfo and
 * getUpgradeInfo send the very same request. getCustomerService and receiveCoupon post through the
 * inherited postJSON. receiveCoupon unwraps the ApiReturnValue into one BusReceiveCouponModel, so
 * its listener gets a single object with the code already set.
 */
package com.weltarex.bus.api.impl;

import com.weltarex.bus.api.service.HomeApi;
import com.weltarex.bus.model.BusUpgradeModel;
import com.weltarex.bus.model.CustomerServiceModel;
import com.weltarex.bus.model.BusNewHomeCouponModel;
import com.weltarex.bus.model.BusReceiveCouponModel;
import com.weltarex.bus.model.MenuTagModel;
import com.zt.base.model.ApiReturnValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The home calls under the names the older screens use, and the customer service of the about
 * page.
 */
public class BusApiClient extends HomeApi {

    public void fetchUpgradeInfo(IPostListener<ApiReturnValue<BusUpgradeModel>> listener) {
        requestUpgrade(listener);
    }

    public void getUpgradeInfo(IPostListener<ApiReturnValue<BusUpgradeModel>> listener) {
        requestUpgrade(listener);
    }

    public void fetchMenuTags(IPostListener<ApiReturnValue<ArrayList<MenuTagModel>>> listener) {
        requestMenuTags(listener);
    }

    public void getCustomerService(IPostListener<ApiReturnValue<CustomerServiceModel>> listener) {
        // Sent to HomeApi's service with an empty parameter map.
        postJSON(SERVICE, "getCustomerService", new HashMap<String, Object>(), CustomerServiceModel.class, listener);
    }

    /** Receives the offered coupons; the listener gets the outcome with the reply's code. */
    public void receiveCoupon(BusNewHomeCouponModel coupons, final IPostListener<BusReceiveCouponModel> listener) {
        // coupons must not be null, since its indexCouponList is read; the list goes out as it is.
        Map<String, Object> params = new HashMap<>();
        params.put("indexCouponList", coupons.indexCouponList);
        params.put("fromPage", "indexWin");
        postJSON("19833", "receiveCoupon", params, BusReceiveCouponModel.class, new IPostListener<ApiReturnValue<BusReceiveCouponModel>>() {
            @Override
            public void post(ApiReturnValue<BusReceiveCouponModel> value) {
                // A reply with no value still reaches the listener as an empty model, so the
                // caller can tell success from failure only by its code.
                BusReceiveCouponModel model = value.getReturnValue() != null ? value.getReturnValue() : new BusReceiveCouponModel();
                model.code = value.getCode();
                listener.post(model);
            }
        });
    }
}

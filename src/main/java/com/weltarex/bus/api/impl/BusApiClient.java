package com.weltarex.bus.api.impl;

import com.weltarex.bus.api.service.HomeApi;
import com.weltarex.bus.model.BusUpgradeModel;
import com.weltarex.bus.model.CustomerServiceModel;
import com.weltarex.bus.model.MenuTagModel;
import com.zt.base.model.ApiReturnValue;

import java.util.ArrayList;
import java.util.HashMap;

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
        postJSON(SERVICE, "getCustomerService", new HashMap<String, Object>(), CustomerServiceModel.class, listener);
    }
}

/*
 * requestMarket sends the channel AppUtil reads from the application context as its only parameter
 * of getMarket on HomeApi.SERVICE. The listener gets the reply parsed as BusMarketModel and
 * wrapped in ApiReturnValue.
 */
package com.weltarex.bus.api.service;

import com.weltarex.bus.model.BusMarketModel;
import com.zt.base.BaseApplication;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The marketing activity the home page offers to the app's channel.
 */
public class MarketApi extends BaseApiImpl {

    public void requestMarket(IPostListener<ApiReturnValue<BusMarketModel>> listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel", AppUtil.getUMChannel(BaseApplication.getContext()));
        postJSON(HomeApi.SERVICE, "getMarket", params, BusMarketModel.class, listener);
    }
}

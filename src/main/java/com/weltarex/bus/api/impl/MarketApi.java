package com.weltarex.bus.api.impl;

import com.weltarex.bus.model.BusMarketModel;
import com.zt.base.model.ApiReturnValue;

/**
 * The market call under the name the older screen uses.
 */
public class MarketApi extends com.weltarex.bus.api.service.MarketApi {

    public void fetchMarket(IPostListener<ApiReturnValue<BusMarketModel>> listener) {
        requestMarket(listener);
    }
}

package com.zt.common.order.footprint;

import com.alibaba.fastjson.JSONObject;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The signed-in user's trip statistics (trips, cities, stations); the call's id lets it be broken off. */
public class TripStateStatisticsServiceAPI {

    public static final TripStateStatisticsServiceAPI INSTANCE = new TripStateStatisticsServiceAPI();

    public long requestTripStatistics(final Function1<JSONObject, Unit> onResult) {
        return ZTService.build("order", "getTripStatistics").call(new ServiceCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject statistics) {
                onResult.invoke(statistics);
            }
        });
    }
}

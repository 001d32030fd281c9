package com.zt.flight.api;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.flight.FlightRecommendRoute;
import com.zt.base.utils.DateUtil;
import com.zt.flight.common.helper.preload.FlightClearAbleLruCache;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.model.FlightMonitorListResponse;

import java.util.List;

import ctrip.business.login.CTLoginManager;

/**
 * The flight service of the backend ("flight/..."). Lowest prices per day are kept for the rest
 * of the day, so a route the home page asked for opens its calendar with prices at once.
 */
public class DeliveryRequestManager {

    static final String SERVICE = "flight";

    private static DeliveryRequestManager instance;

    private final FlightClearAbleLruCache<String, LowestPrices> lowestPrices = new FlightClearAbleLruCache<String, LowestPrices>(20) {
        @Override
        public boolean isEntryValid(String key, LowestPrices value) {
            return DateUtil.getTodayStr().equals(value.day);
        }
    };

    private static class LowestPrices {
        final String day = DateUtil.getTodayStr();
        final List<LowestPriceInfo> prices;

        LowestPrices(List<LowestPriceInfo> prices) {
            this.prices = prices;
        }
    }

    public static synchronized DeliveryRequestManager getInstance() {
        if (instance == null) {
            instance = new DeliveryRequestManager();
        }
        return instance;
    }

    private static String routeKey(FlightLowestPriceQuery query) {
        return query.getDepartCityCode() + "-" + query.getArriveCityCode() + "-" + query.getIsDomestic();
    }

    /** Asks the server for the lowest price of each day of the route and keeps the answer. */
    public long queryLowestPrice(final FlightLowestPriceQuery query, final ZTCallbackBase<List<LowestPriceInfo>> callback) {
        return ZTService.build(SERVICE, "getLowestPrice")
                .addParam("departCityCode", query.getDepartCityCode())
                .addParam("arriveCityCode", query.getArriveCityCode())
                .addParam("isDomestic", query.getIsDomestic())
                .call(new ZTCallbackBase<List<LowestPriceInfo>>() {
                    @Override
                    public void onSuccess(List<LowestPriceInfo> prices) {
                        lowestPrices.put(routeKey(query), new LowestPrices(prices));
                        if (callback != null && callback.isAlive()) {
                            callback.onSuccess(prices);
                        }
                    }

                    @Override
                    public void onError(TZError error) {
                        if (callback != null && callback.isAlive()) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null && callback.isAlive()) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /** The lowest prices of the route: today's kept answer when there is one, else the server's. */
    public long requestLowestPrices(FlightLowestPriceQuery query, ZTCallbackBase<List<LowestPriceInfo>> callback) {
        lowestPrices.removeInvalidEntries();
        LowestPrices kept = lowestPrices.get(routeKey(query));
        if (kept == null) {
            return queryLowestPrice(query, callback);
        }
        callback.onSuccess(kept.prices);
        callback.onFinish();
        return 0;
    }

    /** Routes from or to the city worth a look, with their lowest price from the day on. */
    public long queryRecommendRoute(String cityCode, String departDate, ZTCallbackBase<FlightRecommendRoute> callback) {
        return ZTService.build(SERVICE, "getRecommendRoute")
                .addParam("cityCode", cityCode)
                .addParam("departDate", departDate)
                .call(callback);
    }

    /** The signed-in user's price monitors. */
    public long queryMonitorList(ZTCallbackBase<FlightMonitorListResponse> callback) {
        return ZTService.build(SERVICE, "getMonitorList")
                .addParam("userId", CTLoginManager.getInstance().getUserID())
                .call(callback);
    }
}

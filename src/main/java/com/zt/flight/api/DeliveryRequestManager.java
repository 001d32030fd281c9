package com.zt.flight.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConstant;
import com.zt.base.model.LowestPriceInfo;
import com.zt.base.model.Passenger;
import com.zt.base.model.flight.CabinCombination;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.SubResult;
import com.zt.flight.model.AirPickUpRecommendRequest;
import com.zt.flight.model.FavCheckModel;
import com.zt.flight.model.FlightHotelRecommend;
import com.zt.flight.model.FlightPickUpInfo;
import com.zt.flight.model.FlightReturnSegment;
import com.zt.flight.model.ResendDeliveryModel;
import com.zt.flight.model.SubDeliveryModel;
import com.zt.flight.model.SubInvoiceModel;
import com.zt.train6.service.MonitorService;
import global.zt.flight.model.GlobalFlightOrderDetail;
import com.zt.flight.model.SubmitFlightOrderModel;
import com.zt.flight.model.VerifyBookModel;
import com.zt.flight.model.VerifyBookResponseModel;
import com.zt.flight.model.VerifyCheckFlight;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.KeyValueModel;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarQuery;
import com.zt.base.model.flight.FlightRadarResult;
import com.zt.base.model.flight.FlightRearchHistoryModel;
import com.zt.base.model.flight.QueryFlightSegmentModel;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.model.FlightOrderListModel;
import com.zt.flight.model.FlightPriceTrendResponse;
import com.zt.flight.model.FlightSuggestionResponse;
import com.zt.flight.model.NearbyAirportResponse;
import com.zt.flight.model.RebookConfigQuery;
import com.zt.flight.model.RebookCheckQueryModel;
import com.zt.flight.model.RebookCheckResult;
import com.zt.flight.model.RebookConfigResult;
import com.zt.flight.model.RebookSubModel;
import com.zt.flight.model.RebookSubResult;
import com.zt.base.model.flight.FlightRecommendRoute;
import com.zt.base.utils.DateUtil;
import com.zt.flight.common.helper.preload.FlightClearAbleLruCache;
import com.zt.flight.inland.model.Flight;
import com.zt.flight.inland.model.FlightQuery;
import com.zt.flight.model.FlightFuzzySearchResult;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.model.FlightMonitorListResponse;
import com.zt.flight.model.FuzzySearchRequest;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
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
                        try {
                            ZTConstant.FLIGHT_LOCAL_LOWEST_PRICE.put(query.getDepartCityCode() + "-" + query.getArriveCityCode(),
                                    new JSONArray(JSON.toJSONString(prices)));
                        } catch (JSONException ignored) {
                            // fastjson writes valid JSON
                        }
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

    /** A call of the flight service whose parameters are the fields of the model. */
    static ZTService post(String method, Object model) {
        return ZTService.build(SERVICE, method).addParams(JSON.toJSON(model));
    }

    /** The prices a price monitor of the route, days and flights may ask (org.json reply data). */
    public long queryMonitorPriceRange(FlightMonitor monitor, ZTCallbackBase<org.json.JSONObject> callback) {
        return post("getMonitorPriceRange", monitor).call(callback);
    }

    /** Creates a price monitor of the signed-in user; every reply code reaches the callback. */
    public long createMonitor(FlightMonitor monitor, ZTCallbackBase<ApiReturnValue<SubResult>> callback) {
        return post("createMonitor", monitor).call(callback);
    }

    /** Drops the callback of a call still running. */
    public void breakCallback(long callbackId) {
        ZTService.breakCallback(callbackId);
    }

    /** Cities and airports whose name, code or pinyin holds the keyword. */
    public long fuzzySearch(FuzzySearchRequest request, ZTCallbackBase<FlightFuzzySearchResult> callback) {
        return post("fuzzySearch", request).call(callback);
    }

    /** The flights of the search. */
    public long queryFlightList(FlightQueryModel query, ZTCallbackBase<FlightListResponse> callback) {
        return post("getFlightList", query).call(callback);
    }

    /**
     * The round trips of the search: its outward flights, each with the price of its cheapest
     * pair, or, once the query holds the outward flight chosen, that flight's return pairs.
     */
    public long queryRoundFlightList(FlightQuery query, ZTCallbackBase<List<Flight>> callback) {
        return post("getRoundFlightList", query).call(callback);
    }

    /** The cabins of a flight. */
    public long requestFlightDetail(FlightModel flight, FlightQueryModel query, List<QueryFlightSegmentModel> segments,
                                    ZTCallbackBase<ApiReturnValue<FlightDetailModel>> callback) {
        return post("getFlightDetail", query).addParam("flightSegments", segments).call(callback);
    }

    /** The prices and terms of the cabin chosen in the last segment, for the order form. */
    public long requestCabinDetail(boolean isTransfer, List<QueryFlightSegmentModel> segments, List<KeyValueModel> extension,
                                   String vendorCode, ZTCallbackBase<ApiReturnValue<CabinDetailListModel>> callback) {
        return ZTService.build(SERVICE, "getCabinDetail").addParam("isTransfer", isTransfer)
                .addParam("flightSegments", segments).addParam("extension", extension)
                .addParam("vendorCode", vendorCode).call(callback);
    }

    /** The prices of the flight at each vendor. */
    public long queryFlightRadar(FlightRadarQuery query, ZTCallbackBase<FlightRadarResult> callback) {
        return post("getRadarPrice", query).call(callback);
    }

    public long requestRadarPrice(FlightRadarQuery query, ZTCallbackBase<FlightRadarResult> callback) {
        return queryFlightRadar(query, callback);
    }

    /** The fees of rebooking an order's flight to the one chosen. */
    public long queryRebookConfig(RebookConfigQuery query, ZTCallbackBase<RebookConfigResult> callback) {
        return post("getRebookConfig", query).call(callback);
    }

    /** The searches made before, with the server's view of each (the lowest price now). */
    public long querySearchHistory(List<FlightRearchHistoryModel> history,
                                   ZTCallbackBase<ApiReturnValue<List<FlightRearchHistoryModel>>> callback) {
        return ZTService.build(SERVICE, "getSearchHistory").addParam("history", history).call(callback);
    }

    /** Routes between the cities near the searched ones on the day. */
    public long queryNearbyRoutes(FlightQueryModel query, ZTCallbackBase<NearbyAirportResponse> callback) {
        return post("getNearbyRoutes", query).call(callback);
    }

    /** The trend of the route's prices around the day. */
    public long queryPriceTrend(FlightQueryModel query, ZTCallbackBase<FlightPriceTrendResponse> callback) {
        return post("getPriceTrend", query).call(callback);
    }

    /** Another way to travel worth showing above the list. */
    public long querySuggestion(FlightQueryModel query, ZTCallbackBase<FlightSuggestionResponse> callback) {
        return post("getSuggestion", query).call(callback);
    }

    /** The cabin pairs of the round trip's outward and return flights. */
    public long queryCabinCombinations(FlightQueryModel query, ZTCallbackBase<List<CabinCombination>> callback) {
        return post("getCabinCombinations", query).call(callback);
    }

    /** The seats still sold at the fare of the cabins being booked. */
    public long checkFavorite(FavCheckModel model, ZTCallbackBase<ApiReturnValue<List<VerifyCheckFlight>>> callback) {
        return post("checkFavorite", model).call(callback);
    }

    /** Whether the booking repeats an order of the same passengers and flights. */
    public long verifyBook(VerifyBookModel model, ZTCallbackBase<ApiReturnValue<VerifyBookResponseModel>> callback) {
        return post("verifyBook", model).call(callback);
    }

    /** Places the order; the reply says how it is paid. */
    public long submitOrder(SubmitFlightOrderModel model, ZTCallbackBase<ApiReturnValue<SubResult>> callback) {
        return post("submitOrder", model).call(callback);
    }

    public long cancelOrder(String orderNumber, String reason, ZTCallbackBase<Object> callback) {
        return ZTService.build(SERVICE, "cancelOrder").addParam("orderNumber", orderNumber)
                .addParam("reason", reason).call(callback);
    }

    /** Checks the new flight of a rebook for its passengers: seats are held under a check number. */
    public long checkRebook(RebookCheckQueryModel model, ZTCallbackBase<RebookCheckResult> callback) {
        return post("checkRebook", model).call(callback);
    }

    /** Submits the checked rebook; the reply says whether and how its fee is paid. */
    public long submitRebook(RebookSubModel model, ZTCallbackBase<ApiReturnValue<RebookSubResult>> callback) {
        return post("submitRebook", model).call(callback);
    }

    /** An order of the user with its flights, passengers, fares and what may be done with it. */
    public long getOrderDetail(String orderNumber, ZTCallbackBase<GlobalFlightOrderDetail> callback) {
        return ZTService.build(SERVICE, "getOrderDetail").addParam("orderNumber", orderNumber).call(callback);
    }

    /** Takes the insurance off an unpaid order, which is then paid without it. */
    public long removeInsurance(String orderNumber, ZTCallbackBase<Object> callback) {
        return ZTService.build(SERVICE, "removeInsurance").addParam("orderNumber", orderNumber).call(callback);
    }

    /** The passengers of the user's 12306 account. */
    public long getT6Passengers(ZTCallbackBase<List<Passenger>> callback) {
        return ZTService.build("train", "getPassengers").call(callback);
    }

    /** A page (from 0, ten orders) of the user's flight orders, by booking time (0) or departure (1). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public long loadOrderList(boolean all, int pageIndex, int sortType, ZTCallbackBase callback) {
        return ZTService.build(SERVICE, "getOrderList").addParam("all", all).addParam("pageIndex", pageIndex)
                .addParam("sortType", sortType).call(callback, new TypeReference<List<FlightOrderListModel>>() {
                }.getType());
    }

    public long deleteOrder(String orderNumber, ZTCallbackBase<Object> callback) {
        return ZTService.build(SERVICE, "deleteOrder").addParam("orderNumber", orderNumber).call(callback);
    }

    /** Deletes a monitor's (grab) order. */
    public long deleteGrabOrder(String orderNumber, ZTCallbackBase<Object> callback) {
        return ZTService.build(SERVICE, "deleteGrabOrder").addParam("orderNumber", orderNumber).call(callback);
    }

    /** The pick-up car offered at the arrival airport of a paid flight (code 1), or none. */
    public long queryPickUp(AirPickUpRecommendRequest request, ZTCallbackBase<ApiReturnValue<FlightPickUpInfo>> callback) {
        return post("getAirPickUpRecommend", request).call(callback);
    }

    /** The hotels of the arrival city from the arrival day. */
    public long queryHotelRecommend(String cityName, String checkInDate, ZTCallbackBase<FlightHotelRecommend> callback) {
        return ZTService.build(SERVICE, "getHotelRecommend").addParam("cityName", cityName)
                .addParam("checkInDate", checkInDate).call(callback);
    }

    /** A rule method of the backend, as the train module's service calls them. */
    public <T> long callRuleMethod(String name, org.json.JSONObject params, ZTCallbackBase<T> callback) {
        return MonitorService.getInstance().callRuleMethod(name, params, callback);
    }

    /**
     * Asks the refund of the tickets of the order (returnSegments: each passenger's ticket of a
     * flight) for the reason, with the contact phone and the invoice of the fee kept.
     */
    public long requestRefund(String orderNumber, int orderType, String contactPhone,
                              ArrayList<FlightReturnSegment> returnSegments, int reasonId, long changeOrderId,
                              SubInvoiceModel invoice, SubDeliveryModel delivery,
                              ZTCallbackBase<ApiReturnValue<Object>> callback) {
        return ZTService.build(SERVICE, "submitRefund").addParam("orderNumber", orderNumber)
                .addParam("orderType", orderType).addParam("contactPhone", contactPhone)
                .addParam("returnSegments", returnSegments).addParam("reasonId", reasonId)
                .addParam("changeOrderId", changeOrderId).addParam("invoiceInfo", invoice)
                .addParam("deliveryInfo", delivery).call(callback);
    }

    /** Asks the voucher of a paid order afterwards; the reply says how its postage is paid. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public long resendDelivery(ResendDeliveryModel model, ZTCallbackBase callback) {
        return post("resendDelivery", model).call(callback, SubResult.class);
    }
}

package com.zt.hotel.api;

import com.alibaba.fastjson.TypeReference;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.KeyValueModel;
import com.zt.hotel.model.HotelBookCheckRequest;
import com.zt.hotel.model.HotelBookCheckResult;
import com.zt.hotel.model.HotelCardDetailModel;
import com.zt.hotel.model.HotelCardResponseModel;
import com.zt.hotel.model.HotelCreateOrderRequest;
import com.zt.hotel.model.HotelCreateOrderResult;
import com.zt.hotel.model.HotelGroupInfoResult;
import com.zt.hotel.model.HotelGroupStoreHomeModel;
import com.zt.hotel.model.HotelOrderListModel;
import com.zt.hotel.model.HotelOrderModel;
import com.zt.hotel.model.HotelPreferentialListModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel service methods of the backend: orders (service 14784) and the discounts, cards and
 * promotions of the user (service 16583). Each call returns its id, which
 * BaseService.breakCallback takes; results reach the callback on the main thread.
 */
public class HotelApiClient {

    static final String HOTEL = "14784";
    static final String PROMOTION = "16583";

    private static final HotelApiClient instance = new HotelApiClient();

    public static HotelApiClient getInstance() {
        return instance;
    }

    /* ------------------------------ orders ------------------------------ */

    /** A page (from 0) of the user's orders; orderType 0 is all of them. */
    public long getOrderList(int pageIndex, int orderType, ZTCallbackBase<ArrayList<HotelOrderListModel>> callback) {
        return ZTService.build(HOTEL, "getHotelOrderList").addParam("pageIndex", pageIndex).addParam("orderType", orderType)
                .call(callback, new TypeReference<ArrayList<HotelOrderListModel>>() {
                }.getType());
    }

    public long getOrderDetail(String orderNumber, ZTCallbackBase<HotelOrderModel> callback) {
        return ZTService.build(HOTEL, "getHotelOrderDetail").addParam("orderNumber", orderNumber)
                .call(callback, HotelOrderModel.class);
    }

    public long cancelOrder(String orderNumber, ZTCallbackBase<Object> callback) {
        return ZTService.build(HOTEL, "cancelHotelOrder").addParam("orderNumber", orderNumber).call(callback, Object.class);
    }

    /** Takes a finished or cancelled order off the list. */
    public long removeOrder(String orderNumber, ZTCallbackBase<Object> callback) {
        return ZTService.build(HOTEL, "deleteHotelOrder").addParam("orderNumber", orderNumber).call(callback, Object.class);
    }

    /* ------------------------------ booking ------------------------------ */

    /** Whether the room can be booked for the stay and count asked, at what price and on which terms. */
    public long checkBooking(HotelBookCheckRequest request, ZTCallbackBase<HotelBookCheckResult> callback) {
        return ZTService.build(HOTEL, "hotelBookCheck").addParam("data", request).call(callback, HotelBookCheckResult.class);
    }

    public long createOrder(HotelCreateOrderRequest request, ZTCallbackBase<HotelCreateOrderResult> callback) {
        return ZTService.build(HOTEL, "createHotelOrder").addParam("data", request).call(callback, HotelCreateOrderResult.class);
    }

    /**
     * The coupons, promotions and membership card an order can take; queryParams are the order's
     * facts (hotel, price, dates...) as key and value.
     */
    public long queryPreferentials(List<KeyValueModel> queryParams, ZTCallbackBase<HotelPreferentialListModel> callback) {
        return ZTService.build(PROMOTION, "getHotelPreferentialList").addParam("keyValues", queryParams)
                .call(callback, HotelPreferentialListModel.class);
    }

    /** The promotions an order can take (the activityList of the same answer). */
    public long queryPreferentialActivities(List<KeyValueModel> queryParams, ZTCallbackBase<HotelPreferentialListModel> callback) {
        return queryPreferentials(queryParams, callback);
    }

    /* ------------------------------ groups ------------------------------ */

    /** The hotel groups with hotels in the city of the query. */
    public long queryGroupInfo(HotelQueryModel query, ZTCallbackBase<HotelGroupInfoResult> callback) {
        return ZTService.build(HOTEL, "getHotelGroupInfo").addParam("data", query).call(callback, HotelGroupInfoResult.class);
    }

    /** The store home of a hotel group in a city: its name, logo, banner and activities. */
    public long queryGroupStoreHome(String cityId, int groupId, ZTCallbackBase<HotelGroupStoreHomeModel> callback) {
        return ZTService.build(HOTEL, "getHotelGroupStoreHome").addParam("cityId", cityId).addParam("groupId", groupId)
                .call(callback, HotelGroupStoreHomeModel.class);
    }

    /* ------------------------------ lists ------------------------------ */

    /** A page (the query's index) of pageSize hotels of the query, with the answer's code and message. */
    public long queryHotels(HotelQueryModel query, int pageSize, ZTCallbackBase<ApiReturnValue<HotelQueryResultModel>> callback) {
        return ZTService.build(HOTEL, "hotelListSearch").addParam("data", query).addParam("pageSize", pageSize)
                .call(callback, new TypeReference<ApiReturnValue<HotelQueryResultModel>>() {
                }.getType());
    }

    /** The call of the id no longer reaches its callback. */
    public void breakCallback(long callId) {
        ZTService.breakCallback(callId);
    }

    /* ------------------------------ cards ------------------------------ */

    /** A page (from 1) of the user's membership cards. */
    public long getCardList(int pageIndex, ZTCallbackBase<HotelCardResponseModel> callback) {
        return ZTService.build(PROMOTION, "getUserHotelCardList").addParam("pageIndex", pageIndex)
                .call(callback, HotelCardResponseModel.class);
    }

    /** The user's card of a hotel group with its levels. */
    public long getCardDetail(int vendorId, ZTCallbackBase<HotelCardDetailModel> callback) {
        return ZTService.build(PROMOTION, "getUserHotelCardDetail").addParam("vendorId", vendorId)
                .call(callback, HotelCardDetailModel.class);
    }
}

package com.zt.hotel.api;

import com.alibaba.fastjson.TypeReference;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.KeyValueModel;
import com.zt.base.utils.JsonUtil;
import com.zt.hotel.constant.HotelConstants;
import com.zt.hotel.model.HotelBookCheckRequest;
import com.zt.hotel.model.HotelBookCheckResult;
import com.zt.hotel.model.HotelCardDetailModel;
import com.zt.hotel.model.HotelCardResponseModel;
import com.zt.hotel.model.HotelCreateOrderRequest;
import com.zt.hotel.model.HotelCommentGroupRequest;
import com.zt.hotel.model.HotelCommentGroupResultModel;
import com.zt.hotel.model.HotelCreateOrderResult;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelGroupInfoResult;
import com.zt.hotel.model.HotelGroupStoreHomeModel;
import com.zt.hotel.model.HotelOrderListModel;
import com.zt.hotel.model.HotelOrderModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelPreferentialListModel;
import com.zt.hotel.model.HotelPriceTrendModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelRoomModel;
import com.zt.hotel.model.HotelRoomPictureGroup;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel service methods of the backend: orders and a hotel's detail (service 14784) and the
 * discounts, cards and promotions of the user (service 16583). Each call returns its id, which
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

    /** The filters of a city (districts, brands...) for the hotels of a group (0: of all groups). */
    public long queryCityFilters(String cityId, int districtId, int groupId, ZTCallbackBase<JSONObject> callback) {
        return ZTService.build(HOTEL, "getHotelCityFilter").addParam("cityId", cityId).addParam("districtId", districtId)
                .addParam("groupId", groupId).call(callback, JSONObject.class);
    }

    /** The call of the id no longer reaches its callback. */
    public void breakCallback(long callId) {
        ZTService.breakCallback(callId);
    }

    /* ------------------------------ a hotel's detail ------------------------------ */

    /** The detail of the hotel for the stay of the query (service 14784 getTyHotelDetail, as the hotel detail asks it). */
    public long queryHotelDetail(HotelModel hotel, HotelQueryModel query, String posRemark, int positionRemarkType,
                                 ZTCallbackBase<HotelDetailModel> callback) {
        JSONObject data = JsonUtil.packToJsonObject("cityId", query.getCityId(), "hotelId", hotel.getHotelId(),
                "groupId", query.getGroupId(), "checkInDate", query.getCheckInDate(), "checkOutDate", query.getCheckOutDate(),
                "isHourRoomHotel", hotel.getHourRoomFlag(), "posrem", posRemark, "positionRemarkType", positionRemarkType,
                "clientVersion", HotelConstants.clientVersion);
        return ZTService.build(HOTEL, "getTyHotelDetail").addParam("data", data).call(callback, HotelDetailModel.class);
    }

    /** The rate plans of the hotel priced for the stay of the query, with the filters they have. */
    public long queryHotelRooms(HotelModel hotel, HotelQueryModel query, ZTCallbackBase<HotelRoomModel> callback) {
        JSONObject data = JsonUtil.toJsonObject(query);
        try {
            data.put("hotelId", hotel.getHotelId());
            data.put("isHourRoomHotel", hotel.getHourRoomFlag());
            data.put("clientVersion", HotelConstants.clientVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ZTService.build(HOTEL, "getTyHotelRoomPrice").addParam("data", data).call(callback, HotelRoomModel.class);
    }

    public long queryRoomPictures(String hotelId, int type, ZTCallbackBase<HotelRoomPictureGroup> callback) {
        return HotelRequestClient.getInstance().getRoomPictures(hotelId, null, type, callback);
    }

    public long queryCommentGroups(HotelCommentGroupRequest request, ZTCallbackBase<HotelCommentGroupResultModel> callback) {
        return HotelRequestClient.getInstance().getCommentGroup(request, callback);
    }

    public long queryPriceTrend(HotelModel hotel, HotelQueryModel query, ZTCallbackBase<HotelPriceTrendModel> callback) {
        return HotelRequestClient.getInstance().getPriceTrend(hotel, query, callback);
    }

    public long querySimilarHotels(HotelQueryModel query, HotelModel hotel, ZTCallbackBase<HotelQueryResultModel> callback) {
        return HotelRequestClient.getInstance().getNearbyHotels(query, hotel,
                ZTConfig.getInt("hotel_home_recommend_page_size", 6), callback);
    }

    /** Keeps the hotel among the user's favourites, or drops it (isCancel 1); the callback gets the answer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public long updateFavorite(String cityId, String hotelId, int isCancel, int type, ZTCallbackBase<Object> callback) {
        return HotelRequestClient.getInstance().updateFavorite(cityId, hotelId, isCancel, type, (ZTCallbackBase) callback);
    }

    /** What to share of the hotel; the callback gets it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public long shareHotel(String clientType, HotelModel hotel, HotelQueryModel query, String posRemark, String price,
                           String imageUrl, ZTCallbackBase<Object> callback) {
        return HotelRequestClient.getInstance().getShareInfo(clientType, hotel, query, posRemark, price, imageUrl,
                (ZTCallbackBase) callback);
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

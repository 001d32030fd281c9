package com.zt.hotel.api;

import com.alibaba.fastjson.TypeReference;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.ShareInfoModel;
import com.zt.hotel.constant.HotelConstants;
import com.zt.hotel.helper.HotelSessionHelper;
import com.zt.hotel.model.HotelAskReplyListModel;
import com.zt.hotel.model.HotelCommentGroupRequest;
import com.zt.hotel.model.HotelCommentGroupResultModel;
import com.zt.hotel.model.HotelDetailCouponResultModel;
import com.zt.hotel.model.HotelDetailTopRecommendModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelPriceCalendarModel;
import com.zt.hotel.model.HotelPriceTrendModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelRoomPictureGroup;

import org.json.JSONArray;

import java.lang.reflect.Type;

/**
 * The requests of a hotel's detail screen besides its detail and rooms: pictures, comments,
 * questions, coupons, price calendar and trend, nearby hotels, favourites, price watching and
 * sharing (service 14784; coupons 16583). Each carries the booking session's id. Each call
 * returns its id, which BaseService.breakCallback takes.
 */
public class HotelRequestClient {

    static final String HOTEL = "14784";
    static final String PROMOTION = "16583";
    static final Type RETURN_VALUE = new TypeReference<ApiReturnValue<Object>>() {
    }.getType();

    private static final HotelRequestClient instance = new HotelRequestClient();

    public static HotelRequestClient getInstance() {
        return instance;
    }

    static ZTService build(String service, String method) {
        return ZTService.build(service, method).addParam("sessionId", HotelSessionHelper.getInstance().getSessionId())
                .addParam("clientVersion", HotelConstants.clientVersion);
    }

    /** The pictures, panoramas and video of a hotel (type 0: all of them). */
    public long getRoomPictures(String hotelId, String cityId, int type, ZTCallbackBase<HotelRoomPictureGroup> callback) {
        return build(HOTEL, "getHotelPictures").addParam("hotelId", hotelId).addParam("cityId", cityId)
                .addParam("type", type).call(callback, HotelRoomPictureGroup.class);
    }

    public long getCommentGroup(HotelCommentGroupRequest request, ZTCallbackBase<HotelCommentGroupResultModel> callback) {
        return build(HOTEL, "getHotelCommentGroup").addParam("data", request).call(callback, HotelCommentGroupResultModel.class);
    }

    public long getAskReplyList(String hotelId, ZTCallbackBase<HotelAskReplyListModel> callback) {
        return build(HOTEL, "getHotelAskReplyList").addParam("hotelId", hotelId).call(callback, HotelAskReplyListModel.class);
    }

    /** The coupons and promotions of a hotel for the stay of the query. */
    public long getDetailCoupons(HotelModel hotel, HotelQueryModel query, ZTCallbackBase<HotelDetailCouponResultModel> callback) {
        return build(PROMOTION, "getHotelDetailCoupons").addParam("hotelId", hotel.getHotelId()).addParam("data", query)
                .call(callback, HotelDetailCouponResultModel.class);
    }

    /** Gets the user a hotel's coupon (code) for the hotel. */
    public long receiveCoupon(String code, String source, String hotelId, ZTCallbackBase<ApiReturnValue<Object>> callback) {
        return build(PROMOTION, "receiveHotelCoupon").addParam("promotionCode", code).addParam("source", source)
                .addParam("hotelId", hotelId).call(callback, RETURN_VALUE);
    }

    /** The hotel's prices of a night around the stay, for the calendar. */
    public long getPriceCalendar(String hotelId, String checkInDate, String checkOutDate,
                                 ZTCallbackBase<HotelPriceCalendarModel> callback) {
        return build(HOTEL, "getHotelPriceCalendar").addParam("hotelId", hotelId).addParam("checkInDate", checkInDate)
                .addParam("checkOutDate", checkOutDate).call(callback, HotelPriceCalendarModel.class);
    }

    /** How the hotel's price of a night went over the days before the stay. */
    public long getPriceTrend(HotelModel hotel, HotelQueryModel query, ZTCallbackBase<HotelPriceTrendModel> callback) {
        return build(HOTEL, "getHotelPriceTrend").addParam("hotelId", hotel.getHotelId()).addParam("data", query)
                .call(callback, HotelPriceTrendModel.class);
    }

    /** Hotels like the one shown that guests booked, for the stay of the query. */
    public long getTopRecommend(HotelQueryModel query, String hotelId, ZTCallbackBase<HotelDetailTopRecommendModel> callback) {
        return build(HOTEL, "getHotelTopRecommend").addParam("hotelId", hotelId).addParam("data", query)
                .call(callback, HotelDetailTopRecommendModel.class);
    }

    /** Hotels around the position filter of the query, the hotel shown left out. */
    public long getNearbyHotels(HotelQueryModel query, HotelModel hotel, int pageSize, ZTCallbackBase<HotelQueryResultModel> callback) {
        return build(HOTEL, "recommendHotelListSearch").addParam("data", query).addParam("pageSize", pageSize)
                .addParam("excludeHotelId", hotel.getHotelId()).call(callback, HotelQueryResultModel.class);
    }

    /** Keeps the hotel among the user's favourites, or drops it (isCancel 1). */
    public long updateFavorite(String cityId, String hotelId, int isCancel, int type,
                               ZTCallbackBase<ApiReturnValue<Object>> callback) {
        return build(HOTEL, "updateHotelFavorite").addParam("cityId", cityId).addParam("hotelId", hotelId)
                .addParam("isCancel", isCancel).addParam("type", type).call(callback, RETURN_VALUE);
    }

    /** Watches the price of hotels for a stay; from names the screen asking. */
    public long addPriceMonitor(String cityId, String hotelId, String hotelName, String checkInDate, String checkOutDate,
                                JSONArray hotels, String from, ZTCallbackBase<Object> callback) {
        return build(HOTEL, "addHotelPriceMonitor").addParam("cityId", cityId).addParam("hotelId", hotelId)
                .addParam("hotelName", hotelName).addParam("checkInDate", checkInDate).addParam("checkOutDate", checkOutDate)
                .addParam("hotelList", hotels).addParam("from", from).call(callback, Object.class);
    }

    /** What to share of a hotel: its title, words, page and picture. */
    public long getShareInfo(String clientType, HotelModel hotel, HotelQueryModel query, String posRemark, String price,
                             String imageUrl, ZTCallbackBase<ShareInfoModel> callback) {
        return build(HOTEL, "getHotelShareInfo").addParam("clientType", clientType).addParam("hotelId", hotel.getHotelId())
                .addParam("hotelName", hotel.getName()).addParam("data", query).addParam("posRemark", posRemark)
                .addParam("price", price).addParam("imageUrl", imageUrl).call(callback, ShareInfoModel.class);
    }
}

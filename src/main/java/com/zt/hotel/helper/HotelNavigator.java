package com.zt.hotel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zt.base.BusObjectHelp;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.KeyValueModel;
import com.zt.base.utils.uri.URIUtil;
import com.zt.hotel.activity.HotelOrderDetailActivity;
import com.zt.hotel.model.GeoItemModel;
import com.zt.hotel.model.HotelInputRequirementItemModel;
import com.zt.hotel.model.HotelInputRequirementModel;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.model.HotelInvoiceModel;
import com.zt.hotel.model.HotelDetailModel;
import com.zt.hotel.model.HotelKeyWordModel;
import com.zt.hotel.model.HotelListFilterKeepModel;
import com.zt.hotel.model.HotelLocationFilterKeepModel;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelOrderModel;
import com.zt.hotel.model.HotelOrderStateChangeInfo;
import com.zt.hotel.model.HotelPreferentialActivityModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the hotel screens with the extras each reads. Screens are named by class, so that a page
 * can open another whatever module it sits in; the hotel home is the hotel tab of the main screen.
 */
public class HotelNavigator {

    static final String QUERY_RESULT = "com.zt.hotel.activity.HotelQueryResultActivity";
    static final String GROUP_STORE_HOME = "com.zt.hotel.activity.HotelGroupStoreHomePageActivity";
    static final String HOTEL_DETAIL = "com.zt.hotel.activity.HotelDetailActivity";
    static final String GROUP_HOTEL_DETAIL = "com.zt.hotel.activity.HotelGroupDetailActivity";
    static final String ORDER_DETAIL = "com.zt.hotel.activity.HotelOrderDetailActivity";
    static final String ORDER_PROGRESS = "com.zt.hotel.activity.HotelOrderProgressActivity";
    static final String REFUND_PROGRESS = "com.zt.hotel.activity.HotelRefundProgressActivity";
    static final String CARD_DETAIL = "com.zt.hotel.activity.HotelCardDetailActivity";
    static final String INVOICE_INPUT = "com.zt.hotel.activity.HotelInvoiceInputActivity";
    static final String REQUIREMENT = "com.zt.hotel.activity.HotelRequirementActivity";
    static final String PREFERENTIAL = "com.zt.hotel.activity.HotelChoosePreferentialActivity";
    static final String PASSENGER_SELECTOR = "com.zt.hotel.activity.HotelPassengerSelectorActivity";

    /** The invoice comes back as "result" (null: none wanted). */
    public static final int REQUEST_INVOICE = 804;
    /** The special requests come back as "result". */
    public static final int REQUEST_REQUIREMENT = 805;
    /** The chosen activity comes back as "selectedPreferential". */
    public static final int REQUEST_PREFERENTIAL = 4105;
    /** The source of a detail screen opened again from an order: the dates are to be confirmed. */
    static final String SOURCE_ORDER_DETAIL = "orderdetail_clickhotel";

    static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /* ------------------------------ hotels ------------------------------ */

    /** The hotel tab of the main screen. */
    public static void openHotelHome(Activity activity, int openType) {
        BusObjectHelp.SwitchHotelHomeActivity(activity);
    }

    /**
     * The hotels of a search: those of a hotel group on the group's store home, with the keyword and
     * filters; the others on the hotel search form.
     */
    public static void openHotelList(Activity activity, HotelQueryModel query, HotelKeyWordModel keyword,
                                     HotelListFilterKeepModel listFilter, HotelLocationFilterKeepModel locationFilter, String source) {
        if (query.getGroupId() != 0) {
            activity.startActivity(screen(activity, GROUP_STORE_HOME).putExtra("queryModel", query).putExtra("keyWordModel", keyword)
                    .putExtra("listFilterKeep", listFilter).putExtra("locationFilterKeep", locationFilter));
        } else {
            openSearchForm(activity, query, keyword);
        }
    }

    /**
     * The hotel search form: the query's city and stay, narrowed by the keyword's name when there is one;
     * the query (with its hotel group) goes along as it is (the hotel search takes no list or location filters).
     */
    static void openSearchForm(Activity activity, HotelQueryModel query, HotelKeyWordModel keyword) {
        String keywordName = keyword == null ? "" : keyword.getDisPlayName();
        activity.startActivity(screen(activity, QUERY_RESULT).putExtra("keyword", keywordName)
                .putExtra("keywordName", keywordName).putExtra("checkInDate", query.getCheckInDate())
                .putExtra("checkOutDate", query.getCheckOutDate()).putExtra("cityName", query.getCityName())
                .putExtra("queryModel", query));
    }

    /** The detail of a hotel with its rooms priced for the stay of the query. */
    public static void openHotelDetail(Context context, HotelQueryModel query, HotelModel hotel) {
        openHotelDetail(context, query, hotel, null);
    }

    /** As above, with the extras (a position remark...) of the detail it is opened from. */
    public static void openHotelDetail(Context context, HotelQueryModel query, HotelModel hotel, Bundle extras) {
        Intent intent = screen(context, HOTEL_DETAIL);
        if (extras != null) {
            intent.putExtras(extras);
        }
        start(context, intent.putExtra("query", query).putExtra("hotel", hotel));
    }

    /**
     * From a hotel group's store: the group hotel's detail, with the position remark and keyword type
     * of the store's list, and its filters as the room filters chosen.
     */
    public static void openHotelDetail(Context context, HotelQueryModel query, HotelModel hotel,
                                       List<HotelFilterItemModel> filterItems, String posRemark, int keyWordType) {
        HotelQueryModel hotelQuery = query.deepClone();
        hotelQuery.setCityId(hotel.getCityId());
        start(context, screen(context, GROUP_HOTEL_DETAIL).putExtra("query", hotelQuery).putExtra("hotel", hotel)
                .putExtra("posrem", posRemark).putExtra("positionRemarkType", keyWordType)
                .putExtra("filter", new ArrayList<>(filterItems)));
    }

    public static void switchToHotelList(Activity activity, HotelQueryModel query, HotelKeyWordModel keyword,
                                         HotelListFilterKeepModel listFilter, HotelLocationFilterKeepModel locationFilter, String source) {
        openHotelList(activity, query, keyword, listFilter, locationFilter, source);
    }

    /** The booking form of a rate plan for the stay of the query. */
    public static void switchToOrderInput(Activity activity, HotelRoomDetailItemModel room, HotelQueryModel query,
                                          HotelModel hotel, HotelDetailModel detail) {
        HotelBookingHelper.startBooking(activity, room, query, hotel, detail, null, -1);
    }

    /** The city of a list is picked on the hotel search form, which holds the query. */
    public static void openCitySelect(Activity activity, HotelQueryModel query) {
        openSearchForm(activity, query, null);
    }

    /** The keyword of a list is typed on the hotel search form, which holds the query and keyword. */
    public static void openKeyword(Activity activity, HotelQueryModel query, HotelKeyWordModel keyword, String source) {
        openSearchForm(activity, query, keyword);
    }

    /** The hotels of a list on the map (the device's map application, searching the city's hotels). */
    public static void openMap(Activity activity, HotelQueryModel query, List<HotelModel> mapList, HotelKeyWordModel keyword,
                               HotelQueryResultModel result, HotelListFilterKeepModel listFilter,
                               HotelLocationFilterKeepModel locationFilter, int requestCode) {
        String place = query.getCityName() + (keyword == null ? "" : " " + keyword.getDisPlayName());
        URIUtil.openURI(activity, "geo:0,0?q=" + Uri.encode(place), query.getCityName());
    }

    /** The hotel of an order, to book it again for the order's dates (the order's copy holds them). */
    public static void openHotelDetail(Activity activity, HotelOrderModel order) {
        HotelModel hotel = new HotelModel();
        hotel.setHotelId(order.getHotelId());
        hotel.setCityId(String.valueOf(order.getCityId()));
        hotel.setName(order.getHotelName());
        hotel.setAddress(order.getAddress());
        hotel.setGeoList(order.getGeoList());
        HotelQueryModel query = new HotelQueryModel();
        query.setCityId(String.valueOf(order.getCityId()));
        query.setCityName(order.getCityName());
        query.setCheckInDate(order.getCheckInDate());
        query.setDisPlayCheckInDate(order.getCheckInDate());
        query.setCheckOutDate(order.getCheckOutDate());
        query.setSource(SOURCE_ORDER_DETAIL);
        openHotelDetail(activity, query, hotel);
    }

    /** The hotel on the map (the device's map application, through a geo address). */
    public static void openHotelMap(Context context, HotelModel hotel, int type) {
        GeoItemModel geo = hotel.gaodeGeo();
        String place = geo == null ? "0,0" : geo.getLat() + "," + geo.getLon();
        String name = TextUtils.isEmpty(hotel.getAddress()) ? hotel.getName() : hotel.getName() + " " + hotel.getAddress();
        URIUtil.openURI(context, "geo:" + place + "?q=" + (geo == null ? Uri.encode(name) : place + "(" + Uri.encode(name) + ")"),
                hotel.getName());
    }

    public static void showHotelMap(Context context, HotelModel hotel, int type) {
        openHotelMap(context, hotel, type);
    }

    /* ------------------------------ orders ------------------------------ */

    /** The order just booked: going back from it leads to the hotel home. */
    public static void openOrderDetail(Activity activity, String orderNumber) {
        activity.startActivity(screen(activity, ORDER_DETAIL).putExtra("orderNumber", orderNumber)
                .putExtra("from", HotelOrderDetailActivity.fromHotelRequestCode));
    }

    /**
     * For a result to the screen holding the order list: the framework takes only the lower 16 bits
     * of a request code (HotelOrderDetailActivity.requestCode has more), so those are sent.
     */
    public static void openOrderDetail(Activity activity, String orderNumber, int requestCode) {
        activity.startActivityForResult(screen(activity, ORDER_DETAIL).putExtra("orderNumber", orderNumber), requestCode & 0xFFFF);
    }

    /** The history of the order's states. */
    public static void openOrderStateDetail(Activity activity, HotelOrderStateChangeInfo stateInfo) {
        activity.startActivity(screen(activity, ORDER_PROGRESS).putExtra("state", stateInfo));
    }

    public static void openRefundProgress(Context context, HotelOrderModel order) {
        start(context, screen(context, REFUND_PROGRESS).putExtra("hotelOrderModel", order));
    }

    /* ------------------------------ booking ------------------------------ */

    public static void openInvoice(Activity activity, HotelInvoiceModel invoice) {
        activity.startActivityForResult(screen(activity, INVOICE_INPUT).putExtra("invoice", invoice), REQUEST_INVOICE);
    }

    /** The hotel's special requests, with those already chosen. */
    public static void openRequirements(Activity activity, List<HotelInputRequirementModel> requirements,
                                        List<HotelInputRequirementItemModel> selected) {
        activity.startActivityForResult(screen(activity, REQUIREMENT)
                .putExtra("requirement", new ArrayList<>(requirements))
                .putExtra("selected", new ArrayList<>(selected)), REQUEST_REQUIREMENT);
    }

    /** The promotions the order can take (queryParams: the order's facts the service rates them by). */
    public static void openPreferentials(Activity activity, HotelPreferentialActivityModel selected,
                                         List<KeyValueModel> queryParams) {
        activity.startActivityForResult(screen(activity, PREFERENTIAL).putExtra("selectedPreferential", selected)
                .putExtra("eventBody", (Serializable) new ArrayList<>(queryParams)), REQUEST_PREFERENTIAL);
    }

    /** The user's common passengers to pick the guests from: at most limit, names already chosen kept. */
    public static void openPersonPicker(Activity activity, List<String> names, int limit, int requestCode) {
        activity.startActivityForResult(screen(activity, PASSENGER_SELECTOR)
                .putStringArrayListExtra("selected", new ArrayList<>(names))
                .putExtra("limit", limit)
                .putExtra("limitTip", "最多选择" + limit + "位入住人"), requestCode);
    }

    /* ------------------------------ cards and pages ------------------------------ */

    /** The user's membership card of a hotel group. */
    public static void openHotelCard(Context context, int vendorId) {
        start(context, screen(context, CARD_DETAIL).putExtra("vendorId", vendorId));
    }

    public static void openVipPage(Activity activity, int vendorId) {
        openHotelCard(activity, vendorId);
    }

    public static void openWebPage(Context context, String title, String url) {
        BaseActivityHelper.ShowBrowseActivity(context, title, url);
    }

    public static void openWebView(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    /** An address of any kind: an app path, a page of the app or a web page. */
    public static void openUrl(Context context, String url, String title) {
        URIUtil.openURI(context, url, title);
    }
}

/*
 * Builds an explicit intent for each flight screen, puts in the extras that screen reads under
 * fixed keys, then launches it. Launches go through start(), or through startActivityForResult on
 * a Fragment or Activity, with request codes whose results come back under named extras. Some
 * destinations are web pages: their address is a base URL from a ZTConfig setting with query
 * parameters added, and openWebPage opens it. App paths go through URIUtil. Many public methods
 * are second names that pass their arguments unchanged to one implementation, and the class keeps
 * no state beyond constants.
 */
package com.zt.flight.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.zt.base.BusObjectHelp;
import com.zt.base.config.ZTConfig;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.FlightAirportModel;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.WebDataModel;
import com.zt.base.model.flight.CabinDetailListModel;
import com.zt.base.model.flight.FlightDetailModel;
import com.zt.base.model.flight.FlightGrabSuccessRate;
import com.zt.base.model.flight.DeliveryInfo;
import com.zt.base.model.flight.FlightModel;
import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.model.flight.AdditionalProductModel;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRadarVendorInfo;
import com.zt.base.model.flight.FlightUserCouponInfo;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.flight.activity.FlightDeliveryInputActivity;
import com.zt.base.model.flight.RebookPassengerInfo;
import com.zt.base.model.flight.FlightPriceItem;
import com.zt.base.model.flight.FlightFilterModel;
import com.zt.flight.model.FlightListResponse;
import com.zt.flight.model.FlightLowestPriceQuery;
import com.zt.flight.model.FlightRefundModel;
import com.zt.flight.model.RefundTicketModel;
import com.zt.flight.model.SubDeliveryModel;
import com.zt.flight.model.SubInvoiceModel;
import com.zt.flight.model.RebookCondition;
import com.zt.flight.model.RebookConfigResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import global.zt.flight.model.GlobalCabinDetailResponse;
import global.zt.flight.model.GlobalFlightDetailResponse;
import global.zt.flight.model.GlobalFlightQuery;

/**
 * Opens the flight screens with the extras each reads. Screens are named by class, so that a page
 * can open another whatever module it sits in.
 */
public class FlightNavigator {

    /**
     * Full class names handed to Intent.setClassName; if a screen class is renamed or moved, its
     * string here must change too, or startActivity fails with ActivityNotFoundException.
     */
    static final String STATION_SELECT = "com.zt.flight.activity.FlightStationSelectActivity";
    static final String DATE_PICK = "com.zt.flight.activity.FlightDatePickActivity";
    static final String QUERY_RESULT = "com.zt.flight.activity.FlightQueryResultActivityV2";
    static final String FLIGHT_DETAIL = "com.zt.flight.activity.FlightDetailActivity";
    static final String ORDER_INPUT = "com.zt.flight.activity.FlightOrderInputActivity";
    static final String MONITOR_DETAIL = "com.zt.flight.activity.FlightMonitorDetailActivity";
    /**
     * The international screens live in the global.zt.flight package, not com.zt.flight, but are
     * reached the same way.
     */
    static final String GLOBAL_LIST = "global.zt.flight.activity.GlobalFlightListActivityV2";
    static final String GLOBAL_DETAIL = "global.zt.flight.activity.GlobalFlightDetailActivity";
    static final String GLOBAL_ORDER_DETAIL = "global.zt.flight.activity.GlobalFlightOrderDetailActivity";
    static final String MONITOR_INPUT = "com.zt.flight.activity.FlightMonitorInputActivity";
    static final String REBOOK_INPUT = "com.zt.flight.activity.FlightRebookInputActivity";
    /**
     * An app path, not a class name: openMonitorList hands it to URIUtil.openURI.
     */
    static final String MONITOR_LIST_PATH = "/flight/monitorList";

    /** The chosen cities come back as "fromStation" and "toStation". */
    public static final int REQUEST_CITY_SELECT = 4116;
    /** The entered address comes back as "name", "address_city" and "address_detail". */
    public static final int REQUEST_ADDRESS = 4105;

    /**
     * setClassName(Context, String) takes the package from the context, so the target must be a
     * screen of this app; its class is never referenced at compile time.
     */
    protected static Intent screen(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        return intent;
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that is
     * not an Activity, such as the application context. An Activity context keeps the new screen
     * in the caller's task.
     */
    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /* ------------------------------ cities and days ------------------------------ */

    public static void openCitySelect(Fragment fragment, FlightAirportModel fromStation, FlightAirportModel toStation,
                                      boolean chooseFromStation) {
        // onlyHomeCountry is false here, so international cities stay in the picker.
        openCitySelect(fragment, fromStation, toStation, chooseFromStation, false);
    }

    /** onlyHomeCountry leaves international cities out. */
    public static void openCitySelect(Fragment fragment, FlightAirportModel fromStation, FlightAirportModel toStation,
                                      boolean chooseFromStation, boolean onlyHomeCountry) {
        // requireContext throws IllegalStateException when the fragment is not attached, so call
        // this only while it is attached.
        Intent intent = screen(fragment.requireContext(), STATION_SELECT);
        // Tells the picker which of the two cities it edits; both are passed so it can show the
        // other one.
        intent.putExtra("isChooseFromStation", chooseFromStation);
        intent.putExtra("fromStation", fromStation);
        intent.putExtra("toStation", toStation);
        intent.putExtra("isOnlyHomeCountry", onlyHomeCountry);
        // Fragment.startActivityForResult delivers the result to this fragment's onActivityResult,
        // not the host activity's, under REQUEST_CITY_SELECT.
        fragment.startActivityForResult(intent, REQUEST_CITY_SELECT);
    }

    /**
     * The calendar with the lowest price of each day; selectedFromDate, when given, is the
     * outward day of a return. The chosen day comes back as "currentDate".
     */
    public static void openDatePicker(Fragment fragment, String selectedDate, String selectedFromDate,
                                      FlightLowestPriceQuery lowestPriceQuery, int requestCode) {
        // The result reaches the fragment under the caller's requestCode, so one fragment can open
        // the calendar for both the outward and the return day.
        fragment.startActivityForResult(dateIntent(fragment.requireContext(), selectedDate, selectedFromDate,
                lowestPriceQuery), requestCode);
    }

    public static void openDatePicker(Activity activity, String selectedDate, FlightLowestPriceQuery lowestPriceQuery,
                                      int requestCode) {
        // The Activity overload has no outward day: it passes null, and the result goes to the
        // activity.
        activity.startActivityForResult(dateIntent(activity, selectedDate, null, lowestPriceQuery), requestCode);
    }

    public static void openCalendar(Activity activity, String selectedDate, FlightLowestPriceQuery lowestPriceQuery,
                                    int requestCode) {
        // openCalendar is a second name for openDatePicker(Activity, ...).
        openDatePicker(activity, selectedDate, lowestPriceQuery, requestCode);
    }

    /**
     * Shared by both date-picker overloads, so the keys selectedDate, selectedFromDate and
     * lowestPriceQuery are defined in one place; a null selectedFromDate is put in as null.
     */
    protected static Intent dateIntent(Context context, String selectedDate, String selectedFromDate,
                             FlightLowestPriceQuery lowestPriceQuery) {
        Intent intent = screen(context, DATE_PICK);
        intent.putExtra("selectedDate", selectedDate);
        intent.putExtra("selectedFromDate", selectedFromDate);
        intent.putExtra("lowestPriceQuery", lowestPriceQuery);
        return intent;
    }

    /* ------------------------------ flight lists ------------------------------ */

    /** The flights of the search; fromFlight, on a round trip, is the outward flight already chosen. */
    public static void openFlightList(Context context, FlightQueryModel queryModel, FlightModel fromFlight) {
        // The same screen serves the outward and the return list. For a one-way search or the
        // outward leg, fromFlight is null.
        Intent intent = screen(context, QUERY_RESULT);
        intent.putExtra("flightQueryModel", queryModel);
        intent.putExtra("fromFlightModel", fromFlight);
        start(context, intent);
    }

    /**
     * openQueryResult and toMoreFlights are second names for openFlightList(Context,
     * FlightQueryModel, FlightModel).
     */
    public static void openQueryResult(Context context, FlightQueryModel queryModel, FlightModel fromFlight) {
        openFlightList(context, queryModel, fromFlight);
    }

    public static void toMoreFlights(Context context, FlightQueryModel queryModel, FlightModel fromFlight) {
        openFlightList(context, queryModel, fromFlight);
    }

    /** The flights of a rebook's new day: a tap asks the rebook fees of the flight. */
    public static void openFlightQuery(Context context, FlightQueryModel queryModel, RebookCondition rebookCondition,
                                       ArrayList<RebookPassengerInfo> passengers) {
        // The same QUERY_RESULT screen as openFlightList, but given rebookCondition and
        // passengerList instead of fromFlightModel.
        Intent intent = screen(context, QUERY_RESULT);
        intent.putExtra("flightQueryModel", queryModel);
        intent.putExtra("rebookCondition", rebookCondition);
        intent.putExtra("passengerList", passengers);
        start(context, intent);
    }

    /** The rebook form of the flight chosen, with its fees. */
    public static void openRebookConfirm(Context context, FlightModel flight, RebookCondition rebookCondition,
                                         RebookConfigResult configResult, ArrayList<RebookPassengerInfo> passengers) {
        // rebookCondition and passengerList use the same keys as openFlightQuery, so a rebook's
        // data keep one name from list to form.
        Intent intent = screen(context, REBOOK_INPUT);
        intent.putExtra("flightModel", flight);
        intent.putExtra("rebookCondition", rebookCondition);
        intent.putExtra("configResult", configResult);
        intent.putExtra("passengerList", passengers);
        start(context, intent);
    }

    public static void openGlobalFlightList(Context context, GlobalFlightQuery query) {
        // The query travels under globalQuery, the key GLOBAL_DETAIL reads as well.
        Intent intent = screen(context, GLOBAL_LIST);
        intent.putExtra("globalQuery", query);
        start(context, intent);
    }

    /** The fares of the international trip chosen. */
    public static void openGlobalFlightDetail(Context context, GlobalFlightQuery query, GlobalFlightDetailResponse response,
                                              FlightUserCouponInfo couponInfo) {
        // The chosen trip's response goes under flightResponse and the user's coupon under
        // userCouponInfo; couponInfo may be null.
        Intent intent = screen(context, GLOBAL_DETAIL);
        intent.putExtra("globalQuery", query);
        intent.putExtra("flightResponse", response);
        intent.putExtra("userCouponInfo", couponInfo);
        start(context, intent);
    }

    /**
     * The booking of the international cabin held: the booking page (setting
     * global_flight_booking_url), the app having no screen of its own for it.
     */
    public static void openFlightBooking(Context context, GlobalFlightQuery query, GlobalCabinDetailResponse cabin,
                                         FlightUserCouponInfo couponInfo) {
        // The base address comes from global_flight_booking_url, "" when unset. cabin and query
        // must be non-null, since their tokens are read here. appendQueryParameter encodes each
        // value; counts are written as decimal text, so 2 adults and 1 child give adultCount=2 and
        // childCount=1.
        Uri.Builder url = Uri.parse(ZTConfig.getString("global_flight_booking_url", "")).buildUpon()
                .appendQueryParameter("tokenNumber", cabin.getTokenNumber())
                .appendQueryParameter("searchCriteriaToken", query.getSearchCriteriaToken())
                .appendQueryParameter("routeSearchToken", cabin.getRouteSearchToken())
                .appendQueryParameter("adultCount", String.valueOf(query.getAdultCount()))
                .appendQueryParameter("childCount", String.valueOf(query.getChildCount()));
        // The coupon parameter is added only with a coupon; String.valueOf on a double writes 30
        // as "30.0".
        if (couponInfo != null) {
            url.appendQueryParameter("couponPrice", String.valueOf(couponInfo.getCouponPrice()));
        }
        // Opened with an empty title through the shared web-page helper.
        openWebPage(context, "", url.build().toString());
    }

    /**
     * The overload is chosen by argument type: a GlobalFlightQuery opens the international list, a
     * FlightQueryModel the domestic one.
     */
    public static void openFlightList(Context context, GlobalFlightQuery query) {
        openGlobalFlightList(context, query);
    }

    /* ------------------------------ flight and booking ------------------------------ */

    public static void openFlightDetail(Context context, FlightQueryModel queryModel, FlightModel flightModel,
                                        FlightUserCouponInfo couponInfo, FlightRadarVendorInfo radarInfo) {
        // The detail screen reads queryModel and flightModel. The keys differ from the list's
        // flightQueryModel even though the value is the same search.
        Intent intent = screen(context, FLIGHT_DETAIL);
        intent.putExtra("queryModel", queryModel);
        intent.putExtra("flightModel", flightModel);
        intent.putExtra("userCouponInfo", couponInfo);
        intent.putExtra("radarInfo", radarInfo);
        start(context, intent);
    }

    /**
     * toFlightDetail is a second name for openFlightDetail.
     */
    public static void toFlightDetail(Context context, FlightQueryModel queryModel, FlightModel flightModel,
                                      FlightUserCouponInfo couponInfo, FlightRadarVendorInfo radarInfo) {
        openFlightDetail(context, queryModel, flightModel, couponInfo, radarInfo);
    }

    /** The order form of a cabin of a flight. */
    public static void openOrderInput(Context context, FlightQueryModel queryModel, CabinDetailListModel cabinList,
                                      FlightDetailModel flightDetail, FlightUserCouponInfo couponInfo,
                                      FlightRadarVendorInfo radarInfo, FlightGrabSuccessRate grabRate) {
        // All seven values travel to the order form. couponInfo, radarInfo and grabRate may be
        // null when the search has none.
        Intent intent = screen(context, ORDER_INPUT);
        intent.putExtra("flightQueryModel", queryModel);
        intent.putExtra("cabinList", cabinList);
        intent.putExtra("flightDetail", flightDetail);
        intent.putExtra("userCouponInfo", couponInfo);
        intent.putExtra("radarInfo", radarInfo);
        intent.putExtra("grabRate", grabRate);
        start(context, intent);
    }

    /**
     * openBooking, openCabinDetail and toBooking all pass every argument unchanged to
     * openOrderInput.
     */
    public static void openBooking(Context context, FlightQueryModel queryModel, CabinDetailListModel cabinList,
                                   FlightDetailModel flightDetail, FlightUserCouponInfo couponInfo,
                                   FlightRadarVendorInfo radarInfo, FlightGrabSuccessRate grabRate) {
        openOrderInput(context, queryModel, cabinList, flightDetail, couponInfo, radarInfo, grabRate);
    }

    public static void openCabinDetail(Context context, FlightQueryModel queryModel, CabinDetailListModel cabinList,
                                       FlightDetailModel flightDetail, FlightUserCouponInfo couponInfo,
                                       FlightRadarVendorInfo radarInfo, FlightGrabSuccessRate grabRate) {
        openOrderInput(context, queryModel, cabinList, flightDetail, couponInfo, radarInfo, grabRate);
    }

    public static void toBooking(Context context, FlightQueryModel queryModel, CabinDetailListModel cabinList,
                                 FlightDetailModel flightDetail, FlightUserCouponInfo couponInfo,
                                 FlightRadarVendorInfo radarInfo, FlightGrabSuccessRate grabRate) {
        openOrderInput(context, queryModel, cabinList, flightDetail, couponInfo, radarInfo, grabRate);
    }

    /* ------------------------------ passengers ------------------------------ */

    static final String SELECT_PASSENGER = "com.zt.flight.activity.FlightSelectPassengerActivity";
    /**
     * Unlike most screens here, passengers and order list are declared next to the methods that
     * use them.
     */
    static final String ORDER_LIST = "com.zt.flight.activity.FlightOrderListActivity";
    /** The chosen passengers come back as "selectedPassengers". */
    public static final int REQUEST_PASSENGERS = 4100;

    /** The saved passengers to choose for a booking, within the seats, the cards and ages allowed. */
    public static void openPassengerList(Context context, ArrayList<PassengerModel> selected, int ticketCount,
                                         String departDate, ArrayList<Integer> supportIdentities, String ageLimit,
                                         boolean hasChildSeat, boolean hasBabySeat, boolean needContactDetail) {
        // context must be an Activity, because the cast below starts the picker with
        // startActivityForResult and the result comes back under REQUEST_PASSENGERS. The key
        // "PassengerList" is capitalised, unlike the rebook screens' "passengerList", and extra
        // keys are case-sensitive.
        Intent intent = screen(context, SELECT_PASSENGER);
        intent.putExtra("PassengerList", selected);
        intent.putExtra("orderTicketCount", ticketCount);
        intent.putExtra("departDate", departDate);
        intent.putExtra("supportIdentities", supportIdentities);
        intent.putExtra("ageLimit", ageLimit);
        intent.putExtra("hasChildSeat", hasChildSeat);
        intent.putExtra("hasBabySeat", hasBabySeat);
        intent.putExtra("isNeedContactDetail", needContactDetail);
        ((Activity) context).startActivityForResult(intent, REQUEST_PASSENGERS);
    }

    /**
     * The saved passenger's edit page: a web page (setting flight_passenger_edit_url), the app
     * having no screen of its own for it.
     */
    public static void openEditPassenger(Context context, PassengerModel passenger, String departDate, boolean global) {
        // The base comes from flight_passenger_edit_url, "" when unset. departDate and global
        // ("true" or "false") are always added.
        Uri.Builder url = Uri.parse(ZTConfig.getString("flight_passenger_edit_url", "")).buildUpon()
                .appendQueryParameter("departDate", departDate).appendQueryParameter("global", String.valueOf(global));
        // passengerId is added only for a known passenger, so openAddPassenger, which passes null,
        // opens the same page without an id.
        if (passenger != null && passenger.getPassengerID() != null) {
            url.appendQueryParameter("passengerId", passenger.getPassengerID());
        }
        openWebPage(context, "", url.build().toString());
    }

    /**
     * openPassengerEdit is a second name for openEditPassenger.
     */
    public static void openPassengerEdit(Context context, PassengerModel passenger, String departDate, boolean global) {
        openEditPassenger(context, passenger, departDate, global);
    }

    /**
     * Opens the edit page with no passenger.
     */
    public static void openAddPassenger(Context context, String departDate, boolean global) {
        openEditPassenger(context, null, departDate, global);
    }

    /* ------------------------------ monitors and orders ------------------------------ */

    /** The flight orders, on the tab given (0 all). */
    public static void openOrderList(Context context, int tab) {
        // The tab travels as an int extra named tab.
        Intent intent = screen(context, ORDER_LIST);
        intent.putExtra("tab", tab);
        start(context, intent);
    }

    /**
     * An order's detail: the order page (setting flight_order_detail_url), the app having no
     * screen of its own for domestic orders.
     */
    public static void openOrderDetail(Context context, String orderNumber, boolean fromList, String transferState) {
        // The order number is appended to the base from flight_order_detail_url and opened with an
        // empty title.
        openWebPage(context, "", Uri.parse(ZTConfig.getString("flight_order_detail_url", "")).buildUpon()
                .appendQueryParameter("orderNumber", orderNumber).build().toString());
    }

    public static void openOrderDetail(Context context, String orderNumber, boolean fromList) {
        // The shorter overloads and openGrabOrderDetail all end in the four-argument
        // openOrderDetail.
        openOrderDetail(context, orderNumber, fromList, null);
    }

    /** A monitor's (grab) order: its page, as the order detail. */
    public static void openGrabOrderDetail(Context context, String orderNumber, boolean fromList, String fromPage,
                                           String transferState) {
        openOrderDetail(context, orderNumber, fromList, transferState);
    }

    public static void openOrderDetail(Context context, String orderNumber) {
        openOrderDetail(context, orderNumber, false, null);
    }

    public static void openMonitorList(Context context) {
        // URIUtil resolves the app path; no intent is built here.
        URIUtil.openURI(context, MONITOR_LIST_PATH);
    }

    public static void openMonitorList(Context context, boolean refresh) {
        openMonitorList(context);
    }

    /** The form of a new price monitor of the route and day. */
    public static void openMonitorSetting(Context context, FlightMonitor monitor) {
        // monitor must be non-null here, because its own fromPage is read; toEditMonitor takes a
        // null monitor for a new one.
        toEditMonitor(context, monitor, monitor.getFromPage());
    }

    /** The form of a price monitor (a new one when null), opened from the page named. */
    public static void toEditMonitor(Context context, FlightMonitor monitor, String fromPage) {
        // The form reads flightMonitor and fromPage; the detail screen below uses the key monitor
        // instead.
        Intent intent = screen(context, MONITOR_INPUT);
        intent.putExtra("flightMonitor", monitor);
        intent.putExtra("fromPage", fromPage);
        start(context, intent);
    }

    /**
     * The order form of a price monitor that orders by itself. The build holds no such form: the
     * monitor form reaches this only past its phone check, whose pattern is a blanked literal.
     */
    public static void openOrderConfirm(Context context, FlightMonitor monitor, List<AdditionalProductModel> products) {
    }

    /** The days of a price monitor, one page each. */
    public static void openMonitorDetail(Context context, FlightMonitor monitor) {
        // The monitor goes under the key monitor; it is Serializable or Parcelable for putExtra to
        // accept it.
        Intent intent = screen(context, MONITOR_DETAIL);
        intent.putExtra("monitor", monitor);
        start(context, intent);
    }

    public static void openInternationalOrderDetail(Context context, String orderNumber) {
        // International orders have a screen of their own, reached by class name with the order
        // number as its only extra.
        Intent intent = screen(context, GLOBAL_ORDER_DETAIL);
        intent.putExtra("orderNumber", orderNumber);
        start(context, intent);
    }

    /** The mailing-address form of flight orders, prefilled. */
    public static void openAddressPicker(Activity activity, String name, String city, String detail,
                                         AreaModel areaModel, String areaFileName) {
        // The only screen here named by class literal rather than by class-name string, so this
        // class must be present at compile time.
        Intent intent = new Intent(activity, FlightDeliveryInputActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("address_city", city);
        intent.putExtra("address_detail", detail);
        intent.putExtra("areaModel", areaModel);
        intent.putExtra("fileName", areaFileName);
        // The result comes to this activity under REQUEST_ADDRESS.
        activity.startActivityForResult(intent, REQUEST_ADDRESS);
    }

    public static void openAddressEdit(Activity activity, String name, String city, String detail,
                                       AreaModel areaModel, String areaFileName) {
        // openAddressEdit is a second name for openAddressPicker.
        openAddressPicker(activity, name, city, detail, areaModel, areaFileName);
    }

    /* ------------------------------ pages ------------------------------ */

    /** The code of the app's main screen, where a page that closes a booking may lead. */
    public static final int MAIN_PAGE = 100001001;

    /** The app page a code names (MAIN_PAGE: the main screen on its first tab). */
    public static void navigateTo(Context context, int page) {
        // Only MAIN_PAGE acts; any other code returns without opening anything. 0 selects the
        // first tab.
        if (page == MAIN_PAGE) {
            BusObjectHelp.SwitchHomeActivity(context, 0);
        }
    }

    public static void openWebPage(Context context, String title, String url) {
        // Every web address built in this class ends here, so the page-opening behaviour for all
        // of them is set in one place.
        BaseActivityHelper.ShowBrowseActivity(context, title, url);
    }

    /**
     * openWebView, openOnlineHelp, toQuestionPage and showInsuranceDetail all pass title and url
     * unchanged to openWebPage.
     */
    public static void openWebView(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    public static void openOnlineHelp(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    public static void toQuestionPage(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    public static void showInsuranceDetail(Context context, String title, String url) {
        openWebPage(context, title, url);
    }

    public static void openWebData(Context context, WebDataModel webData) {
        // webData must be non-null; its title and url are read directly.
        openWebPage(context, webData.getTitle(), webData.getUrl());
    }

    /** An address of any kind: an app path, a page of the app or a web page. */
    public static void openUrlSchema(Context context, String title, String url) {
        // URIUtil.openURI takes the address before the title, the reverse of this method's
        // parameters.
        URIUtil.openURI(context, url, title);
    }

    /* ------------------------------ refunds ------------------------------ */

    static final String REFUND_CONFIRM = "com.zt.flight.activity.FlightRefundActivity";

    /** The refund's reason and contact of the tickets chosen, with what is paid back and kept. */
    public static void openRefundConfirm(Context context, FlightRefundModel refundModel, String orderNumber,
                                         HashMap<String, FlightPriceItem> priceDetails,
                                         HashMap<String, FlightPriceItem> refundPriceDetails,
                                         ArrayList<RefundTicketModel> selectedTickets, double payTotalPrice,
                                         double detainTotalPrice, double claimPrice, SubInvoiceModel invoice,
                                         SubDeliveryModel delivery) {
        // The keys SubInvoiceModel and SubDeliveryModel are capitalised like class names, and the
        // ticket list travels as selectedTicketList. The three totals go in as double extras.
        Intent intent = screen(context, REFUND_CONFIRM);
        intent.putExtra("refundModel", refundModel);
        intent.putExtra("orderNumber", orderNumber);
        intent.putExtra("priceDetails", priceDetails);
        intent.putExtra("refundPriceDetails", refundPriceDetails);
        intent.putExtra("selectedTicketList", selectedTickets);
        intent.putExtra("payTotalPrice", payTotalPrice);
        intent.putExtra("detainTotalPrice", detainTotalPrice);
        intent.putExtra("claimPrice", claimPrice);
        intent.putExtra("SubInvoiceModel", invoice);
        intent.putExtra("SubDeliveryModel", delivery);
        start(context, intent);
    }

    /** The flights of the new day of a rebook, for the passengers chosen. */
    public static void openRebookFlightQuery(Context context, String departDate, FlightQueryModel queryModel,
                                             ArrayList<RebookPassengerInfo> passengers, RebookCondition rebookCondition) {
        // This sets the new day on the caller's own queryModel, so after the call the caller's
        // model holds the rebook day.
        queryModel.setDepartDate(departDate);
        openFlightQuery(context, queryModel, rebookCondition, passengers);
    }

    /* ------------------------------ reimbursement vouchers ------------------------------ */

    /** The mailing address of an order's voucher, prefilled with the address it has. */
    public static void openDeliveryEdit(Activity activity, FlightOrderDetailModel order) {
        // order and its delivery info must be non-null. The receiver fills name, the delivery
        // address fills the city field and the detail fills address_detail. No area model is
        // given, and areas are read from userAddress.json.
        DeliveryInfo delivery = order.getDeliverInfo();
        openAddressPicker(activity, delivery.getReceiver(), delivery.getDeliveryAddress(),
                delivery.getDeliveryDetailAddress(), null, "userAddress.json");
    }

    /* ------------------------------ a monitor's flights ------------------------------ */

    static final String SELECT_FLIGHT = "com.zt.flight.activity.FlightSelectFlightActivity";

    /**
     * The flights of a monitor's route to choose by conditions or one by one; the choice comes
     * back as "flightFilter" or "selectFlights".
     */
    public static void openFlightList(Fragment fragment, FlightListResponse response, FlightFilterModel filter,
                                      List<String> selectedFlights, int requestCode) {
        // Overload by first argument: a Fragment with a FlightListResponse opens the monitor's
        // flight picker, and the result comes back to the fragment under the caller's requestCode.
        Intent intent = screen(fragment.requireContext(), SELECT_FLIGHT);
        intent.putExtra("flightList", response);
        intent.putExtra("flightFilter", filter);
        // The list is copied into an ArrayList, which is Serializable, because a plain List is not
        // accepted by putExtra. A null list stays null. The input key is selectedFlight, while the
        // result comes back as selectFlights.
        intent.putExtra("selectedFlight", selectedFlights == null ? null : new ArrayList<>(selectedFlights));
        fragment.startActivityForResult(intent, requestCode);
    }
}

/*
 * Answers the module bus's calls for screens and fragments that belong to other modules of the
 * app. Home tabs and several lists are opened by route through URIUtil. Bus lists and some login
 * pages open as hybrid pages through CRNUtil. Other screens are named by class in an Intent that
 * carries the extras the screen reads. Each of these class-name launches goes through start, which
 * adds a new-task flag outside an activity and logs a screen it cannot find. Fragments are made by
 * reflection in fragment, which returns null when the class is absent. No state is kept between
 * calls.
 */
package com.weltarex.bus.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.weltarex.bus.navigation.BusNavigator;
import com.zt.base.Bus;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.interfaces.OnActivityFinish;
import com.zt.base.model.Station;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.SYLog;
import com.zt.base.utils.uri.RouterPathMapper;
import com.zt.base.utils.uri.URIUtil;
import com.zt.flight.helper.FlightNavigator;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ctrip.android.bus.BusObject;

/**
 * This app's module bus object (host "mainbushost"): the screens and fragments that one module
 * opens in another. The home tabs go to the main screen at their tab (the app paths of
 * RouterPathMapper); the other screens are started by class name with the extras they read.
 */
public class MainBusObject extends BusObject implements Bus.BusJob {

    /**
     * Name this object is registered under in the module bus; callers prefix their actions with
     * it, as in "mainbushost/showFlightHome".
     */
    public static final String HOST = "mainbushost";

    /**
     * The tab number is appended, so MAIN_TAB + 0 gives "/app/main?position=0", the bus tab;
     * PERSONAL_TAB is the same route at position 2.
     */
    static final String MAIN_TAB = "/app/main?position=";
    static final int TAB_BUS = 0;
    static final String PERSONAL_TAB = "/app/main?position=2";
    /**
     * Hybrid page of a route's bus list; showBusListActivity passes the search to it as page
     * parameters.
     */
    static final String BUS_LIST_PAGE = "/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=SelfBusList";

    /**
     * Screens named by class are resolved only when start launches them; one that is missing from
     * the build is logged by start and nothing opens.
     */
    static final String TRAIN_MONITOR = "com.weltarex.bus.BusMonitorTrainActivity";
    static final String TRAIN_BOOK = "com.zt.train.activity.TrainBookActivity";
    static final String TRAIN_QUERY_RESULT = "com.zt.train.activity.QueryResultActivity";
    static final String TRANSFER_DETAIL = "com.zt.main.activity.TransferDetailActivityV2";
    static final String FLIGHT_DETAIL = "com.zt.flight.activity.FlightDetailActivity";
    static final String FLIGHT_QUERY_RESULT = "com.zt.flight.activity.FlightQueryResultActivityV2";
    static final String FLIGHT_MONITOR_LIST = "com.zt.flight.activity.FlightMonitorListActivity";
    static final String FLIGHT_MONITOR_INPUT = "com.zt.flight.activity.FlightMonitorInputActivity";
    static final String FLIGHT_PAY_SUCCESS = "com.zt.flight.activity.FlightPaySuccessRecommendActivity";
    static final String GLOBAL_FLIGHT_ORDER_DETAIL = "global.zt.flight.activity.GlobalFlightOrderDetailActivity";
    static final String HOTEL_ORDER_LIST = "com.zt.hotel.activity.HotelOrderListActivity";
    static final String HOTEL_ORDER_DETAIL = "com.zt.hotel.activity.HotelOrderDetailActivity";
    static final String HOTEL_QUERY_RESULT = "com.zt.hotel.activity.HotelQueryResultActivity";

    /**
     * Fragment classes built by fragment() through reflection, so each needs a public no-argument
     * constructor.
     */
    static final String HOME_MONITOR_FRAGMENT = "com.zt.flight.fragment.FlightMonitorListFragment";
    static final String HOME_ORDER_FRAGMENT = "com.zt.train.fragment.ordercenter.MyOrderFragment";
    static final String TRAIN_QUERY_FRAGMENT = "com.zt.train.fragment.HomeTrainQueryFragmentV1";
    static final String FLIGHT_QUERY_FRAGMENT = "com.zt.flight.fragment.HomeFlightFragment";
    static final String BUS_QUERY_FRAGMENT = "com.weltarex.bus.fragment.BusHomeFragmentForKYB";
    static final String TRANSFER_QUERY_FRAGMENT = "com.zt.train.fragment.QueryTransferFragment";
    /**
     * Order lists in train, flight, hotel order; getOrderFragmentList keeps this order and skips
     * any class that is absent.
     */
    static final String[] ORDER_FRAGMENTS = {"com.zt.train.fragment.T6OrderListFragment",
            "com.zt.flight.fragment.FlightOrderListFragment", "com.zt.hotel.fragment.HotelOrderListFragment"};

    public MainBusObject() {
        super(HOST);
    }

    /** "mainbushost/showFlightHome": the flight home. */
    @Override
    public Object doDataJob(Context context, String action, Object... params) {
        // Only this action does anything, and every action, known or not, returns null.
        if ("showFlightHome".equals(action)) {
            SwitchFlightHomeActivity(context);
        }
        return null;
    }

    /* ------------------------------ the main screen's tabs ------------------------------ */

    @Override
    public void SwitchHomeActivity(Context context, int type) {
        // type is not checked; it becomes the position parameter as given.
        URIUtil.openURI(context, MAIN_TAB + type);
    }

    @Override
    public void SwitchTrainHomeActivity(Context context) {
        URIUtil.openURI(context, "/home/train");
    }

    @Override
    public void SwitchFlightHomeActivity(Context context) {
        URIUtil.openURI(context, "/home/flight");
    }

    @Override
    public void SwitchHotelHomeActivity(Context context) {
        URIUtil.openURI(context, "/home/hotel");
    }

    @Override
    public void showHotelQueryActivity(Context context) {
        SwitchHotelHomeActivity(context);
    }

    @Override
    public void SwitchBusHomeActivity(Context context) {
        SwitchHomeActivity(context, TAB_BUS);
    }

    @Override
    public void SwitchBusHomeActivity(Activity context, int type, String extra) {
        SwitchHomeActivity(context, type);
    }

    @Override
    public void SwitchZCBusHomeActivity(Context context) {
        SwitchBusHomeActivity(context);
    }

    @Override
    public void SwitchZCBusHomeActivity(Context context, String url) {
        // A null or empty address falls back to the bus tab, and any other address is opened as
        // given.
        if (TextUtils.isEmpty(url)) {
            SwitchBusHomeActivity(context);
        } else {
            URIUtil.openURI(context, url);
        }
    }

    @Override
    public void SwitchFlightHomeMonitorActivity(Context context) {
        URIUtil.openURI(context, "/flight/monitorList");
    }

    @Override
    public void switchToFlightMonitorListActivity(Activity context) {
        // Opened by class name, while SwitchFlightHomeMonitorActivity above goes by route.
        start(context, new Intent().setClassName(context, FLIGHT_MONITOR_LIST));
    }

    @Override
    public void SwitchPersonalCenterActivity(Context context) {
        URIUtil.openURI(context, PERSONAL_TAB);
    }

    @Override
    public void goBusOrderList(Context context) {
        // With a context that is not an activity nothing opens, and the caller is not told.
        if (context instanceof Activity) {
            BusNavigator.openOrderList((Activity) context);
        }
    }

    /* ------------------------------ train ------------------------------ */

    @Override
    public void SwitchTrainHomeMonitorActivity(Context context) {
        start(context, new Intent().setClassName(context, TRAIN_MONITOR));
    }

    @Override
    public void switchToMonitorActivity(Context context, long orderId, int whereFrom, int type) {
        // Extras read by the monitor screen: the order id, where the call came from, and the
        // monitor type.
        start(context, new Intent().setClassName(context, TRAIN_MONITOR)
                .putExtra("orderId", orderId).putExtra("whereFrom", whereFrom).putExtra("type", type));
    }

    @Override
    public void SwitchQueryResultSummaryActivity(Context context, TrainQuery trainQuery, Object trainInfo) {
        Intent intent = new Intent().setClassName(context, TRAIN_BOOK).putExtra("trainQuery", trainQuery);
        // trainInfo is attached only when it is Serializable; otherwise the screen gets the query
        // alone.
        if (trainInfo instanceof Serializable) {
            intent.putExtra("train", (Serializable) trainInfo);
        }
        start(context, intent);
    }

    @Override
    public void busRecommendTrain(Context context, String depCity, String arrCity, String date) {
        // Stations carry only their names, as built by station below.
        TrainQuery query = new TrainQuery(station(depCity), station(arrCity), date);
        start(context, new Intent().setClassName(context, TRAIN_QUERY_RESULT).putExtra("trainQuery", query));
    }

    private static Station station(String name) {
        Station station = new Station();
        station.setName(name);
        return station;
    }

    @Override
    public void switchToTrainQueryByNumberActivity(Context context) {
        URIUtil.openURI(context, "/train/scheduleQueryList");
    }

    @Override
    public void goTrainOrderList(Context context) {
        URIUtil.openURI(context, "/train/orderList");
    }

    @Override
    public void switchT6LoginActivity(Context context, String cellphone, String orderSerialID, int productId) {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("cellphone", cellphone);
        params.put("orderSerialID", orderSerialID);
        params.put("productId", productId);
        // The route is first mapped to its hybrid page address, then opened with the three values
        // as page parameters.
        CRNUtil.openCRNPage(context, RouterPathMapper.getMapperUrl("/train/12306Login"), params);
    }

    @Override
    public void switchTranferDetailActivity(Context context, String transferSerialId, Serializable orderTicketInfo) {
        // orderTicketInfo goes in as given under "transferModel", next to the serial id.
        start(context, new Intent().setClassName(context, TRANSFER_DETAIL)
                .putExtra("transferSerialId", transferSerialId).putExtra("transferModel", orderTicketInfo));
    }

    @Override
    public void switchToPaySuccessRecommendActivity(Context context, ZTTicketInfo ticketInfo) {
        switchToFlightPaySuccessRecommendActivity(context, ticketInfo);
    }

    /* ------------------------------ flight ------------------------------ */

    @Override
    public void SwitchFlightDetailActivity(Context context, Object o) {
        Intent intent = new Intent().setClassName(context, FLIGHT_DETAIL);
        // Same rule as the train summary: a model that is not Serializable is left out, and the
        // screen opens without it.
        if (o instanceof Serializable) {
            intent.putExtra("flightModel", (Serializable) o);
        }
        start(context, intent);
    }

    @Override
    public void busRecommendFlight(Context context, String depCode, String arrCode, String date, String flightNo,
                                   String airline, String cabin, String price) {
        // The query is built from the two codes, each passed twice, and the date.
        FlightQueryModel query = new FlightQueryModel(depCode, depCode, arrCode, arrCode, date);
        start(context, new Intent().setClassName(context, FLIGHT_QUERY_RESULT).putExtra("flightQueryModel", query));
    }

    @Override
    public void goFlightOrderList(Context context) {
        URIUtil.openURI(context, "/order/ticket");
    }

    @Override
    public void switchFlightOrderDetailActivity(Context context, String flightOrderId) {
        FlightNavigator.openOrderDetail(context, flightOrderId);
    }

    @Override
    public void switchFlightOrderDetailActivity(Activity context, String orderSerialID, boolean isTodo, String fromAction) {
        FlightNavigator.openOrderDetail(context, orderSerialID, false);
    }

    @Override
    public void switchFlightGrabOrderDetailActivity(Activity context, String orderSerialId, boolean isTodo,
                                                    String fromAction, OnActivityFinish listener) {
        FlightNavigator.openGrabOrderDetail(context, orderSerialId, false, fromAction, null);
    }

    @Override
    public void switchGlobalFlightOrderDetailActivity(Activity context, String orderId) {
        start(context, new Intent().setClassName(context, GLOBAL_FLIGHT_ORDER_DETAIL).putExtra("orderNumber", orderId));
    }

    @Override
    public void switchToFlightPaySuccessRecommendActivity(Context context, ZTTicketInfo ticketInfo) {
        // The train pay-success call above ends here too, so both open this flight screen with the
        // ticket as the "ticket" extra.
        start(context, new Intent().setClassName(context, FLIGHT_PAY_SUCCESS).putExtra("ticket", ticketInfo));
    }

    @Override
    public void switchToFlightMonitorInputActivity(Context context, Serializable flightMonitor, String monitorInfo) {
        start(context, new Intent().setClassName(context, FLIGHT_MONITOR_INPUT).putExtra("flightMonitor", flightMonitor)
                .putExtra("monitorInfo", monitorInfo));
    }

    /* ------------------------------ hotel ------------------------------ */

    @Override
    public void goHotelOrderList(Context context) {
        start(context, new Intent().setClassName(context, HOTEL_ORDER_LIST));
    }

    @Override
    public void switchHotelOrderDetailActivity(Context context, String orderId) {
        start(context, new Intent().setClassName(context, HOTEL_ORDER_DETAIL).putExtra("orderNumber", orderId));
    }

    @Override
    public void switchToHotelQueryActivity(Context context, int backType, String keyword, String checkInDate,
                                           String checkOutDate, String cityName) {
        // Delegates with "" as the keyword name, so both entry points start the same screen with
        // the same set of extras.
        switchToHotelQueryActivityWithKeyWordParams(context, backType, keyword, checkInDate, checkOutDate, cityName, "");
    }

    @Override
    public void switchToHotelQueryActivityWithKeyWordParams(Context context, int backType, String keyword,
                                                            String checkInDate, String checkOutDate, String cityName,
                                                            String keywordName) {
        start(context, new Intent().setClassName(context, HOTEL_QUERY_RESULT).putExtra("backType", backType)
                .putExtra("keyword", keyword).putExtra("keywordName", keywordName).putExtra("checkInDate", checkInDate)
                .putExtra("checkOutDate", checkOutDate).putExtra("cityName", cityName));
    }

    /* ------------------------------ bus, ship, coupons ------------------------------ */

    @Override
    public void switchShipQueryListActivity(Activity context, String departure, String arrivedCity, String date) {
        // Passed to the ship module through the module bus, with the three values as the call's
        // parameters.
        ctrip.android.bus.Bus.callData(context, "shipbushost/showShipList", departure, arrivedCity, date);
    }

    @Override
    public void showBusListActivity(Activity context, String start, String arr, String date, String extra) {
        // The list page reads its search under "searchParams"; extra stays a JSON string, as built
        // by BusBookingHelper.startBusList, and is not parsed here.
        com.alibaba.fastjson.JSONObject search = new com.alibaba.fastjson.JSONObject();
        search.put("fromCity", start);
        search.put("toCity", arr);
        search.put("fromDate", date);
        search.put("extra", extra);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("searchParams", search);
        CRNUtil.openCRNPage(context, BUS_LIST_PAGE, params);
    }

    /** The app's coupons: the bus coupon list, as the main screen's menu opens it. */
    @Override
    public void showCouponListActivity(Context context) {
        // Only an activity can open the list; with any other context nothing happens.
        if (context instanceof Activity) {
            BusNavigator.openCouponList((Activity) context);
        }
    }

    @Override
    public void showBusCouponListActivity(Context context) {
        // Opens the same list as showCouponListActivity.
        showCouponListActivity(context);
    }

    @Override
    public void showBusMileageActivity(Activity context) {
        BusNavigator.openMileage(context);
    }

    /* ------------------------------ web pages ------------------------------ */

    @Override
    public void openWebView(Context context, JSONObject json) {
        // A missing title or url becomes "", as optString gives for an absent key.
        Intent intent = webIntent(context, json.optString("title"), json.optString("url"));
        int requestCode = json.optInt("requestCode", -1);
        // requestCode defaults to -1, so a result is asked for only when a code of 0 or more is
        // given and the context is an activity; otherwise the page opens plainly through start.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(context, intent);
        }
    }

    @Override
    public void openWebView(Fragment fragment, JSONObject json) {
        // requireContext throws when the fragment is not attached, so this must be called while it
        // is attached.
        Intent intent = webIntent(fragment.requireContext(), json.optString("title"), json.optString("url"));
        int requestCode = json.optInt("requestCode", -1);
        if (requestCode >= 0) {
            // The result is delivered to the fragment's own onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }

    @Override
    public void showBrowseActivity(Context context, String title, String url, int whereFrom) {
        // whereFrom is added on top of the title that webIntent already set.
        start(context, webIntent(context, title, url).putExtra("whereFrom", whereFrom));
    }

    /** A web address in the web page screen, a hybrid page in the hybrid engine. */
    static Intent webIntent(Context context, String title, String url) {
        // Callers add their own extras to the returned Intent, as showBrowseActivity does with
        // whereFrom.
        return CRNUtil.pageIntent(context, url, null).putExtra("title", title);
    }

    /* ------------------------------ fragments of other modules ------------------------------ */

    @Override
    public Fragment getHomeMonitorFragment(Context context) {
        return fragment(context, HOME_MONITOR_FRAGMENT);
    }

    @Override
    public Fragment getHomeOrderFragment(Context context) {
        return fragment(context, HOME_ORDER_FRAGMENT);
    }

    @Override
    public Fragment getTrainQueryFragment(Context context) {
        return fragment(context, TRAIN_QUERY_FRAGMENT);
    }

    @Override
    public Fragment getFlightQueryFragment(Context context) {
        return fragment(context, FLIGHT_QUERY_FRAGMENT);
    }

    @Override
    public Fragment getBusQueryFragment(Context context) {
        return fragment(context, BUS_QUERY_FRAGMENT);
    }

    @Override
    public Fragment getQueryTransferFragmentForBus(Context context) {
        return fragment(context, TRANSFER_QUERY_FRAGMENT);
    }

    @Override
    public List<Fragment> getOrderFragmentList() {
        List<Fragment> fragments = new ArrayList<>();
        // A null from fragment means that class is not in this build; the list keeps the rest in
        // the given order and is empty when none are found.
        for (String name : ORDER_FRAGMENTS) {
            Fragment fragment = fragment(null, name);
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    /** A new fragment of that class, with no arguments; null when the class is not in this build. */
    static Fragment fragment(Context context, String className) {
        try {
            // A class that is absent, lacks a public no-argument constructor, or whose constructor
            // throws falls into the catch below.
            Fragment fragment = (Fragment) Class.forName(className).getConstructor().newInstance();
            // Each fragment gets an empty Bundle, so getArguments() returns non-null for it.
            fragment.setArguments(new Bundle());
            return fragment;
        } catch (ReflectiveOperationException e) {
            SYLog.error("MainBusObject", "no fragment " + className + ": " + e);
            return null;
        }
    }

    static void start(Context context, Intent intent) {
        // Android requires a new task to start an activity from a context that is not an activity,
        // such as the application; without the flag the call throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SYLog.error("MainBusObject", "cannot open " + intent + ": " + e);
        }
    }
}

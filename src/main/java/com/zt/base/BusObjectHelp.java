/*
 * Static helper that hands every navigation and fragment request to the object returned by
 * Bus.getBusJob(), so callers can open screens and obtain fragments without referring to that
 * object directly. Almost every method is one delegating call that passes its arguments through
 * unchanged. The openWebView overloads differ: they pack title, url and requestCode into a
 * JSONObject before forwarding. switchHotelQueryResultActivity also differs, choosing one of two
 * hotel query targets by whether a keyword name is present. No state is kept here, so methods may
 * be called in any order, and each call reaches whatever getBusJob() returns at that moment.
 */
package com.zt.base;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.zt.base.interfaces.OnActivityFinish;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.model.flight.FlightMonitor;
import com.zt.base.model.train6.TrainQuery;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusObjectHelp {

    /**
     * 切换主界面
     */
    public static void SwitchHomeActivity(Context context, int type) {
        // The job object is fetched again on each call rather than stored in a field, and every
        // method below follows the same pattern.
        Bus.getBusJob().SwitchHomeActivity(context, type);
    }

    public static void SwitchTrainHomeActivity(Context context) {
        Bus.getBusJob().SwitchTrainHomeActivity(context);
    }

    public static void SwitchFlightHomeActivity(Context context) {
        Bus.getBusJob().SwitchFlightHomeActivity(context);
    }

    /**
     * 切换酒店主Activity
     *
     * @param context
     */
    public static void SwitchHotelHomeActivity(Context context) {
        Bus.getBusJob().SwitchHotelHomeActivity(context);
    }

    /**
     * 大巴首页
     *
     * @param context
     */
    public static void SwitchBusHomeActivity(Context context) {
        Bus.getBusJob().SwitchBusHomeActivity(context);
    }

    /**
     * 汽车首页
     *
     * @param context
     */
    public static void SwitchZCBusHomeActivity(Context context) {
        Bus.getBusJob().SwitchZCBusHomeActivity(context);
    }

    /**
     * Overload that also passes a url to the job; the compiler picks between the two
     * SwitchZCBusHomeActivity overloads by whether a url argument is given.
     */
    public static void SwitchZCBusHomeActivity(Context context, String url) {
        Bus.getBusJob().SwitchZCBusHomeActivity(context, url);
    }

    public static void SwitchTrainHomeMonitorActivity(Context context) {
        Bus.getBusJob().SwitchTrainHomeMonitorActivity(context);
    }

    public static void SwitchFlightHomeMonitorActivity(Context context) {
        Bus.getBusJob().SwitchFlightHomeMonitorActivity(context);
    }

    public static void SwitchPersonalCenterActivity(Context context) {
        Bus.getBusJob().SwitchPersonalCenterActivity(context);
    }

    /**
     * 切换火车票订票行程单详情
     *
     * @param context
     */
    public static void SwitchQueryResultSummaryActivity(Context context, TrainQuery trainQuery, Object trainInfo) {
        // trainInfo is typed as Object and forwarded as is, so its runtime type is not checked
        // here.
        Bus.getBusJob().SwitchQueryResultSummaryActivity(context, trainQuery, trainInfo);
    }


    public static void SwitchFlightDetailActivity(Context context, Object o) {
        Bus.getBusJob().SwitchFlightDetailActivity(context, o);
    }


    /**
     * 打开webview
     *
     * @param context
     * @param title
     * @param url
     */
    public static void openWebView(Context context, String title, String url) {
        // Supplies -1 as the request code when the caller gives none, and the JSON form then
        // carries -1 under requestCode.
        openWebView(context, title, url, -1);
    }

    /**
     * 打开webview
     *
     * @param context
     * @param title
     * @param url
     * @param requestCode
     */
    public static void openWebView(Context context, String title, String url, int requestCode) {
        // Builds the single JSON argument the job's openWebView accepts; for example title "Help",
        // url "page" and requestCode 3 give {"title":"Help","url":"page","requestCode":3}, and
        // because org.json drops a key put with null, a null title leaves only url and
        // requestCode.
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares the checked JSONException, so the try is needed to compile; if a
        // put throws, the entries already added stay and the object is still forwarded below.
        try {
            jsonObject.put("title", title);
            jsonObject.put("url", url);
            jsonObject.put("requestCode", requestCode);
        } catch (JSONException e) {
        }
        // Resolves to the JSONObject overload, so both the title/url form and direct JSON callers
        // reach the job through one method.
        openWebView(context, jsonObject);
    }

    /**
     * 打开webview
     *
     * @param context
     * @param json
     */
    public static void openWebView(Context context, JSONObject json) {
        Bus.getBusJob().openWebView(context, json);
    }

    /**
     * 打开webview
     *
     * @param fragment
     * @param title
     * @param url
     * @param requestCode
     */
    public static void openWebView(Fragment fragment, String title, String url, int requestCode) {
        // Same packing as the Context overload, but the result goes through the Fragment-based
        // JSON overload so the job receives the fragment instead of a context.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", title);
            jsonObject.put("url", url);
            jsonObject.put("requestCode", requestCode);
        } catch (JSONException e) {
        }
        openWebView(fragment, jsonObject);
    }

    /**
     * 打开webview
     *
     * @param fragment
     * @param json
     */
    public static void openWebView(Fragment fragment, JSONObject json) {

        // Passes the fragment itself, not a context, to the job's Fragment overload of
        // openWebView.
        Bus.getBusJob().openWebView(fragment, json);
    }

    /**
     * 直接进入到火车票查询界面
     */
    public static void busRecommendTrain(Context context, String depCity, String arrCity, String date) {
        Bus.getBusJob().busRecommendTrain(context, depCity, arrCity, date);
    }

    /**
     * 处理推荐消息，跳转到国内机票查询结果界面
     *
     * @param context
     * @param depCode
     * @param arrCode
     * @param date
     * @param flightNo
     * @param airline
     * @param cabin
     * @param price
     */
    public static void busRecommendFlight(Context context, String depCode, String arrCode, String date, String flightNo, String airline, String cabin, String price) {
        // All seven values after the context, price included, are forwarded as strings in the same
        // order, so any parsing or checking of them happens in the job.
        Bus.getBusJob().busRecommendFlight(context, depCode, arrCode, date, flightNo, airline, cabin, price);
    }


    /**
     * 获取主页监控fragment
     *
     * @param context
     * @return
     */
    public static Fragment getHomeMonitorFragment(Context context) {
        // The fragment comes straight from the job's return value and is handed back unchanged.
        return Bus.getBusJob().getHomeMonitorFragment(context);
    }

    /**
     * 获取主页订单fragment
     *
     * @param context
     * @return
     */
    public static Fragment getHomeOrderFragment(Context context) {
        return Bus.getBusJob().getHomeOrderFragment(context);
    }

    /**
     * 火车票查询界面
     *
     * @param context
     */
    public static Fragment getTrainQueryFragment(Context context) {
        return Bus.getBusJob().getTrainQueryFragment(context);
    }

    /**
     * 获取国内机票查询界面fragment
     *
     * @param context
     * @return
     */
    public static Fragment getFlightQueryFragment(Context context) {
        return Bus.getBusJob().getFlightQueryFragment(context);
    }

    /**
     * 中转查询界面
     *
     * @param context
     */
    public static Fragment getQueryTransferFragmentForBus(Context context) {
        return Bus.getBusJob().getQueryTransferFragmentForBus(context);
    }

    /**
     * 跳转到联运查询
     *
     * @param context
     * @param departure
     * @param arrivedCity
     * @param date
     */
    public static void switchShipQueryListActivity(Activity context, String departure, String arrivedCity, String date) {
        // Takes an Activity rather than a Context, so callers must hold an activity; departure,
        // arrivedCity and date pass through as given.
        Bus.getBusJob().switchShipQueryListActivity(context, departure, arrivedCity, date);
    }

    /**
     * 汽车首页查询界面
     *
     * @param context
     * @return
     */
    public static Fragment getBusQueryFragment(Context context) {
        return Bus.getBusJob().getBusQueryFragment(context);
    }

    public static void goTrainOrderList(Context context) {
        Bus.getBusJob().goTrainOrderList(context);
    }

    public static void goFlightOrderList(Context context) {
        Bus.getBusJob().goFlightOrderList(context);
    }

    public static void goBusOrderList(Context context) {
        Bus.getBusJob().goBusOrderList(context);
    }

    public static void goHotelOrderList(Context context) {
        Bus.getBusJob().goHotelOrderList(context);
    }

    public static void showCouponListActivity(Context context) {
        Bus.getBusJob().showCouponListActivity(context);
    }

    public static void switchFlightOrderDetailActivity(Context context, String flightOrderId) {
        Bus.getBusJob().switchFlightOrderDetailActivity(context, flightOrderId);
    }

    public static void switchToFlightMonitorListActivity(Activity context) {
        Bus.getBusJob().switchToFlightMonitorListActivity(context);
    }

    public static void switchFlightGrabOrderDetailActivity(Activity context, String orderSerialId, boolean isTodo,
                                                           String fromAction, OnActivityFinish listener) {
        // The OnActivityFinish listener is handed to the job untouched, so when and whether it is
        // called is decided by the job.
        Bus.getBusJob().switchFlightGrabOrderDetailActivity(context, orderSerialId, isTodo, fromAction, listener);
    }

    public static void switchFlightOrderDetailActivity(Activity context, String orderSerialID, boolean isTodo,
                                                       String fromAction) {
        // Unlike the two-argument switchFlightOrderDetailActivity, this overload needs an Activity
        // plus the isTodo and fromAction values.
        Bus.getBusJob().switchFlightOrderDetailActivity(context, orderSerialID, isTodo, fromAction);
    }

    public static void switchGlobalFlightOrderDetailActivity(Activity context, String orderId) {
        Bus.getBusJob().switchGlobalFlightOrderDetailActivity(context, orderId);
    }

    public static void switchToMonitorActivity(Context context, long orderId, int whereFrom, int type) {
        // The long orderId and the int whereFrom and type are forwarded without any range check.
        Bus.getBusJob().switchToMonitorActivity(context, orderId, whereFrom, type);
    }

    public static void switchToPaySuccessRecommendActivity(Context context, ZTTicketInfo ticketInfo) {
        Bus.getBusJob().switchToPaySuccessRecommendActivity(context, ticketInfo);
    }

    public static void switchToFlightPaySuccessRecommendActivity(Context context, ZTTicketInfo ticketInfo) {
        Bus.getBusJob().switchToFlightPaySuccessRecommendActivity(context, ticketInfo);
    }

    public static void showBrowseActivity(Context context, String title, String url, int whereFrom) {
        Bus.getBusJob().showBrowseActivity(context, title, url, whereFrom);
    }

    public static void switchHotelOrderDetailActivity(Context context, String orderId) {
        Bus.getBusJob().switchHotelOrderDetailActivity(context, orderId);
    }

    public static void switchT6LoginActivity(Context context, String cellphone, String orderSerialID, int productId) {
        Bus.getBusJob().switchT6LoginActivity(context, cellphone, orderSerialID, productId);
    }

    /**
     * orderTicketInfo only has to be Serializable here; its concrete type is left to the job.
     */
    public static void switchTranferDetailActivity(Context context, String transferSerialId, Serializable orderTicketInfo) {
        Bus.getBusJob().switchTranferDetailActivity(context, transferSerialId, orderTicketInfo);
    }

    public static List<Fragment> getOrderFragmentList() {
        // Takes no context, unlike the other fragment getters, and returns the job's list
        // directly.
        return Bus.getBusJob().getOrderFragmentList();
    }

    public static void switchHotelQueryResultActivity(Context context, int backType, String keyword, String checkInDate, String checkOutDate, String cityName, String keywordName) {
        // TextUtils.isEmpty is true for both null and "", so only a non-empty keywordName takes
        // the keyword route; keywordName "" calls switchToHotelQueryActivity with six arguments,
        // while keywordName "Lake" is added as a seventh to
        // switchToHotelQueryActivityWithKeyWordParams.
        if (TextUtils.isEmpty(keywordName)) {
            Bus.getBusJob().switchToHotelQueryActivity(context, backType, keyword, checkInDate, checkOutDate, cityName);
        } else {
            Bus.getBusJob().switchToHotelQueryActivityWithKeyWordParams(context, backType, keyword, checkInDate, checkOutDate, cityName, keywordName);
        }
    }

    public static void showHotelQueryActivity(Context context) {
        Bus.getBusJob().showHotelQueryActivity(context);
    }

    public static void switchToTrainQueryByNumberActivity(Context context) {
        Bus.getBusJob().switchToTrainQueryByNumberActivity(context);
    }

    public static void showBusCouponListActivity(Context context) {
        Bus.getBusJob().showBusCouponListActivity(context);
    }

    public static void showBusListActivity(Activity context, String start, String arr, String date, String extra) {
        Bus.getBusJob().showBusListActivity(context, start, arr, date, extra);
    }

    public static void SwitchHomeActivity(Activity context, int type, String extra) {
        // Needs an Activity and an extra string, and forwards type and extra to the job's
        // three-argument SwitchBusHomeActivity.
        Bus.getBusJob().SwitchBusHomeActivity(context, type, extra);
    }

    public static void showBusMileageActivity(Activity context) {
        Bus.getBusJob().showBusMileageActivity(context);
    }

    public static void switchToFlightMonitorInputActivity(Context context, FlightMonitor flightMonitor, String
            montiroInfo) {
        // The FlightMonitor object and the montiroInfo string are forwarded unchanged.
        Bus.getBusJob().switchToFlightMonitorInputActivity(context, flightMonitor, montiroInfo);
    }
}

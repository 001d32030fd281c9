/*
 * Keeps the app's one BusJob beside the platform bus. register passes every BusObject to
 * ctrip.android.bus.Bus and also keeps it as busJob when it implements BusJob. Modules then call
 * getBusJob to reach screens and fragments that another module provides.
 */
package com.zt.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.zt.base.interfaces.OnActivityFinish;
import com.zt.base.model.ZTTicketInfo;
import com.zt.base.model.train6.TrainQuery;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

import ctrip.android.bus.BusObject;

/**
 * The app's module bus. The application registers its bus object here: the object answers
 * "host/action" calls through the platform bus, and, being the app's BusJob, opens the screens
 * and builds the fragments of the other modules for BusObjectHelp.
 */
public class Bus {

    /**
     * Static and null until a BusJob is registered; a later BusJob replaces the earlier one.
     */
    private static BusJob busJob;

    public static void register(BusObject busObject) {
        ctrip.android.bus.Bus.register(busObject);
        // A BusObject that is not a BusJob goes to the platform bus only and leaves busJob as it
        // was.
        if (busObject instanceof BusJob) {
            busJob = (BusJob) busObject;
        }
    }

    /**
     * The registered app's jobs: the screens and fragments one module opens in another.
     */
    public static BusJob getBusJob() {
        // Returns null if no BusJob has been registered yet, so callers must be ready for null.
        return busJob;
    }

    /**
     * The methods that return Fragment or List<Fragment> hand back fragments for the caller to
     * host; the void ones start from a Context, an Activity or a Fragment.
     */
    public interface BusJob {
        void SwitchHomeActivity(Context context, int type);
        void SwitchTrainHomeActivity(Context context);
        void SwitchFlightHomeActivity(Context context);
        void SwitchHotelHomeActivity(Context context);
        void SwitchBusHomeActivity(Context context);
        void SwitchZCBusHomeActivity(Context context);
        /**
         * An overload of the one above that also takes a url; an implementation must supply both.
         */
        void SwitchZCBusHomeActivity(Context context, String url);
        void SwitchTrainHomeMonitorActivity(Context context);
        void SwitchFlightHomeMonitorActivity(Context context);
        void SwitchPersonalCenterActivity(Context context);
        /**
         * trainInfo is typed only as Object, so the implementation decides what it accepts; the
         * same holds for o below.
         */
        void SwitchQueryResultSummaryActivity(Context context, TrainQuery trainQuery, Object trainInfo);
        void SwitchFlightDetailActivity(Context context, Object o);
        void openWebView(Context context, JSONObject json);
        /**
         * The same action as the Context overload, but it starts from a Fragment.
         */
        void openWebView(Fragment fragment, JSONObject json);
        void busRecommendTrain(Context context, String depCity, String arrCity, String date);
        void busRecommendFlight(Context context, String depCode, String arrCode, String date, String flightNo, String airline, String cabin, String price);
        Fragment getHomeMonitorFragment(Context context);
        Fragment getHomeOrderFragment(Context context);
        Fragment getTrainQueryFragment(Context context);
        Fragment getFlightQueryFragment(Context context);
        Fragment getQueryTransferFragmentForBus(Context context);
        void switchShipQueryListActivity(Activity context, String departure, String arrivedCity, String date);
        Fragment getBusQueryFragment(Context context);
        void goTrainOrderList(Context context);
        void goFlightOrderList(Context context);
        void goBusOrderList(Context context);
        void goHotelOrderList(Context context);
        void showCouponListActivity(Context context);
        void switchFlightOrderDetailActivity(Context context, String flightOrderId);
        void switchToFlightMonitorListActivity(Activity context);
        /**
         * The only method here that takes an OnActivityFinish listener.
         */
        void switchFlightGrabOrderDetailActivity(Activity context, String orderSerialId, boolean isTodo, String fromAction, OnActivityFinish listener);
        void switchFlightOrderDetailActivity(Activity context, String orderSerialID, boolean isTodo, String fromAction);
        void switchGlobalFlightOrderDetailActivity(Activity context, String orderId);
        void switchToMonitorActivity(Context context, long orderId, int whereFrom, int type);
        void switchToPaySuccessRecommendActivity(Context context, ZTTicketInfo ticketInfo);
        void switchToFlightPaySuccessRecommendActivity(Context context, ZTTicketInfo ticketInfo);
        void showBrowseActivity(Context context, String title, String url, int whereFrom);
        void switchHotelOrderDetailActivity(Context context, String orderId);
        void switchT6LoginActivity(Context context, String cellphone, String orderSerialID, int productId);
        /**
         * orderTicketInfo is any Serializable, as is flightMonitor in
         * switchToFlightMonitorInputActivity.
         */
        void switchTranferDetailActivity(Context context, String transferSerialId, Serializable orderTicketInfo);
        List<Fragment> getOrderFragmentList();
        void switchToHotelQueryActivity(Context context, int backType, String keyword, String checkInDate, String checkOutDate, String cityName);
        void switchToHotelQueryActivityWithKeyWordParams(Context context, int backType, String keyword, String checkInDate, String checkOutDate, String cityName, String keywordName);
        void showHotelQueryActivity(Context context);
        void switchToTrainQueryByNumberActivity(Context context);
        void showBusCouponListActivity(Context context);
        void showBusListActivity(Activity context, String start, String arr, String date, String extra);
        /**
         * A third SwitchBusHomeActivity form, taking an Activity, a type and extra text besides
         * the Context one above.
         */
        void SwitchBusHomeActivity(Activity context, int type, String extra);
        void showBusMileageActivity(Activity context);
        void switchToFlightMonitorInputActivity(Context context, Serializable flightMonitor, String monitorInfo);
    }
}

package com.zt.train.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.content.ActivityNotFoundException;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.BusObjectHelp;
import com.zt.base.config.ZTConfig;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.helper.ZTABHelper;
import com.zt.base.utils.SYLog;
import com.zt.base.model.AddresseeModel;
import com.zt.base.model.CodeNameModel;
import com.zt.base.model.InvoiceInfoModel;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.base.model.KeywordQuery;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.User;
import com.zt.base.model.WebDataModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.uri.RouterPathMapper;
import com.zt.base.utils.uri.URIUtil;
import com.zt.base.interfaces.OnActivityFinish;
import com.zt.train.model.CrossStationGrabInfo;
import com.zt.train.model.GoldRobAndVipRight;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train.model.UserProductSummary;
import com.zt.train6.model.BookTypeX;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.ServicePayResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.zt.base.db.TrainDBUtil;
import androidx.appcompat.app.AlertDialog;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Station;
import com.zt.base.model.train6.ChooseModel;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train.TicketInfoModel;
import com.zt.train.activity.NoteSelectActivity;
import com.zt.train.activity.PassengerEditActivity;
import com.zt.train.activity.StationSelectActivity;
import com.zt.train.activity.UserInfoActivity;
import com.zt.train6.service.MonitorService;

/**
 * Opens the train module's screens and the shared pages it reaches: the home page, web pages,
 * the message center, the coupon list and the user's profile.
 */
public class TrainNavigator {
    static final String ACTIVITY = "com.zt.train.activity.";
    static final String TRAIN_BOOK = ACTIVITY + "TrainBookActivity";
    static final String QUERY_RESULT = ACTIVITY + "QueryResultActivity";
    static final String ORDER_INPUT = ACTIVITY + "OrderInputActivity";
    static final String RESIGN_ORDER_INPUT = ACTIVITY + "ResignOrderInputActivity";
    static final String TB_ORDER_INPUT = ACTIVITY + "TBOrderInputActivity";
    static final String DG_ORDER_INPUT = ACTIVITY + "DGOrderInputActivity";
    static final String DG_PERSONAL_ORDER_INPUT = ACTIVITY + "DGPersonalOrderInputActivity";
    static final String DG_RESIGN_INPUT = ACTIVITY + "DGResignInputActivity";
    static final String CLOUD_ROB_INPUT = ACTIVITY + "DGCloudRobInputActivity";
    static final String CLOUD_ROB_GUIDE = ACTIVITY + "DGJianLouGuide";
    /** Request code of the station picker; the trip's ends come back as fromStation and toStation. */
    public static final int REQUEST_STATION = 4116;
    static final String USER_INFO = "com.zt.train.activity.UserInfoActivity";
    /** Request code of the passenger and profile editors: the list reloads when they saved. */
    public static final int REQUEST_EDIT_PASSENGER = 4100;

    static final String HOME = "/home/train";
    static final String WEB_PAGE = "com.weltarex.bus.main.SAFWebBrowserActivity";

    /** The app's home page, on its first tab. */
    public static void openHome(Context context) {
        URIUtil.openURI(context, HOME);
    }

    public static void openTrainHome(Activity activity) {
        openHome(activity);
    }

    public static void openMessageCenter(Context context) {
        ImHelper.openMessageCenter(context);
    }

    /** The notices are letters of the message center. */
    public static void openNotice(Activity activity) {
        ImHelper.openMessageCenter(activity);
    }

    /** The logged-in user's profile. */
    public static void openUserInfo(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, USER_INFO));
    }

    public static void openCoupon(Context context) {
        BaseActivityHelper.ShowCouponListActivity(context);
    }

    public static void openCouponList(Context context) {
        BaseActivityHelper.ShowCouponListActivity(context);
    }

    public static void openWebPage(Context context, String title, String url) {
        BaseActivityHelper.ShowBrowseActivity(context, title, url);
    }

    public static void openWebPage(Context context, WebDataModel webData) {
        BaseActivityHelper.ShowBrowseActivity(context, webData.getTitle(), webData.getUrl());
    }

    public static void openWebView(Context context, String title, String url) {
        BaseActivityHelper.ShowBrowseActivity(context, title, url);
    }

    public static void showWebPage(Context context, String title, String url) {
        BaseActivityHelper.ShowBrowseActivity(context, title, url);
    }

    public static void navigateToUrl(Context context, String title, String url) {
        BaseActivityHelper.ShowBrowseActivity(context, title, url);
    }

    public static void openWebUrl(Context context, String url) {
        BaseActivityHelper.ShowBrowseActivity(context, null, url);
    }

    /** A web page; from an activity its result comes back under requestCode. */
    public static void openWebView(Context context, WebDataModel webData, int requestCode) {
        Intent intent = new Intent().setClassName(context, WEB_PAGE);
        intent.putExtra("title", webData.getTitle());
        intent.putExtra("url", webData.getUrl());
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /* ---------- the monitor form, the order lists and the personal centre ---------- */

    static final String MONITOR_SUCCESS_RATE = "com.zt.train.activity.MonitorRobSuccessRateActivity";
    static final String MONITOR_PAY = "com.zt.train.activity.MonitorPayActivity";
    static final String MERGE_ROB_SUCCESS_RATE = "com.zt.train.activity.MergeRobSuccessRateActivity";
    static final String MERGE_ROB_PAY = "com.zt.train.activity.MergeRobPayActivity";
    static final String TRAIN_SELECT = "com.zt.train.activity.DGCloudRobSelectStationActivity";
    static final String PASSENGER_SELECT = "com.zt.train.activity.SelectablePassengerListActivity";
    /** The booking and monitor forms' picker: its answer names its type ("ZL"), which they read. */
    static final String PASSENGER_SELECT_ZL = "com.zt.train.activity.TBSelectablePassengerListActivity";
    static final String PASSENGER_EDIT = "com.zt.train.activity.PassengerEditActivity";
    static final String PASSENGER_SELECT_DG = "com.zt.train.activity.DGSelectPassengerActivity";
    static final String GRAB_ORDER_SUBMIT = "com.zt.train.activity.CloudRobSuccessRateActivity";
    static final String PASSENGER_SELECT_TB = "com.zt.train.activity.TBDGSelectPassengerActivity";
    static final String DELIVER_ORDER_INPUT = "com.zt.train.activity.DGOrderInputActivity";
    static final String INSURANCE_CHOOSE = "com.zt.train.activity.DGOrderSelectInsureActivity";
    static final String INVOICE_INPUT = "com.zt.train.activity.DGInvoiceInputActivity";
    static final String ADDRESS_SELECT = "com.zt.train.activity.DGInvoiceAddressSelectActivity";
    static final String SEAT_SELECT = "com.zt.train.activity.SeatSelectActivity";
    static final String T6_LOGIN = "/train/12306Login";
    static final String TIMETABLE = "/train/scheduleQueryList";
    static final String MONITOR_FORM = "com.zt.train.activity.MonitorInputActivityV2";
    static final String MERGE_ROB_FORM = "com.zt.train.activity.MonitorInputActivityV3";
    static final String ORDER_DETAIL_T6 = "com.zt.train.activity.OrderDetailV1Activity";
    static final String ORDER_DETAIL = "com.zt.train.activity.DGOrderDetailActivity";
    static final String ORDER_DETAIL_PAGE = "/train/orderDetail";
    /** Request codes whose results the monitor form reads. */
    public static final int REQUEST_PASSENGERS = 4100;
    public static final int REQUEST_T6_LOGIN = 4118;
    public static final int REQUEST_SEATS = 4119;
    public static final int REQUEST_ADD_CHILD = 4099;
    public static final int REQUEST_INSURANCE = 4101;
    public static final int REQUEST_INVOICE = 4130;
    public static final int REQUEST_ADDRESS = 4102;
    public static final int REQUEST_WECHAT_NOTIFICATION = 4131;

    /** The monitor form's host: the merged grab form's (V3) where the merged grab is on, else V2. */
    static String monitorForm() {
        return ZTABHelper.isMergeRobB() ? MERGE_ROB_FORM : MONITOR_FORM;
    }

    /** The monitors: in this app the train monitor screen of the bus app. */
    public static void openMonitorList(Activity activity, long orderId, int whereFrom, int type) {
        BusObjectHelp.switchToMonitorActivity(activity, orderId, whereFrom, type);
    }

    /** A new monitor's success rate, from where it is started (and paid). */
    public static void openMonitorResult(Activity activity, Monitor monitor, boolean fromTransfer) {
        start(activity, new Intent().setClassName(activity, MONITOR_SUCCESS_RATE).putExtra("monitor", monitor)
                .putExtra("opten_activity_tranfer_detail", fromTransfer));
    }

    /** The payment of a monitor's speed-up service. */
    public static void openServicePay(Activity activity, ServicePayResponse servicePay, boolean fromTransfer) {
        start(activity, new Intent().setClassName(activity, MONITOR_PAY).putExtra("servicePay", servicePay)
                .putExtra("opten_activity_tranfer_detail", fromTransfer));
    }

    /**
     * Payment of a 12306 order (null: the account's unpaid order): its detail page, whose type is
     * the request code (29572 back to the transfer trip, 13 closes).
     */
    public static void openOrderPay(Activity activity, Order order) {
        openOrderPay(activity, order, 0);
    }

    public static void openOrderPay(Activity activity, Order order, int requestCode) {
        Intent intent = new Intent().setClassName(activity, ORDER_DETAIL_T6).putExtra("Order", order)
                .putExtra("opten_activity_type", requestCode);
        if (requestCode > 0) {
            startForResult(activity, intent, requestCode);
        } else {
            start(activity, intent);
        }
    }

    /** The 12306 account login; its result comes back to the fragment under REQUEST_T6_LOGIN. */
    public static void openT6Login(Fragment fragment, User user) {
        JSONObject params = new JSONObject();
        if (user != null) {
            params.put("userName", user.getLogin());
        }
        CRNUtil.openCRNPageForResult(fragment, RouterPathMapper.getMapperUrl(T6_LOGIN), params, REQUEST_T6_LOGIN);
    }

    public static void openT6Login(Activity activity, User user) {
        JSONObject params = new JSONObject();
        if (user != null) {
            params.put("userName", user.getLogin());
        }
        CRNUtil.openCRNPageForResult(activity, RouterPathMapper.getMapperUrl(T6_LOGIN), params, REQUEST_T6_LOGIN);
    }

    public static void showT6Login(Fragment fragment) {
        openT6Login(fragment, null);
    }

    /** The detail of a 12306 order. */
    public static void showT6OrderDetail(Activity activity, Order order, int requestCode) {
        startForResult(activity, new Intent().setClassName(activity, ORDER_DETAIL_T6).putExtra("Order", order)
                .putExtra("opten_activity_type", requestCode), requestCode);
    }

    /** The detail of an order booked through the app, by its number, opened from a page of the type. */
    public static void showOrderDetail(Context context, String orderNumber, int openType) {
        start(context, new Intent().setClassName(context, ORDER_DETAIL).putExtra("orderNumber", orderNumber)
                .putExtra("opten_activity_type", openType));
    }

    /**
     * The detail of an order just placed (or of another order of the user), opened from a page of
     * the type; from a transfer trip the detail keeps to the trip.
     */
    public static void openOrderDetail(Context context, boolean placed, String orderNumber, int openType,
                                       boolean fromTransfer) {
        start(context, new Intent().setClassName(context, ORDER_DETAIL).putExtra("orderNumber", orderNumber)
                .putExtra("opten_activity_type", openType).putExtra("opten_activity_tranfer_detail", fromTransfer));
    }

    /** An order still waiting for its tickets: the order page of the hybrid engine. */
    public static void showUnticketedOrderDetail(Context context, String orderNumber) {
        JSONObject params = new JSONObject();
        params.put("orderNumber", orderNumber);
        CRNUtil.openCRNPage(context, RouterPathMapper.getMapperUrl(ORDER_DETAIL_PAGE), params);
    }

    /** Passengers of a 12306 account are picked after its login. */
    public static void openPassengerPicker(Fragment fragment) {
        openT6Login(fragment, null);
    }

    /** The passenger list to pick from; the picked ones come back as "result" of type "ZL". */
    public static void openPassengerSelect(Activity activity, ArrayList<Passenger> selected) {
        openPassengerSelect(activity, selected, false);
    }

    public static void openPassengerSelect(Activity activity, ArrayList<Passenger> selected, boolean needAdult) {
        startForResult(activity, new Intent().setClassName(activity, PASSENGER_SELECT_ZL).putExtra("selected", selected)
                .putExtra("needAdult", needAdult).putExtra("type", "ZL"), REQUEST_PASSENGERS);
    }

    /** A new passenger typed in by hand. */
    public static void openPassengerInput(Activity activity, ArrayList<Passenger> passengers, String bookType) {
        startForResult(activity, new Intent().setClassName(activity, PASSENGER_EDIT).putExtra("passengers", passengers)
                .putExtra("type", bookType), REQUEST_PASSENGERS);
    }

    /** The station pair; they come back as "fromStation" and "toStation". */
    public static void openStationPicker(Fragment fragment, String fromName, String toName, boolean pickDeparture) {
        startForResult(fragment, new Intent(fragment.requireContext(), StationSelectActivity.class)
                .putExtra("fromStation", fromName).putExtra("toStation", toName)
                .putExtra("pickFrom", pickDeparture), REQUEST_STATION);
    }

    /** All seat types; the chosen codes come back as "selectSeatNames". */
    public static void openSeatPicker(Fragment fragment, HashSet<String> selectedSeats) {
        openSeatPicker(fragment, null, selectedSeats);
    }

    /** The seat picker of a monitor form that is a screen; the seats come back under REQUEST_SEATS. */
    public static void openSeatTypes(Activity activity, HashSet<String> selectedSeats) {
        openSeatTypeDetail(activity, null, selectedSeats);
    }

    /** As openSeatTypes, offering only the seats of the chosen trains. */
    public static void openSeatTypeDetail(Activity activity, ArrayList<CodeNameModel> seats, HashSet<String> selectedSeats) {
        startForResult(activity, new Intent().setClassName(activity, SEAT_SELECT)
                .putExtra("seats", seats).putExtra("selectSeatNames", selectedSeats), REQUEST_SEATS);
    }

    /** The given seat types (all when null). */
    public static void openSeatPicker(Fragment fragment, ArrayList<CodeNameModel> seats, HashSet<String> selectedSeats) {
        startForResult(fragment, new Intent().setClassName(fragment.requireContext(), SEAT_SELECT)
                .putExtra("seats", seats).putExtra("selectSeatNames", selectedSeats), REQUEST_SEATS);
    }

    /**
     * The trains of a query to choose from; the chosen codes and trains come back as
     * "selectTrainNames" and "selectTrainModels". The request code names the page: 4353 all
     * trains, 4113 the picked ones (at most trainCount).
     */
    public static void openTrainList(Fragment fragment, ArrayList<Train> trains, TrainQuery query, int trainCount,
                                     HashSet<String> selectedCodes, HashSet<String> originCodes,
                                     ArrayList<Train> selectedTrains, int requestCode, boolean retain) {
        Intent intent = new Intent().setClassName(fragment.requireContext(), TRAIN_SELECT)
                .putExtra("trainModels", trains).putExtra("trainQuery", query).putExtra("trainCount", trainCount)
                .putExtra("selectTrainNames", selectedCodes).putExtra("originTrainNames", originCodes)
                .putExtra("selectTrainModels", selectedTrains).putExtra("retain", retain)
                .putExtra("selectStationType", requestCode);
        startForResult(fragment, intent, requestCode);
    }

    /** The trains of a query from the train search page. */
    public static void openTrainList(Context context, TrainQuery query, KeywordQuery keywordQuery) {
        start(context, new Intent().setClassName(context, QUERY_RESULT).putExtra("trainQuery", query)
                .putExtra("keywordQuery", keywordQuery));
    }

    /** The user's profile, with the products the personal centre loaded. */
    public static void openUserInfo(Activity activity, UserProductSummary products) {
        activity.startActivity(new Intent().setClassName(activity, USER_INFO).putExtra("userProductSummary", products));
    }

    /** The page that turns the WeChat notices on or off; it returns "isBind". */
    public static void openWechatNotification(Fragment fragment, boolean bound) {
        startForResult(fragment, new Intent().setClassName(fragment.requireContext(), WEB_PAGE)
                .putExtra("title", "微信通知").putExtra("url", ZTConfig.getString("wechat_notification_url", ""))
                .putExtra("isBind", bound), REQUEST_WECHAT_NOTIFICATION);
    }

    /** The booking page of a train of a query (a resign keeps its order, tickets and station change). */
    public static void openTrainDetail(Activity activity, Train train, TrainQuery query, Order order,
                                       ArrayList<Ticket> tickets, boolean changeStation) {
        start(activity, new Intent().setClassName(activity, TRAIN_BOOK).putExtra("train", train)
                .putExtra("trainQuery", query).putExtra("order", order).putExtra("tickets", tickets)
                .putExtra("change_station", changeStation));
    }

    /** The monitor form, filled from the monitor. */
    public static void openMonitor(Activity activity, Monitor monitor) {
        start(activity, new Intent().setClassName(activity, monitorForm()).putExtra("Monitor", monitor));
    }

    public static void openStationSelect(Fragment fragment, String fromName, String toName, boolean pickDeparture) {
        openStationPicker(fragment, fromName, toName, pickDeparture);
    }

    public static void openTrainSelect(Fragment fragment, ArrayList<Train> trains, TrainQuery query, int trainCount,
                                       HashSet<String> selectedCodes, HashSet<String> originCodes,
                                       ArrayList<Train> selectedTrains, int requestCode, boolean retain) {
        openTrainList(fragment, trains, query, trainCount, selectedCodes, originCodes, selectedTrains, requestCode, retain);
    }

    /** The passengers of the account to pick for an order of the type; they come back as "selectedPassengers". */
    public static void showPassengerList(Context context, ArrayList<PassengerModel> selected, String orderType) {
        Intent intent = new Intent().setClassName(context, PASSENGER_SELECT_DG).putExtra("PassengerList", selected)
                .putExtra("orderType", orderType);
        if (context instanceof Activity) {
            startForResult((Activity) context, intent, REQUEST_PASSENGERS);
        } else {
            start(context, intent);
        }
    }

    /** The grab pages' passengers to pick (TBDGSelectPassengerActivity); they come back as "result" of type "DG". */
    public static void openAddPassenger(Activity activity, ArrayList<PassengerModel> selected, String orderType) {
        openPassengerList(activity, selected, orderType, null);
    }

    /** A new passenger of the ticket type (a child) typed in; it comes back as "passengerModel". */
    public static void openAddChild(Fragment fragment, String ticketType, String orderType) {
        startForResult(fragment, new Intent().setClassName(fragment.requireContext(), PASSENGER_EDIT)
                .putExtra("ticketType", ticketType).putExtra("orderType", orderType), REQUEST_ADD_CHILD);
    }

    /** The success rate and submission of a grab order. */
    public static void openOrderSubmit(Activity activity, SubmitWeltarexOrderModel order, Train train) {
        start(activity, new Intent().setClassName(activity, GRAB_ORDER_SUBMIT).putExtra("submitWeltarexOrderModel", order)
                .putExtra("trainModel", train));
    }

    public static void openMonitorList(Activity activity, long orderId, int whereFrom) {
        openMonitorList(activity, orderId, whereFrom, 0);
    }

    /** The confirmation (success rate and start) of a new monitor of the merged grab form. */
    public static void openMonitorConfirm(Context context, Monitor monitor) {
        start(context, new Intent().setClassName(context, MERGE_ROB_SUCCESS_RATE).putExtra("monitor", monitor));
    }

    /** The pay page of a merged grab task, with the rights and cross stations chosen. */
    public static void openNormalPay(Activity activity, Monitor monitor, GoldRobAndVipRight goldRight,
                                     List<CrossStationGrabInfo> crossStations) {
        start(activity, new Intent().setClassName(activity, MERGE_ROB_PAY).putExtra("monitor", monitor)
                .putExtra("goldRight", goldRight).putExtra("crossStations", new ArrayList<>(crossStations)));
    }

    /** Opening credit pay; its result ("open") comes back to the fragment under requestCode. */
    public static void switchToCreditOpen(Fragment fragment, int requestCode) {
        startForResult(fragment, screen(fragment.requireContext(), ACTIVITY + "CreditPayActivity"), requestCode);
    }

    /** The detail of an order booked through the app, by its number. */
    public static Intent orderDetailIntent(Context context, String orderNumber) {
        return new Intent().setClassName(context, ORDER_DETAIL).putExtra("orderNumber", orderNumber);
    }

    public static Intent getOrderIntent(Context context, String orderNumber) {
        return orderDetailIntent(context, orderNumber);
    }

    /** The order's detail opened as from a page of the type; the detail reads no finish action, so none is carried. */
    public static Intent orderIntent(Context context, String orderNumber, OnActivityFinish action, int openType) {
        return orderDetailIntent(context, orderNumber).putExtra("opten_activity_type", openType);
    }

    /** Grabbing with the 12306 account: its sign-in, whose result comes back under REQUEST_T6_LOGIN. */
    public static void openRobHome(Activity activity) {
        openT6Login(activity, null);
    }

    public static void selectStation(Fragment fragment, String fromName, String toName, boolean pickDeparture) {
        openStationPicker(fragment, fromName, toName, pickDeparture);
    }

    public static void selectTrain(Fragment fragment, ArrayList<Train> trains, TrainQuery query, int trainCount,
                                   HashSet<String> selectedCodes, HashSet<String> originCodes,
                                   ArrayList<Train> selectedTrains, int requestCode, boolean retain) {
        openTrainList(fragment, trains, query, trainCount, selectedCodes, originCodes, selectedTrains, requestCode, retain);
    }

    public static void switchToPassengerEdit(Activity activity, ArrayList<Passenger> passengers, String bookType) {
        openPassengerInput(activity, passengers, bookType);
    }

    public static void switchToPassengerList(Activity activity, ArrayList<Passenger> selected) {
        openPassengerSelect(activity, selected);
    }

    public static void switchToPassengerSelect(Activity activity, ArrayList<Passenger> selected, boolean needAdult) {
        openPassengerSelect(activity, selected, needAdult);
    }

    public static void switchToT6Login(Fragment fragment) {
        openT6Login(fragment, null);
    }

    public static void openPassengerPicker(Activity activity, ArrayList<PassengerModel> selected, String orderType) {
        showPassengerList(activity, selected, orderType);
    }

    public static void openAddPassenger(Fragment fragment, String ticketType, String orderType) {
        openAddChild(fragment, ticketType, orderType);
    }

    public static void openOrderDetail(Context context, String orderNumber, int openType) {
        showOrderDetail(context, orderNumber, openType);
    }

    public static void openOrderPayForResult(Activity activity, Order order, int requestCode) {
        openOrderPay(activity, order, requestCode);
    }

    /** The monitor form, filled from the monitor, on the page of the type (MONITOR, CLOUD_ROB). */
    public static void openMonitorEdit(Activity activity, Monitor monitor, boolean fromTransfer, String type) {
        start(activity, new Intent().setClassName(activity, monitorForm()).putExtra("Monitor", monitor)
                .putExtra("opten_activity_tranfer_detail", fromTransfer).putExtra("type", type));
    }

    public static void openPassengerList(Activity activity, ArrayList<Passenger> selected) {
        openPassengerSelect(activity, selected);
    }

    public static void openPassengerEdit(Activity activity, ArrayList<Passenger> passengers, String bookType) {
        openPassengerInput(activity, passengers, bookType);
    }

    public static void openT6Login(Fragment fragment) {
        openT6Login(fragment, null);
    }

    /** The 12306 login, its result coming back to the fragment. */
    public static void openT6LoginForResult(Fragment fragment, boolean forResult) {
        openT6Login(fragment, null);
    }

    /** The timetable of the train, with its stations. */
    public static void openStopStations(Activity activity, TrainQuery query, Train train, ArrayList<StopStation> stations) {
        JSONObject params = new JSONObject();
        params.put("trainNo", train.getCode());
        params.put("date", query.getDate());
        params.put("from", query.getFrom());
        params.put("to", query.getTo());
        params.put("stations", stations);
        CRNUtil.openCRNPage(activity, RouterPathMapper.getMapperUrl(TIMETABLE), params);
    }

    /** A 12306 order (after a resign: the new order to pay). */
    public static void showOrder(Activity activity, Order order) {
        start(activity, new Intent().setClassName(activity, ORDER_DETAIL_T6).putExtra("Order", order));
    }

    /** The detail of a 12306 order; its result comes back under the request code. */
    public static void openOrderDetailForResult(Activity activity, Order order, int requestCode) {
        showT6OrderDetail(activity, order, requestCode);
    }

    public static void openOrderDetail(Activity activity, Order order) {
        start(activity, new Intent().setClassName(activity, ORDER_DETAIL_T6).putExtra("Order", order));
    }

    /** The resign form of the order's tickets. */
    public static void openResign(Activity activity, Order order, ArrayList<Ticket> tickets) {
        start(activity, screen(activity, ACTIVITY + "ResigenActivity").putExtra("order", order).putExtra("tickets", tickets));
    }

    /** The trains of a query (a return trip from an order). */
    public static void openTrainQuery(Activity activity, TrainQuery query) {
        openTrainQueryResult(activity, query);
    }

    /** The trains of a transfer's next leg, which leave after the train of the leg before arrives. */
    public static void openTransferTrainQuery(Activity activity, Train train, TrainQuery query) {
        start(activity, screen(activity, QUERY_RESULT).putExtra("trainQuery", query)
                .putExtra("preTime", train.getArrival_date() + " " + train.getArrival_time()));
    }

    public static void openTransferQuery(Activity activity, Train train, TrainQuery query) {
        openTransferTrainQuery(activity, train, query);
    }

    /** A trip split at a transfer station: the trains of its first leg. */
    public static void openTransferTrainList(Activity activity, TrainQuery first, TrainQuery second) {
        openTrainQueryResult(activity, first);
    }

    /** The home page (tab ids of the main screen stand for it). */
    public static void openHomePage(Activity activity, int tabId) {
        openMainTab(activity, tabId, 0);
    }

    public static void openMainPage(Activity activity, int tabId) {
        openMainTab(activity, tabId, 0);
    }

    /** The steps of a 12306 order so far. */
    public static void openOrderProgress(Activity activity, com.zt.train6.model.T6OrderProgressModel progress) {
        StringBuilder steps = new StringBuilder();
        for (com.zt.base.model.KeyValueModel step : progress.getProgressList()) {
            steps.append(steps.length() > 0 ? "\n" : "").append(step.getKey()).append("  ").append(step.getValue());
        }
        new AlertDialog.Builder(activity).setTitle(progress.getOrderStatus()).setMessage(steps)
                .setPositiveButton("确定", null).show();
    }

    /** Tells that the 12306 order is paid; a transfer's order (package 29572) goes back to its trip. */
    public static void openPaySuccess(final Activity activity, final Order order, int packageType) {
        paySuccessDialog(activity, order.getOrderNumber(), packageType != 29572 ? null
                : () -> BusObjectHelp.switchTranferDetailActivity(activity, order.getSequence_no(), null));
    }

    /** An opened credit payment type: its default and closing. */
    public static void openCreditPayDetail(Context context, com.zt.base.model.CreditPayInfoModel payInfo) {
        start(context, screen(context, ACTIVITY + "CreditPayDetailActivity").putExtra("creditPayInfo", payInfo));
    }

    /** The passengers of the 12306 account to pick (with the account shown when asked); they come back as "result". */
    public static void selectPassengers(Activity activity, ArrayList<Passenger> selected, boolean showT6Account) {
        startForResult(activity, new Intent().setClassName(activity, PASSENGER_SELECT).putExtra("selected", selected)
                .putExtra("isShowT6Account", showT6Account).putExtra("type", "ZL"), REQUEST_PASSENGERS);
    }

    public static void openT6Login(Activity activity) {
        openT6Login(activity, null);
    }

    /** The passengers of the account to pick for an order of the type and booking type; they come back as "result". */
    public static void openPassengerList(Activity activity, ArrayList<PassengerModel> selected, String orderType,
                                         BookTypeX bookType) {
        startForResult(activity, new Intent().setClassName(activity, PASSENGER_SELECT_TB).putExtra("PassengerList", selected)
                .putExtra("orderType", orderType).putExtra("bookType", bookType), REQUEST_PASSENGERS);
    }

    /** The order form of a ticket delivered by post, for the train, seat and service package. */
    public static void openDeliverTicket(Context context, TrainQuery query, Train train, Seat seat,
                                         ServicePackageModel servicePackage) {
        start(context, new Intent().setClassName(context, DELIVER_ORDER_INPUT).putExtra("trainQuery", query)
                .putExtra("trainModel", train).putExtra("seat", seat).putExtra("serviceModel", servicePackage));
    }

    public static void switchToDeliverOrderInput(Context context, TrainQuery query, Train train, Seat seat,
                                                 ServicePackageModel servicePackage) {
        openDeliverTicket(context, query, train, seat, servicePackage);
    }

    /** The insurance of the package to choose; it comes back as "Select_insurance" and "ServiceModel". */
    public static void openInsuranceChoose(Fragment fragment, ServicePackageModel servicePackage, Serializable addressee,
                                           boolean delivery, String fromPage) {
        startForResult(fragment, new Intent().setClassName(fragment.requireContext(), INSURANCE_CHOOSE)
                .putExtra("ServiceModel", servicePackage).putExtra("Selected_address", addressee)
                .putExtra("fromPage", fromPage), REQUEST_INSURANCE);
    }

    /** The invoice of an order; it comes back as "needInvoice" and "invoiceInfoModel". */
    public static void openInvoiceInput(Fragment fragment, InvoiceInfoModel invoice) {
        startForResult(fragment, new Intent().setClassName(fragment.requireContext(), INVOICE_INPUT)
                .putExtra("invoiceInfoModel", invoice), REQUEST_INVOICE);
    }

    public static void openInvoiceInput(Activity activity, InvoiceInfoModel invoice) {
        startForResult(activity, screen(activity, INVOICE_INPUT).putExtra("invoiceInfoModel", invoice), REQUEST_INVOICE);
    }

    static final String DELIVERY_INPUT = ACTIVITY + "DGDeliveryInputActivity";
    public static final int REQUEST_DELIVERY = 4105;

    /**
     * The receiver and address the agent's form delivers the tickets to, filled with the saved ones;
     * they come back as "address_detail", "areaModel" and "deliverByAreaIdModel".
     */
    public static void openDeliveryInput(Activity activity, String name, String city, String address,
                                         String departureDateTime, AreaModel area, String areaFile) {
        startForResult(activity, screen(activity, DELIVERY_INPUT).putExtra("name", name).putExtra("city", city)
                .putExtra("address", address).putExtra("departureDateTime", departureDateTime)
                .putExtra("areaModel", area).putExtra("areaFile", areaFile), REQUEST_DELIVERY);
    }

    public static void openDeliverAddress(Activity activity, String name, String city, String address,
                                          String departureDateTime, AreaModel area, String areaFile) {
        openDeliveryInput(activity, name, city, address, departureDateTime, area, areaFile);
    }

    /** The trains a grab for remaining tickets may also take, as openTrainSelect. */
    public static void openJLTrainSelect(Activity activity, ArrayList<Train> trains, TrainQuery query, int trainCount,
                                         HashSet<String> selectedCodes, ArrayList<Train> selectedTrains, int requestCode) {
        openTrainSelect(activity, trains, query, trainCount, selectedCodes, selectedTrains, requestCode);
    }

    /** The packages of the agent's form to choose from, as openPackageSelection. */
    public static void openServicePackage(Activity activity, ServicePackageModel servicePackage,
                                          AddresseeModel addressee, boolean delivery) {
        openPackageSelection(activity, servicePackage, addressee, delivery);
    }

    public static void openServiceSelect(Activity activity, ServicePackageModel servicePackage,
                                         AddresseeModel addressee, boolean delivery) {
        openPackageSelection(activity, servicePackage, addressee, delivery);
    }

    /** The order that was booked before and stops a new one (a risk order): its detail. */
    public static void openRiskOrder(Context context, String orderNumber) {
        openOrderDetail(context, false, orderNumber, 100001001, false);
    }

    /** The passengers to pick for a tailored ticket of the query type; they come back as "selectedPassengers". */
    public static void openPassengerSelect(Context context, ArrayList<PassengerModel> selected, int queryType,
                                           String orderType) {
        Intent intent = screen(context, PASSENGER_SELECT_DG).putExtra("PassengerList", selected)
                .putExtra("orderType", orderType).putExtra("query_type", queryType);
        if (context instanceof Activity) {
            startForResult((Activity) context, intent, REQUEST_PASSENGERS);
        } else {
            start(context, intent);
        }
    }

    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SYLog.error("TrainNavigator", "cannot open " + intent + ": " + e);
        }
    }

    static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            SYLog.error("TrainNavigator", "cannot open " + intent + ": " + e);
        }
    }

    static void startForResult(Fragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            SYLog.error("TrainNavigator", "cannot open " + intent + ": " + e);
        }
    }

    /** The passenger editor; a null passenger adds a new one. */
    public static void openPassengerEdit(Activity activity, Passenger passenger) {
        Intent intent = new Intent(activity, PassengerEditActivity.class);
        if (passenger != null) {
            intent.putExtra("passenger", passenger);
        }
        activity.startActivityForResult(intent, REQUEST_EDIT_PASSENGER);
    }

    /** The account holder's profile, from the account's entry of a passenger list. */
    public static void openUserDetail(Activity activity, User user) {
        activity.startActivityForResult(new Intent(activity, UserInfoActivity.class).putExtra("passenger", user),
                REQUEST_EDIT_PASSENGER);
    }

    public static void showPassengerEdit(Activity activity, Passenger passenger) {
        openPassengerEdit(activity, passenger);
    }

    public static void showAccountEdit(Activity activity, User user) {
        openUserDetail(activity, user);
    }

    /** Picks an entry of a code list (see NoteSelectActivity); the Note comes back as "DATA". */
    public static void openSelectPage(Activity activity, int requestCode, String type, String code) {
        activity.startActivityForResult(new Intent(activity, NoteSelectActivity.class)
                .putExtra("type", type).putExtra("code", code), requestCode);
    }

    /**
     * Changes the account holder's mobile (type 1) or e-mail (type 2), shown with its current
     * value; once the account is updated the screen opens again with the account as it is now.
     */
    public static void openContactEdit(final Activity activity, final Passenger user, final int type, String value) {
        final EditText input = new EditText(activity);
        input.setText(value);
        input.setInputType(type == 1 ? InputType.TYPE_CLASS_PHONE
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        new AlertDialog.Builder(activity)
                .setTitle(type == 1 ? "修改手机号码" : "修改邮箱")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    User original = (User) user;
                    User changed = original.clone();
                    if (type == 1) {
                        changed.setMobile(input.getText().toString().trim());
                    } else {
                        changed.setEmail(input.getText().toString().trim());
                    }
                    MonitorService.getInstance().updateUserInfo(original, changed, new ZTCallbackBase<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            activity.recreate();
                        }
                    });
                })
                .show();
    }

    static Intent screen(Context context, String className) {
        return new Intent().setClassName(context, className);
    }


    // ---- the train's page and the booking pages

    /** A train's page: its seats, for the query; extraInfo is the remark shown under it. */
    public static void openTrainBook(Context context, Train train, TrainQuery query, boolean fromRepairTicket,
                                     String extraInfo) {
        start(context, screen(context, TRAIN_BOOK).putExtra("train", train).putExtra("trainQuery", query)
                .putExtra("isFromBuPiao", fromRepairTicket).putExtra("remark", extraInfo));
    }

    /** The trains of a query. */
    public static void openTrainQueryResult(Context context, TrainQuery query) {
        start(context, screen(context, QUERY_RESULT).putExtra("trainQuery", query));
    }

    /**
     * Booking on the ticket office account: the order form with the passengers, the captcha
     * switch and the seat choices of the booking request.
     */
    public static void openOrderInput(Activity activity, Train train, TrainQuery query, Seat seat,
                                      ArrayList<Passenger> passengers, boolean showCaptcha, ChooseModel choose) {
        activity.startActivity(orderInput(activity, ORDER_INPUT, train, query, seat, passengers, showCaptcha, choose));
    }

    /** The resign form of the ticket office order, as openOrderInput. */
    public static void openResignInput(Activity activity, Train train, TrainQuery query, Seat seat,
                                       ArrayList<Passenger> passengers, boolean showCaptcha, ChooseModel choose) {
        activity.startActivity(orderInput(activity, RESIGN_ORDER_INPUT, train, query, seat, passengers, showCaptcha,
                choose));
    }

    static Intent orderInput(Context context, String screen, Train train, TrainQuery query, Seat seat,
                             ArrayList<Passenger> passengers, boolean showCaptcha, ChooseModel choose) {
        return screen(context, screen).putExtra("train", train).putExtra("cq", query).putExtra("seat", seat)
                .putExtra("passengers", passengers).putExtra("show_captcha", showCaptcha).putExtra("chooseItem", choose);
    }

    /**
     * The booking form that books on the ticket office account (ZL) or through the agent (DG);
     * passengers, when given, are filled in.
     */
    public static void openDirectBook(Activity activity, TrainQuery query, Train train, Seat seat, boolean agent,
                                      ArrayList<Passenger> passengers) {
        activity.startActivity(screen(activity, TB_ORDER_INPUT).putExtra("cq", query).putExtra("train", train)
                .putExtra("seat", seat).putExtra("type", agent ? "DG" : "ZL").putExtra("passengers", passengers));
    }

    /** The booking form of the type ("ZL" or "DG") the booking rules chose for the seat. */
    public static void openBookByType(Activity activity, TrainQuery query, Train train, Seat seat, BookTypeX bookType,
                                      String type) {
        activity.startActivity(screen(activity, TB_ORDER_INPUT).putExtra("cq", query).putExtra("train", train)
                .putExtra("seat", seat).putExtra("bookTypeX", bookType).putExtra("type", type));
    }

    /** The agent's order form with the service package of the seat. */
    public static void openServicePackageBook(Context context, TrainQuery query, Train train, Seat seat,
                                              ServicePackageModel servicePackage) {
        start(context, screen(context, DG_ORDER_INPUT).putExtra("trainQuery", query).putExtra("trainModel", train)
                .putExtra("seat", seat).putExtra("serviceModel", servicePackage));
    }

    /** The agent's order form that delivers the tickets (chosen berths and seats). */
    public static void openDeliveryBook(Context context, TrainQuery query, Train train, Seat seat,
                                        ServicePackageModel servicePackage) {
        start(context, screen(context, DG_PERSONAL_ORDER_INPUT).putExtra("trainQuery", query).putExtra("TrainModel", train)
                .putExtra("Seat", seat).putExtra("ServiceModel", servicePackage));
    }

    /** The guide of the cloud grab, shown before its first booking; formType is the caller's request. */
    public static void openServicePackageGuide(Activity activity, TrainQuery query, Train train, Seat seat,
                                               ServicePackageModel servicePackage, int formType) {
        activity.startActivity(cloudRobGuide(activity, query, train, seat, servicePackage, formType));
    }

    static Intent cloudRobGuide(Context context, TrainQuery query, Train train, Seat seat,
                                ServicePackageModel servicePackage, int formType) {
        return screen(context, CLOUD_ROB_GUIDE).putExtra("trainQuery", query).putExtra("trainModel", train)
                .putExtra("seat", seat).putExtra("serviceModel", servicePackage).putExtra("formActivityType", formType);
    }

    /** The resign form of an agent order. */
    public static void openResignBook(Activity activity, TrainQuery query, Order order, Train train, Seat seat,
                                      ArrayList<Ticket> tickets) {
        activity.startActivity(screen(activity, DG_RESIGN_INPUT).putExtra("tq", query).putExtra("order", order)
                .putExtra("train", train).putExtra("seat", seat).putExtra("tickets", tickets));
    }

    /**
     * The ticket to buy on board for a longer ride: the stations after the boarding one are
     * offered, and the chosen one opens the train's page for the longer ride.
     */
    public static void openRepairTicket(final Activity activity, final TrainQuery query, final Train train,
                                        ArrayList<StopStation> stopStations) {
        final ArrayList<StopStation> later = new ArrayList<>();
        boolean boarded = false;
        for (StopStation station : stopStations) {
            if (boarded) {
                later.add(station);
            }
            boarded |= station.getName() != null && station.getName().equals(train.getFrom_name());
        }
        String[] names = new String[later.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = later.get(i).getName();
        }
        new AlertDialog.Builder(activity).setTitle("选择补票到站").setItems(names, (dialog, which) -> {
            StopStation to = later.get(which);
            Station toStation = new Station();
            toStation.setName(to.getName());
            toStation.setCode(to.getCode());
            TrainQuery longer = new TrainQuery(query.getFrom(), toStation, query.getDate());
            longer.setTrainNo(train.getCode());
            openTrainQueryResult(activity, longer);
        }).show();
    }

    // ---- grabbing tickets


    /** The grab task's form; fromTransfer: opened from a transfer's detail. */
    public static void openMonitor(Activity activity, Monitor monitor, boolean fromTransfer) {
        activity.startActivity(screen(activity, monitorForm()).putExtra("Monitor", monitor)
                .putExtra("opten_activity_tranfer_detail", fromTransfer));
    }

    public static void addMonitor(Activity activity, Monitor monitor) {
        openMonitor(activity, monitor);
    }

    /** The cloud grab's form (the agent grabs the ticket) for a train and seat, or for the query alone. */
    public static void startCloudRob(Context context, TrainQuery query, Train train, Seat seat, boolean fromTransfer) {
        if (fromTransfer) {
            query.setTransferState("transferDetail");
        }
        start(context, screen(context, CLOUD_ROB_INPUT).putExtra("trainQuery", query).putExtra("trainModel", train)
                .putExtra("seat", seat));
    }

    /** The cloud grab's guide first; it opens the form as its requestCode tells. */
    public static void startCloudRobForResult(Activity activity, TrainQuery query, Train train, Seat seat,
                                              ServicePackageModel servicePackage, int requestCode) {
        activity.startActivityForResult(cloudRobGuide(activity, query, train, seat, servicePackage, requestCode),
                requestCode);
    }

    /** The seckill grab of a train: the cloud grab's form for its seat (or all its seats). */
    public static void openMelleRix(Activity activity, TrainQuery query, Train train, Seat seat, boolean fromTransfer) {
        startCloudRob(activity, query, train, seat, fromTransfer);
    }

    /** The cloud grab's form for the query (a train and seat when given). */
    public static void openGrabTicket(Activity activity, TrainQuery query, Train train, Seat seat, boolean fromTransfer) {
        startCloudRob(activity, query, train, seat, fromTransfer);
    }

    /** The agent's order form of the cloud grab with its service package; formType tells who asked. */
    public static void openGrabTicketWithPackage(Activity activity, TrainQuery query, Train train, Seat seat,
                                                 ServicePackageModel servicePackage, int formType) {
        activity.startActivity(screen(activity, DG_ORDER_INPUT).putExtra("trainQuery", query)
                .putExtra("trainModel", train).putExtra("seat", seat).putExtra("serviceModel", servicePackage)
                .putExtra("formActivityType", formType));
    }

    public static void openMonitorPage(Activity activity, Monitor monitor) {
        openMonitor(activity, monitor);
    }

    /** The monitors, opened from a grab screen (whereFrom: the flags it asks, type 29572 from a transfer). */
    public static void openMonitorPage(Activity activity, long orderId, int whereFrom, int type) {
        openMonitorList(activity, orderId, whereFrom, type);
    }

    /** The monitors, once a grab task's service is paid (or left unpaid). */
    public static void navigate(Activity activity, long orderId, int whereFrom, int type) {
        openMonitorList(activity, orderId, whereFrom, type);
    }

    /** The station picker of a grab form that is a screen; the stations come back under REQUEST_STATION. */
    public static void openStationSelect(Activity activity, String fromName, String toName, boolean pickDeparture) {
        openCitySelect(activity, fromName, toName, pickDeparture);
    }

    /** A new passenger of the ticket type (a child) typed in; it comes back as "passengerModel". */
    public static void openAddPassenger(String ticketType, Context context, String orderType) {
        Intent intent = screen(context, PASSENGER_EDIT).putExtra("ticketType", ticketType).putExtra("orderType", orderType);
        if (context instanceof Activity) {
            startForResult((Activity) context, intent, REQUEST_ADD_CHILD);
        } else {
            start(context, intent);
        }
    }

    /** The trains of a query to choose from on a grab screen, as openTrainList. */
    public static void openTrainSelect(Activity activity, ArrayList<Train> trains, TrainQuery query, int trainCount,
                                       HashSet<String> selectedCodes, ArrayList<Train> selectedTrains, int requestCode) {
        startForResult(activity, screen(activity, TRAIN_SELECT).putExtra("trainModels", trains)
                .putExtra("trainQuery", query).putExtra("trainCount", trainCount)
                .putExtra("selectTrainNames", selectedCodes).putExtra("selectTrainModels", selectedTrains)
                .putExtra("selectStationType", requestCode), requestCode);
    }

    /** The success rate and submission of a grab order, from the grab screen. */
    public static void openOrderConfirm(Activity activity, SubmitWeltarexOrderModel order, Train train) {
        openOrderSubmit(activity, order, train);
    }

    /** The passengers of the account to pick for an order of the type; they come back as "selectedPassengers". */
    public static void openPassengerSelect(Context context, ArrayList<PassengerModel> selected, String orderType) {
        showPassengerList(context, selected, orderType);
    }

    /** The passengers to pick for a student's grab; they come back as "result". */
    public static void openStudentPassengerSelect(Activity activity, ArrayList<Passenger> selected, boolean needAdult) {
        openPassengerSelect(activity, selected, needAdult);
    }

    /** Leaving the seckill: the grab goes on as an ordinary one, among the monitors. */
    public static void continueMelleRix(Activity activity) {
        openMonitorList(activity, 0L, 0, 0);
    }

    /** The detail of an order just booked (placed) on a grab screen. */
    public static void openBookedOrderDetail(Context context, boolean placed, String orderNumber, int openType,
                                             boolean fromTransfer) {
        openOrderDetail(context, placed, orderNumber, openType, fromTransfer);
    }

    /** The packages of a grab to choose from; the chosen one comes back as "Select_insurance" under 4101. */
    public static void openPackageSelection(Activity activity, ServicePackageModel servicePackage,
                                            Serializable addressee, boolean delivery) {
        startForResult(activity, screen(activity, INSURANCE_CHOOSE).putExtra("ServiceModel", servicePackage)
                .putExtra("Selected_address", addressee), REQUEST_INSURANCE);
    }

    // ---- stations

    /** The station picker for one end of a trip (pickFrom: the departure). */
    public static void openCitySelect(Activity activity, String fromStation, String toStation, boolean pickFrom) {
        activity.startActivityForResult(new Intent(activity, StationSelectActivity.class)
                .putExtra("fromStation", fromStation).putExtra("toStation", toStation)
                .putExtra("pickFrom", pickFrom), REQUEST_STATION);
    }

    /** The station picker of a resign: type is the picker's kind (0 stations), onlyTrain its filter. */
    public static void chooseStation(Activity activity, int type, String fromStation, String toStation, boolean pickFrom,
                                     boolean onlyTrain) {
        openCitySelect(activity, fromStation, toStation, pickFrom);
    }

    // ---- resigning

    /** The trains to resign the tickets of an order to; changeStation: the destination changes. */
    public static void openResignTrainList(Activity activity, TrainQuery query, Order order, ArrayList<Ticket> tickets,
                                           boolean changeStation) {
        query.setResign(true);
        activity.startActivity(screen(activity, QUERY_RESULT).putExtra("trainQuery", query).putExtra("order", order)
                .putExtra("tickets", tickets).putExtra("change_station", changeStation));
    }

    public static void showResignTrainList(Activity activity, TrainQuery query, Order order, ArrayList<Ticket> tickets,
                                           boolean changeStation) {
        openResignTrainList(activity, query, order, tickets, changeStation);
    }

    // ---- after paying

    /** The app's main screen (the train home); the tab ids of the main screen stand for it. */
    public static void openMainTab(Context context, int tabId, int childTab) {
        openHome(context);
    }

    /** Back to the enterprise app that opened the order: this screen closes. */
    public static void returnToEnterprise(Activity activity) {
        activity.finish();
    }

    /** Tells that the agent order is paid. */
    public static void openPaySuccess(Activity activity, DGOrderDetailModel orderDetail) {
        paySuccessDialog(activity, orderDetail.getTyOrderNo(), null);
    }

    /** Tells that the agent order is paid; on closing, the screen gets RESULT_OK under requestCode. */
    public static void openPaySuccessForResult(final Activity activity, DGOrderDetailModel orderDetail,
                                               final int requestCode) {
        paySuccessDialog(activity, orderDetail.getTyOrderNo(), () -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    /**
     * The common passenger's editor (a new one when null) for an order of the type; the saved
     * passenger's id comes back as "passengerId" under REQUEST_ADD_CHILD.
     */
    public static void openEditPassenger(Context context, PassengerModel passenger, String orderType) {
        Intent intent = new Intent().setClassName(context, PASSENGER_EDIT).putExtra("passengerModel", passenger)
                .putExtra("orderType", orderType);
        if (context instanceof Activity) {
            startForResult((Activity) context, intent, REQUEST_ADD_CHILD);
        } else {
            start(context, intent);
        }
    }

    public static void openAddPassenger(Context context, String orderType) {
        openEditPassenger(context, null, orderType);
    }

    public static void editPassenger(Context context, PassengerModel passenger, String orderType) {
        openEditPassenger(context, passenger, orderType);
    }

    public static void addPassenger(Context context, String orderType) {
        openEditPassenger(context, null, orderType);
    }

    /** The editor of a passenger whose details are incomplete (no birth date). */
    public static void openCompletePassengerInfo(Activity activity, PassengerModel passenger, String orderType) {
        openEditPassenger(activity, passenger, orderType);
    }

    /**
     * Booking without the insurance, on the user's own 12306 account: its login, whose result
     * comes back under REQUEST_T6_LOGIN.
     */
    public static void openTravelInsurance(Activity activity) {
        openT6Login(activity, null);
    }

    /** The addresses to mail to, where they are added and edited; the list is read again under 4102. */
    public static void openAddresseeEdit(Activity activity, AddresseeModel addressee) {
        startForResult(activity, new Intent().setClassName(activity, ADDRESS_SELECT).putExtra("selectAddress", addressee),
                REQUEST_ADDRESS);
    }

    /** The outcome of a resign, told to the user; the resign screen closes once it is read. */
    public static void showResignResult(final Activity activity, String result) {
        new AlertDialog.Builder(activity).setTitle("车票改签").setMessage(result)
                .setPositiveButton("确定", (dialog, which) -> activity.finish()).show();
    }

    static void paySuccessDialog(Activity activity, String orderNumber, Runnable onClose) {
        new AlertDialog.Builder(activity).setTitle("支付成功")
                .setMessage("订单" + orderNumber + "已支付，正在为您出票")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onClose != null) {
                        onClose.run();
                    }
                }).show();
    }

    static final String PERSONAL_QUERY = ACTIVITY + "DGPersonalQueryActivity";

    /** The query of a tailored ticket; the type (1 delivered, 2 lower berth, 4 seats together, ...) names which. */
    public static void showPersonalTailorPage(Activity activity, int queryType) {
        start(activity, screen(activity, PERSONAL_QUERY).putExtra("query_type", queryType));
    }

    /**
     * Adds (null) or changes an address to mail to: the addressee, mobile, address and zip code typed
     * in are kept on the device, and the screen opens again with the addresses as they are now.
     */
    public static void openAddressEdit(final Activity activity, final AddresseeModel addressee) {
        final AddresseeModel edited = addressee != null ? addressee : new AddresseeModel();
        final LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final String[] hints = {"收件人", "手机号码", "详细地址", "邮编"};
        final String[] values = {edited.getName(), edited.getMobile(), edited.getAddress(), edited.getZipCode()};
        for (int i = 0; i < hints.length; i++) {
            EditText field = new EditText(activity);
            field.setHint(hints[i]);
            field.setText(values[i]);
            form.addView(field);
        }
        new AlertDialog.Builder(activity).setTitle(addressee == null ? "新增收件地址" : "修改收件地址").setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", (dialog, which) -> {
                    String[] typed = new String[hints.length];
                    for (int i = 0; i < hints.length; i++) {
                        typed[i] = ((EditText) form.getChildAt(i)).getText().toString().trim();
                    }
                    if (typed[0].isEmpty() || typed[2].isEmpty()) {
                        Toast.makeText(activity, "请填写收件人和详细地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    edited.setName(typed[0]);
                    edited.setMobile(typed[1]);
                    edited.setAddress(typed[2]);
                    edited.setZipCode(typed[3]);
                    TrainDBUtil.getInstance().saveAddressee(edited);
                    activity.recreate();
                }).show();
    }

    static final String ORDER_PROGRESS = ACTIVITY + "DGOrderProgressActivity";
    static final String DG_RESIGN = ACTIVITY + "DGResignActivity";
    static final String ROB_DETAIL = ACTIVITY + "RobDetailActivity";

    /** The steps of an agent order, shown from the order when it is given, else read by its number. */
    public static void openOrderProgress(Context context, DGOrderDetailModel orderDetail, String orderNumber) {
        start(context, screen(context, ORDER_PROGRESS).putExtra("orderDetailModel", orderDetail)
                .putExtra("orderNumber", orderNumber));
    }

    /** The resign of tickets of an agent order. */
    public static void openReschedule(Activity activity, DGOrderDetailModel orderDetail, ArrayList<TicketInfoModel> tickets) {
        start(activity, screen(activity, DG_RESIGN).putExtra("order", orderDetail).putExtra("tickets", tickets));
    }

    /** The grab that goes on trying to resign a ticket, by its order number. */
    public static void openRescheduleGrabOrder(Activity activity, String grabOrderNumber) {
        start(activity, screen(activity, ROB_DETAIL).putExtra("orderNumber", grabOrderNumber));
    }

    /** The second leg of a transfer trip: its train's page. */
    public static void openTransferBooking(Activity activity, Train train, TrainQuery query) {
        openTrainBook(activity, train, query, false, null);
    }

    public static void openTrainList(Context context, TrainQuery query) {
        openTrainList(context, query, null);
    }
}

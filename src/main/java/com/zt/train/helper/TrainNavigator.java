package com.zt.train.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Passenger;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.Station;
import com.zt.base.model.train6.ChooseModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.model.User;
import com.zt.base.model.WebDataModel;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.activity.NoteSelectActivity;
import com.zt.train.activity.PassengerEditActivity;
import com.zt.train.activity.StationSelectActivity;
import com.zt.train.activity.UserInfoActivity;
import com.zt.train6.model.BookTypeX;
import com.zt.train6.model.Monitor;
import com.zt.train6.service.MonitorService;

/**
 * Opens the train module's screens and the shared pages it reaches: the home page, web pages,
 * the message center, the coupon list and the user's profile.
 */
public class TrainNavigator {

    static final String HOME = "/home/train";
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
    static final String MONITOR_INPUT = ACTIVITY + "MonitorInputActivity";
    /** Request code of the station picker; the trip's ends come back as fromStation and toStation. */
    public static final int REQUEST_STATION = 4116;
    static final String USER_INFO = "com.zt.train.activity.UserInfoActivity";
    /** Request code of the passenger and profile editors: the list reloads when they saved. */
    public static final int REQUEST_EDIT_PASSENGER = 4100;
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
        input.setInputType(type == 1 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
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

    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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

    /** The grab task's form for a new or a kept task. */
    public static void openMonitor(Activity activity, Monitor monitor) {
        activity.startActivity(screen(activity, MONITOR_INPUT).putExtra("Monitor", monitor));
    }

    /** The grab task's form; fromTransfer: opened from a transfer's detail. */
    public static void openMonitor(Activity activity, Monitor monitor, boolean fromTransfer) {
        activity.startActivity(screen(activity, MONITOR_INPUT).putExtra("Monitor", monitor)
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
        paySuccessDialog(activity, orderDetail, null);
    }

    /** Tells that the agent order is paid; on closing, the screen gets RESULT_OK under requestCode. */
    public static void openPaySuccessForResult(final Activity activity, DGOrderDetailModel orderDetail,
                                               final int requestCode) {
        paySuccessDialog(activity, orderDetail, () -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    static void paySuccessDialog(Activity activity, DGOrderDetailModel orderDetail, Runnable onClose) {
        new AlertDialog.Builder(activity).setTitle("支付成功")
                .setMessage("订单" + orderDetail.getTyOrderNo() + "已支付，正在为您出票")
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onClose != null) {
                        onClose.run();
                    }
                }).show();
    }
}

package com.weltarex.bus.ark.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.weltarex.bus.ark.AddresseeEditActivity;
import com.weltarex.bus.ark.BoudWeltaRexActivity;
import com.weltarex.bus.ark.FavoriteActivity;
import com.weltarex.bus.ark.Login12306BoundedActivity;
import com.weltarex.bus.ark.LoginBy12306Activity;
import com.weltarex.bus.ark.OrderDetailActivity;
import com.weltarex.bus.ark.OrderInputActivity;
import com.weltarex.bus.ark.OrderInputBy12306Activity;
import com.weltarex.bus.ark.OrderSelectInsureActivity;
import com.weltarex.bus.ark.OrderSelectPassengerActivity;
import com.weltarex.bus.ark.OrderWaitPayActivity;
import com.weltarex.bus.ark.SelectDateActivity;
import com.weltarex.bus.ark.StationChooseActivity;
import com.weltarex.bus.ark.T6TrainSelectActivity;
import com.weltarex.bus.ark.T6TrainSelectActivityForMX;
import com.weltarex.bus.ark.TrainBookActivity;
import com.weltarex.bus.ark.TrainQueryActivity;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.PickerActivity;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.model.keep.SelectPayModel;
import com.weltarex.bus.ark.util.AppUtil;
import com.weltarex.bus.ark.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

/**
 * Opens the ark app's screens and pickers with the extras each reads; a screen opened for a result
 * answers the caller's onActivityResult under the request code given here. Web pages open in the
 * system browser.
 */
public class Navigator {

    /** The birth date picker: answers request 4 with "date" (yyyy-MM-dd). */
    public static final int REQUEST_BIRTH = 4;
    /** The station choice answers with "fromStation" and "toStation". */
    public static final int REQUEST_STATION = 3;
    /** The train calendar answers with "select_from_date". */
    public static final int REQUEST_DATE = 4;
    /** The passenger choice answers with "selectPassengerList". */
    public static final int REQUEST_PASSENGERS = 5;
    /** The addressee editor answers RESULT_OK when an addressee was saved. */
    public static final int REQUEST_ADDRESSEE = 9;
    /** The insurance choice answers with "select_insurance", "serviceModel" and "select_addressee". */
    public static final int REQUEST_INSURANCE = 10;
    /** The ark account's sign-in (by phone and code) answers RESULT_OK when signed in. */
    public static final int REQUEST_LOGIN = 11;
    /** A train's detail, opened from the train list. */
    public static final int REQUEST_CODE_TICKET_SELECTED = 12;
    /** A web payment: the caller asks how it went when the user comes back. */
    public static final int REQUEST_PAY_WEB = 16;
    /** The pay choice answers with "SelectPayModel" and "selectedPayType", "selectedBankCode", "selectedPayTypeText", "selectedBankText". */
    public static final int REQUEST_PAY_TYPE = 17;
    /** The ark account's sign-in opened from the settings, which refresh when it answers. */
    public static final int REQUEST_LOGIN_FROM_MORE = 21;
    /** The 12306 sign-in answers RESULT_OK when signed in, with "fastBook" when the user books without it. */
    public static final int REQUEST_LOGIN_12306 = 22;
    /** The sign-in of the bound 12306 account answers RESULT_OK when signed in. */
    public static final int REQUEST_RELOGIN_12306 = 24;
    /** open_activity_type of an order's screen opened right after the order was placed: back leads home. */
    public static final int AFTER_ORDER = 10001;

    /**
     * Lets the user pick a document type among keys (only those in supported, when it is given);
     * answers requestCode with the chosen one under "type".
     */
    public static void showPassportTypePicker(Activity activity, String[] keys, String current, String title,
                                              int requestCode, ArrayList<String> supported) {
        ArrayList<String> options = new ArrayList<>(Arrays.asList(keys));
        if (supported != null) {
            options.retainAll(supported);
        }
        activity.startActivityForResult(new Intent(activity, PickerActivity.class)
                .putStringArrayListExtra(PickerActivity.OPTIONS, options)
                .putExtra(PickerActivity.CURRENT, current)
                .putExtra(PickerActivity.TITLE, title), requestCode);
    }

    /** Lets the user pick one of options; answers requestCode with it under "type". */
    public static void showOptionPicker(Activity activity, String[] options, String current, String title, int requestCode) {
        showPassportTypePicker(activity, options, current, title, requestCode, null);
    }

    /** The birth date picker, starting at date (today when null). */
    public static void showDatePicker(Activity activity, Calendar date) {
        activity.startActivityForResult(new Intent(activity, PickerActivity.class)
                .putExtra(PickerActivity.CURRENT, StringUtils.toDateString(date != null ? date : Calendar.getInstance())), REQUEST_BIRTH);
    }

    /** The pay choices of the server, payType and bankCode preset; answers REQUEST_PAY_TYPE. */
    public static void openSelectPay(Activity activity, String payType, String bankCode) {
        ArrayList<String> options = new ArrayList<>();
        ArrayList<Intent> answers = new ArrayList<>();
        String current = null;
        for (SelectPayModel choice : AppUtil.getPayChoices()) {
            String text = StringUtils.isEmpty(choice.getPayBankText()) ? choice.getPayTypeText()
                    : choice.getPayTypeText() + " " + choice.getPayBankText();
            if (Objects.equals(choice.getPayTypeCode(), payType) && Objects.equals(choice.getPayBankCode(), bankCode)) {
                current = text;
            }
            options.add(text);
            answers.add(new Intent().putExtra("SelectPayModel", choice)
                    .putExtra("selectedPayType", choice.getPayTypeCode()).putExtra("selectedBankCode", choice.getPayBankCode())
                    .putExtra("selectedPayTypeText", choice.getPayTypeText()).putExtra("selectedBankText", choice.getPayBankText()));
        }
        activity.startActivityForResult(new Intent(activity, PickerActivity.class)
                .putStringArrayListExtra(PickerActivity.OPTIONS, options)
                .putParcelableArrayListExtra(PickerActivity.ANSWERS, answers)
                .putExtra(PickerActivity.CURRENT, current), REQUEST_PAY_TYPE);
    }

    public static void toSelectPayType(Activity activity, String payType, String bankCode) {
        openSelectPay(activity, payType, bankCode);
    }

    public static void openPaySelect(Activity activity, String payType, String bankCode) {
        openSelectPay(activity, payType, bankCode);
    }

    public static void toPayTypeSelect(Activity activity, String payType, String bankCode) {
        openSelectPay(activity, payType, bankCode);
    }

    /** The home screen, closing the screens above it. */
    public static void openHome(Activity activity) {
        activity.startActivity(new Intent(activity, TrainQueryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void toHome(Activity activity) {
        openHome(activity);
    }

    public static void openMain(Activity activity) {
        openHome(activity);
    }

    /** Closes the app's screens. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }

    /** The page at url, in the browser. */
    public static void openWebPage(Activity activity, String title, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void toWebView(Activity activity, String title, String url) {
        openWebPage(activity, title, url);
    }

    /** A web payment at url, in the browser; the caller hears REQUEST_PAY_WEB when the user comes back. */
    public static void openPayWeb(Activity activity, String title, String url) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_PAY_WEB);
    }

    public static void openWebView(Activity activity, String title, String url) {
        openPayWeb(activity, title, url);
    }

    public static void toWebPage(Activity activity, String title, String url) {
        openPayWeb(activity, title, url);
    }

    /** The page that explains bus tickets. */
    public static void openIllustrate(Activity activity, String url) {
        openWebPage(activity, null, url);
    }

    /** The server's help with payments. */
    public static void openPayHelp(Activity activity) {
        openWebPage(activity, null, AppUtil.getPayHelpUrl());
    }

    /** The explanation (HTML) of an order's tickets. */
    public static void openTicketIntro(Activity activity, String html) {
        new AlertDialog.Builder(activity).setMessage(Html.fromHtml(html == null ? "" : html))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** How an order of refundType that can't be refunded here is refunded. */
    public static void openOfflineRefund(Activity activity, Object refundType) {
        new AlertDialog.Builder(activity).setMessage(Html.fromHtml(AppUtil.getOfflineRefundNotice(refundType)))
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The ark account's sign-in by phone and code, the phone filled in; answers REQUEST_LOGIN. */
    public static void toLogin(Activity activity, String phone) {
        activity.startActivityForResult(new Intent(activity, BoudWeltaRexActivity.class)
                .putExtra("mobile", phone), REQUEST_LOGIN);
    }

    /** The ark account's sign-in from the settings; answers REQUEST_LOGIN_FROM_MORE. */
    public static void toLogin(Activity activity) {
        activity.startActivityForResult(new Intent(activity, BoudWeltaRexActivity.class), REQUEST_LOGIN_FROM_MORE);
    }

    public static void openLogin(Activity activity, String phone) {
        toLogin(activity, phone);
    }

    public static void openWeltarexLogin(Activity activity) {
        toLogin(activity, null);
    }

    public static void toUserLogin(Activity activity) {
        toLogin(activity, null);
    }

    /** The ark account for phone is made by signing in with it. */
    public static void toUserRegister(Activity activity, String phone) {
        toLogin(activity, phone);
    }

    /** Binds the 12306 account just signed in to the ark account of its phone. */
    public static void toBindPhone(Activity activity, String phone) {
        toLogin(activity, phone);
    }

    /** Signs the ark account out. */
    public static void toLogout(Activity activity) {
        ARKApplication.getInstance().saveUser(null);
    }

    /**
     * The 12306 sign-in; isBounded says the 12306 account is bound to the ark account, fromMore
     * that it was opened from the settings. Answers REQUEST_LOGIN_12306.
     */
    public static void toLogin12306(Activity activity, boolean isBounded, boolean fromMore) {
        openLogin12306(activity, isBounded, false, fromMore, null, null);
    }

    /** The 12306 sign-in with the account userName and password filled in. */
    public static void openLogin12306(Activity activity, boolean isBounded, boolean notShowFastBook, boolean fromMore,
                                      String userName, String password) {
        activity.startActivityForResult(new Intent(activity, LoginBy12306Activity.class).putExtra("isBounded", isBounded)
                .putExtra("notShowFastBook", notShowFastBook).putExtra("fromMoreActivity", fromMore)
                .putExtra("userName", userName).putExtra("passWord", password), REQUEST_LOGIN_12306);
    }

    /** The 12306 sign-in from the foot of the 12306 registration. */
    public static void openFooterPage(Activity activity, boolean isBounded, boolean notShowFastBook) {
        openLogin12306(activity, isBounded, notShowFastBook, false, null, null);
    }

    /** Signs in again with the 12306 account bound to the ark account; answers REQUEST_RELOGIN_12306. */
    public static void toRelogin12306(Activity activity) {
        activity.startActivityForResult(new Intent(activity, Login12306BoundedActivity.class), REQUEST_RELOGIN_12306);
    }

    public static void openBoundLogin(Activity activity) {
        toRelogin12306(activity);
    }

    /** Ends a 12306 registration opened from the sign-in, which hears RESULT_OK. */
    public static void finishRegist(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /** The train calendar, date preset; answers REQUEST_DATE. */
    public static void openCalendar(Activity activity, Calendar date) {
        activity.startActivityForResult(new Intent(activity, SelectDateActivity.class)
                .putExtra("selected", date).putExtra("type", 1), REQUEST_DATE);
    }

    public static void openDatePicker(Activity activity, Calendar date) {
        openCalendar(activity, date);
    }

    public static void openTrainDateSelect(Activity activity, Calendar date) {
        openCalendar(activity, date);
    }

    public static void toSelectDate(Activity activity, Calendar date) {
        openCalendar(activity, date);
    }

    /** The station choice, from and to filled in, the to field first when stationType is given; answers REQUEST_STATION. */
    public static void openStationSelect(Activity activity, String fromStation, String toStation, String stationType) {
        activity.startActivityForResult(new Intent(activity, StationChooseActivity.class).putExtra("from_station", fromStation)
                .putExtra("to_station", toStation).putExtra("stationType", stationType), REQUEST_STATION);
    }

    /** The trains from fromStation to toStation on date, only high-speed ones when onlyGdc. */
    public static void queryTrains(Activity activity, String fromStation, String toStation, Calendar date, boolean onlyGdc) {
        Class<?> list = StringUtils.isMX() ? T6TrainSelectActivityForMX.class : T6TrainSelectActivity.class;
        activity.startActivity(new Intent(activity, list).putExtra("fromStation", fromStation)
                .putExtra("toStation", toStation).putExtra("fromDate", date).putExtra("isOnlySearchGDC", onlyGdc));
    }

    /** The favourite trains and bus routes and the search history, on the bus or the train page. */
    public static void openQueryResult(Activity activity, boolean isBus, boolean showHistory) {
        PrefsHelper.putString(AppUtil.FAVORITE_TAB, isBus ? "bus" : "train");
        activity.startActivity(new Intent(activity, FavoriteActivity.class));
    }

    /** A train's seats on date; intervalTicket names a part of the route to book instead, shown when showCanOrderDesc. */
    public static void openTrainDetail(Activity activity, Serializable train, Calendar date, String intervalTicket,
                                       boolean showCanOrderDesc) {
        activity.startActivity(new Intent(activity, TrainBookActivity.class)
                .putExtra("curTrain", train).putExtra("fromCalendar", date)
                .putExtra("intervalTicket", intervalTicket).putExtra("isShowCanOrderDesc", showCanOrderDesc));
    }

    public static void toTrainBook(Activity activity, Serializable train, Calendar date, String intervalTicket,
                                   boolean showCanOrderDesc) {
        openTrainDetail(activity, train, date, intervalTicket, showCanOrderDesc);
    }

    /** The 12306 order form of seat seatIndex of train on date. */
    public static void toOrderForm(Activity activity, Serializable train, Calendar date, int seatIndex, String intervalTicket) {
        activity.startActivity(new Intent(activity, OrderInputBy12306Activity.class)
                .putExtra("buyTrain", train).putExtra("seatIndex", seatIndex)
                .putExtra("fromCalendar", date).putExtra("intervalTicket", intervalTicket));
    }

    /** The order form that books through the ark account, without 12306 sign-in. */
    public static void toFastBook(Activity activity, String fromStation, String toStation, Calendar date, String trainCode,
                                  String seatName) {
        activity.startActivity(new Intent(activity, OrderInputActivity.class)
                .putExtra("fromStation", fromStation).putExtra("toStation", toStation)
                .putExtra("fromCalendar", date).putExtra("trainNumber", trainCode).putExtra("seatName", seatName));
    }

    /** An order's detail; isPay pays it at once, afterOrder makes back lead home. */
    public static void openOrderDetail(Activity activity, Serializable order, boolean isPay, boolean afterOrder) {
        activity.startActivity(new Intent(activity, OrderDetailActivity.class)
                .putExtra("orderModel", order).putExtra("isPay", isPay)
                .putExtra("open_activity_type", afterOrder ? AFTER_ORDER : 0));
    }

    /** A 12306 order awaiting payment; afterOrder makes back lead home. */
    public static void toOrderDetail(Activity activity, Serializable order, boolean isPay, boolean afterOrder) {
        activity.startActivity(new Intent(activity, OrderWaitPayActivity.class)
                .putExtra("pay_order_mdoel", order).putExtra("isPay", isPay)
                .putExtra("open_activity_type", afterOrder ? AFTER_ORDER : 0));
    }

    /** The passengers of a booking of bookType, selected preset; answers REQUEST_PASSENGERS. */
    public static void openPassengerSelect(Activity activity, ArrayList<PassengerModel> selected, Serializable bookType) {
        activity.startActivityForResult(passengers(activity, selected, bookType), REQUEST_PASSENGERS);
    }

    public static void toSelectPassenger(Activity activity, ArrayList<PassengerModel> selected, Serializable bookType) {
        openPassengerSelect(activity, selected, bookType);
    }

    /** The passengers of a bus booking: only the documents supportedTypes, at most ticketCount. */
    public static void toSelectPassenger(Activity activity, ArrayList<PassengerModel> selected, Serializable bookType,
                                         ArrayList<String> supportedTypes, String ticketCount) {
        activity.startActivityForResult(passengers(activity, selected, bookType).putExtra("supportPassengerTypes", supportedTypes)
                .putExtra("orderTicketCount", ticketCount), REQUEST_PASSENGERS);
    }

    private static Intent passengers(Activity activity, ArrayList<PassengerModel> selected, Serializable bookType) {
        return new Intent(activity, OrderSelectPassengerActivity.class)
                .putExtra("selectPassengerList", selected).putExtra("orderBookType", bookType);
    }

    /** The insurances and services of serviceModel for a trip (fromTime: its date and station); answers REQUEST_INSURANCE. */
    public static void openSelectInsurance(Activity activity, Serializable serviceModel, String fromTime, Serializable addressee,
                                           Serializable bookType) {
        activity.startActivityForResult(new Intent(activity, OrderSelectInsureActivity.class)
                .putExtra("serviceModel", serviceModel)
                .putExtra("fromtime", fromTime).putExtra("select_addressee", addressee).putExtra("BookType", bookType),
                REQUEST_INSURANCE);
    }

    public static void toInsuranceConfirm(Activity activity, Serializable serviceModel, String fromTime, Serializable addressee,
                                          Serializable bookType) {
        openSelectInsurance(activity, serviceModel, fromTime, addressee, bookType);
    }

    /** Edits addressee, or adds one when it is null; answers REQUEST_ADDRESSEE. */
    public static void showAddresseeEditor(Activity activity, Serializable addressee) {
        activity.startActivityForResult(new Intent(activity, AddresseeEditActivity.class)
                .putExtra("addressee", addressee), REQUEST_ADDRESSEE);
    }
}

package com.zt.base.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.Bus;
import com.zt.base.activity.CtripLoginCodeActivity;
import com.zt.base.activity.DatePickActivity;
import com.zt.base.activity.ZTDeliveryInputActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.crn.util.CRNUtil;
import com.zt.base.interfaces.OnActivityFinish;
import com.zt.base.result.ActivityResultManager;
import com.zt.base.result.ResultListener;

import java.io.Serializable;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Opens the base module's shared screens: sign-in, the date picker, web pages and notices, the
 * address form, and the pages of the hybrid engine (coupon choice, payment, bank choice, Weex
 * pages); the coupon list and hotel search of other modules go through the app's bus.
 */
public class BaseActivityHelper {

    static final String WEB_PAGE_ACTIVITY = "com.weltarex.bus.main.SAFWebBrowserActivity";

    public static final int REQUEST_LOGIN = 4097;
    public static final int REQUEST_DATE_PICK = 4115;
    public static final int REQUEST_CHOOSE_COUPON = 4104;
    public static final int REQUEST_CHOOSE_BANK = 4121;

    static final String PAGE_CHOOSE_COUPON = "/rn_coupon/index.android.js?CRNModuleName=Coupon&CRNType=1&initialPage=chooseCoupon";
    static final String PAGE_PAY = "/rn_pay/index.android.js?CRNModuleName=ZTPay&CRNType=1&initialPage=pay";
    static final String PAGE_CHOOSE_BANK = "/rn_pay/index.android.js?CRNModuleName=ZTPay&CRNType=1&initialPage=chooseBank";

    /* ------------------------------ sign-in ------------------------------ */

    public static void switchToLoginTyActivity(Context context) {
        switchToLoginTyActivity(context, null);
    }

    /**
     * phone, when given, is filled in as the number to log in with. An activity gets the outcome
     * in onActivityResult under REQUEST_LOGIN.
     */
    public static void switchToLoginTyActivity(Context context, String phone) {
        switchToLoginTyActivity(context, phone, REQUEST_LOGIN);
    }

    public static void switchToLoginTyActivity(Context context, String phone, int requestCode) {
        Intent intent = loginIntent(context, phone);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            start(context, intent);
        }
    }

    public static void switchToLoginTyActivity(Fragment fragment, String phone, int requestCode) {
        fragment.startActivityForResult(loginIntent(fragment.requireContext(), phone), requestCode);
    }

    public static void switchToLoginTyActivity(String phone, Fragment fragment, int requestCode) {
        switchToLoginTyActivity(fragment, phone, requestCode);
    }

    public static void switchToLoginTyActivity(Activity activity, String phone, ResultListener listener) {
        ActivityResultManager.startForResult(activity, loginIntent(activity, phone), listener);
    }

    static Intent loginIntent(Context context, String phone) {
        Intent intent = new Intent(context, CtripLoginCodeActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phoneNumber", phone);
        }
        return intent;
    }

    /* ------------------------------ date picker ------------------------------ */

    public static void SwitchDatePickActivity(Activity activity, String selectedDate) {
        SwitchDatePickActivity(activity, selectedDate, DatePickActivity.TYPE_TRAIN);
    }

    public static void SwitchDatePickActivity(Activity activity, String selectedDate, int type) {
        activity.startActivityForResult(dateIntent(activity, selectedDate, type), REQUEST_DATE_PICK);
    }

    public static void SwitchDatePickActivity(Fragment fragment, String selectedDate) {
        fragment.startActivityForResult(dateIntent(fragment.requireContext(), selectedDate, DatePickActivity.TYPE_TRAIN),
                REQUEST_DATE_PICK);
    }

    /**
     * Multi-day choice: up to maxSelectCount days, at most multDateDistance days apart.
     */
    public static void SwitchDatePickActivity(Activity activity, List<Calendar> selectedDates, int maxSelectCount,
                                              int multDateDistance) {
        activity.startActivityForResult(multiDateIntent(activity, selectedDates, maxSelectCount, multDateDistance),
                REQUEST_DATE_PICK);
    }

    public static void SwitchDatePickActivity(Fragment fragment, List<Calendar> selectedDates, int maxSelectCount,
                                              int multDateDistance) {
        fragment.startActivityForResult(multiDateIntent(fragment.requireContext(), selectedDates, maxSelectCount,
                multDateDistance), REQUEST_DATE_PICK);
    }

    static Intent dateIntent(Context context, String selectedDate, int type) {
        Intent intent = new Intent(context, DatePickActivity.class);
        intent.putExtra("selectedDate", selectedDate);
        intent.putExtra("type", type);
        return intent;
    }

    static Intent multiDateIntent(Context context, List<Calendar> dates, int maxSelectCount, int multDateDistance) {
        Intent intent = new Intent(context, DatePickActivity.class);
        intent.putExtra("sDates", dates == null ? new ArrayList<Calendar>() : new ArrayList<>(dates));
        intent.putExtra("maxSelectCount", maxSelectCount);
        intent.putExtra("multDateDistance", multDateDistance);
        return intent;
    }

    /* ------------------------------ web pages ------------------------------ */

    public static void ShowBrowseActivity(Context context, String title, String url) {
        start(context, webIntent(context, title, url));
    }

    /**
     * A notice: its content (text or HTML) is shown as a web page under the title.
     */
    public static void ShowPublicNoticeActivity(Context context, String title, String content) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
                + "<body style=\"padding:12px;line-height:1.6\">" + (content == null ? "" : content) + "</body></html>";
        String url = "data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        start(context, webIntent(context, title, url));
    }

    static Intent webIntent(Context context, String title, String url) {
        // An address without a scheme, such as a page of the settings ("/pages/about_us.html"), is
        // on the API server's host; one that is no valid URI is handed on as it stands.
        if (!TextUtils.isEmpty(url) && Uri.parse(url).getScheme() == null) {
            try {
                url = URI.create(ZTConfig.getApiBaseUrl()).resolve(url).toString();
            } catch (IllegalArgumentException notAUri) {
            }
        }
        Intent intent = new Intent();
        intent.setClassName(context, WEB_PAGE_ACTIVITY);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }

    /* ------------------------------ hybrid pages ------------------------------ */

    public static void switchWeexPageActivity(Context context, String pageUrl, JSONObject params) {
        CRNUtil.switchCRNPage(context, pageUrl, params);
    }

    /**
     * The coupon choice for an order: the chosen coupon comes back as "selectedCoupon" under
     * request code 4104.
     */
    public static void ShowChooseCouponActivity(Activity activity, Serializable selectedCoupon, int couponType) {
        CRNUtil.openCRNPageForResult(activity, PAGE_CHOOSE_COUPON, couponParams(selectedCoupon, couponType, null),
                REQUEST_CHOOSE_COUPON);
    }

    public static void ShowChooseCouponActivity(Activity activity, Serializable selectedCoupon, Object queryParams,
                                                int couponType) {
        CRNUtil.openCRNPageForResult(activity, PAGE_CHOOSE_COUPON, couponParams(selectedCoupon, couponType, queryParams),
                REQUEST_CHOOSE_COUPON);
    }

    public static void ShowChooseCouponActivity(Fragment fragment, Serializable selectedCoupon, int couponType) {
        CRNUtil.openCRNPageForResult(fragment, PAGE_CHOOSE_COUPON, couponParams(selectedCoupon, couponType, null),
                REQUEST_CHOOSE_COUPON);
    }

    static JSONObject couponParams(Serializable selectedCoupon, int couponType, Object queryParams) {
        JSONObject params = new JSONObject();
        params.put("couponType", couponType);
        params.put("selectedCoupon", selectedCoupon);
        params.put("queryParams", queryParams);
        return params;
    }

    /**
     * The bank list of a pay type with sub-types: the chosen one comes back as "payModel" under
     * request code 4121.
     */
    public static void showBankChooseActivity(Activity activity, Serializable payType) {
        JSONObject params = new JSONObject();
        params.put("payType", payType);
        CRNUtil.openCRNPageForResult(activity, PAGE_CHOOSE_BANK, params, REQUEST_CHOOSE_BANK);
    }

    /**
     * The payment page of an order of any product line.
     */
    public static void switchZTCommonPayActivity(Activity activity, String orderNumber, Serializable payInfo,
                                                 List<?> payTypes) {
        switchZTCommonPayActivity(activity, orderNumber, payInfo, payTypes, null);
    }

    /**
     * source names where the order came from (a product source or a transfer state).
     */
    public static void switchZTCommonPayActivity(Activity activity, String orderNumber, Serializable payInfo,
                                                 List<?> payTypes, Object source) {
        JSONObject params = new JSONObject();
        params.put("orderNumber", orderNumber);
        params.put("payInfo", payInfo);
        params.put("payTypes", payTypes);
        params.put("source", source);
        CRNUtil.switchCRNPage(activity, PAGE_PAY, params);
    }

    /**
     * The payment page of a brief order: successAction runs once it is paid, backAction when the
     * user leaves it unpaid.
     */
    public static void switchToZTPayIntent(Context context, Serializable orderPay, OnActivityFinish successAction,
                                           OnActivityFinish backAction) {
        JSONObject params = new JSONObject();
        params.put("orderPay", orderPay);
        Intent intent = CRNUtil.pageIntent(context, PAGE_PAY, params);
        intent.putExtra("successAction", successAction);
        intent.putExtra("backAction", backAction);
        start(context, intent);
    }

    /* ------------------------------ other modules ------------------------------ */

    public static void ShowCouponListActivity(Context context) {
        Bus.getBusJob().showCouponListActivity(context);
    }

    /**
     * Hotels in the city a trip arrives at, for the given stay; from names the product line.
     */
    public static void switchHotelQueryResultFromRecommend(Context context, String from, String cityName,
                                                           String checkInDate, String checkOutDate, String source) {
        Bus.getBusJob().switchToHotelQueryActivity(context, 0, "", checkInDate, checkOutDate, cityName);
    }

    /**
     * The same, narrowed to an area: queryType is the area's JSON (keyType, keyId, keyValue,
     * displayName).
     */
    public static void switchHotelQueryResultFromRecommendWithQueryType(Context context, String from, String cityName,
                                                                        String checkInDate, String checkOutDate,
                                                                        String source, String queryType) {
        String keywordName = "";
        try {
            keywordName = JSONObject.parseObject(queryType).getString("displayName");
        } catch (RuntimeException ignored) {
        }
        Bus.getBusJob().switchToHotelQueryActivityWithKeyWordParams(context, 0, queryType, checkInDate, checkOutDate,
                cityName, keywordName == null ? "" : keywordName);
    }

    /* ------------------------------ address ------------------------------ */

    /**
     * The mailing-address form, prefilled; the entered address comes back under requestCode.
     */
    public static void ShowInvoiceInputActivity(Activity activity, String name, String city, String detail,
                                                Serializable areaModel, String areaFileName, int requestCode) {
        Intent intent = new Intent(activity, ZTDeliveryInputActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("address_city", city);
        intent.putExtra("address_detail", detail);
        intent.putExtra("areaModel", areaModel);
        intent.putExtra("fileName", areaFileName);
        activity.startActivityForResult(intent, requestCode);
    }

    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.weltarex.bus.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zt.base.crn.util.CRNUtil;
import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.WebDataModel;
import com.zt.base.utils.uri.URIUtil;

/**
 * Opens the bus app's pages: web pages, the user's bus pages of the hybrid engine (orders,
 * coupons, mileage, invitation code, recommended apps) and the passenger list.
 */
public class BusNavigator {

    static final String BUS_PAGE = "/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=";
    static final String PASSENGER_LIST = "com.zt.train.activity.PassengerListActivity";

    public static void openWebPage(Context context, WebDataModel webData) {
        if (webData != null) {
            BaseActivityHelper.ShowBrowseActivity(context, webData.getTitle(), webData.getUrl());
        }
    }

    /** Opens an address of the app: an app path, a hybrid page or a web page (titled title). */
    public static void open(Activity activity, String url, String title) {
        URIUtil.openURI(activity, url, title);
    }

    public static void openOrderList(Activity activity) {
        CRNUtil.openCRNPage(activity, BUS_PAGE + "OrderList");
    }

    public static void openCouponList(Activity activity) {
        openCoupon(activity, true);
    }

    /** showTopBack: whether the page shows its own back button. */
    public static void openCoupon(Activity activity, boolean showTopBack) {
        CRNUtil.openCRNPage(activity, BUS_PAGE + "CouponList" + topBack(showTopBack));
    }

    public static void openMileage(Activity activity) {
        CRNUtil.openCRNPage(activity, BUS_PAGE + "Mileage");
    }

    public static void openInvitationCode(Activity activity, boolean showTopBack) {
        CRNUtil.openCRNPage(activity, BUS_PAGE + "InvitationCode" + topBack(showTopBack));
    }

    public static void openRecommendApp(Activity activity) {
        CRNUtil.openCRNPage(activity, BUS_PAGE + "RecommendApp");
    }

    public static void openPassengerList(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, PASSENGER_LIST));
    }

    static String topBack(boolean showTopBack) {
        return "&showTopBack=" + (showTopBack ? 1 : 0);
    }
}

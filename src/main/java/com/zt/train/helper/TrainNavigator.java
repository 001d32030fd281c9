package com.zt.train.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.model.WebDataModel;
import com.zt.base.utils.uri.URIUtil;

/**
 * Opens the train module's screens and the shared pages it reaches: the home page, web pages,
 * the message center, the coupon list and the user's profile.
 */
public class TrainNavigator {

    static final String HOME = "/home/train";
    static final String USER_INFO = "com.zt.train.activity.UserInfoActivity";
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
}

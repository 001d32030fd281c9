package com.zt.train.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zt.base.model.WebDataModel;

/**
 * Opens the train module's screens and the shared pages it reaches.
 */
public class TrainNavigator {

    static final String USER_INFO = "com.zt.train.activity.UserInfoActivity";
    static final String WEB_PAGE = "com.weltarex.bus.main.SAFWebBrowserActivity";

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

package com.zt.train.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zt.base.helper.BaseActivityHelper;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.Passenger;
import com.zt.base.model.User;
import com.zt.base.model.WebDataModel;
import com.zt.base.utils.uri.URIUtil;
import com.zt.train.activity.NoteSelectActivity;
import com.zt.train.activity.PassengerEditActivity;
import com.zt.train.activity.UserInfoActivity;
import com.zt.train6.service.MonitorService;

/**
 * Opens the train module's screens and the shared pages it reaches: the home page, web pages,
 * the message center, the coupon list and the user's profile.
 */
public class TrainNavigator {

    static final String HOME = "/home/train";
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
}

package com.zt.main.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.zt.base.utils.uri.URIUtil;

/**
 * What a tap on one of this app's push notifications opens: a web address opens in the app's web
 * page screen, marked as coming from a push so that leaving it goes to the main screen; the app's
 * own action ("custom") is an app address opened as URIUtil opens it; anything else opens the app.
 */
public class ZTUmengNotificationClickHandler extends UmengNotificationClickHandler {

    static final String WEB_PAGE_ACTIVITY = "com.weltarex.bus.main.SAFWebBrowserActivity";

    /** The app's custom messages are shown as notifications too. */
    public static final UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithCustomMessage(Context context, UMessage msg) {
            dealWithNotificationMessage(context, msg);
        }
    };

    @Override
    public void openUrl(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.url)) {
            launchApp(context, msg);
            return;
        }
        Intent intent = new Intent().setClassName(context, WEB_PAGE_ACTIVITY)
                .putExtra("title", msg.title)
                .putExtra("url", msg.url)
                .putExtra("fromPush", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        if (!URIUtil.openURI(context, msg.custom, msg.title)) {
            launchApp(context, msg);
        }
    }
}

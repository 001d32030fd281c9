// Stand-in for the Umeng push SDK's notification click handler
// (com.umeng.message.UmengNotificationClickHandler): the click opens what the message's after_open
// names (the app, a URL, an activity, or the app's custom action). Apps extend it and override
// these.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    private static final String TAG = "UmengClickHandler";

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.NOTIFICATION_GO_URL.equals(msg.after_open)) {
            openUrl(context, msg);
        } else if (UMessage.NOTIFICATION_GO_ACTIVITY.equals(msg.after_open)) {
            openActivity(context, msg);
        } else if (UMessage.NOTIFICATION_GO_CUSTOM.equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        } else {
            launchApp(context, msg);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start(context, intent);
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg.url != null && !msg.url.isEmpty()) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null && !msg.activity.isEmpty()) {
            start(context, new Intent().setClassName(context, msg.activity));
        }
    }

    /** The app's own action; the base does nothing with it. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static void start(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + intent, e);
        }
    }
}

package ctrip.android.imkit.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Actions that the chat's messages offer on their phone numbers and mail addresses.
 */
public class Utils {

    /** Opens the dialer with the number. */
    public static void makeCall(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Opens a mail app to write to the address, for a message (msgId) of a business (bizType). */
    public static void makeEmail(Context context, int bizType, String email, String msgId) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d("no app for " + intent.getData());
        }
    }
}

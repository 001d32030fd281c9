// Stand-in for the platform's web-page container: no hybrid engine is at hand, so a page URL is
// handed to whatever app on the device views it.
package ctrip.android.view.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class CtripH5Manager {

    /** Opens url; false when it is empty or no app can view it. */
    public static boolean openUrl(Context context, String url, String title, boolean fromApp, boolean hideNavBar) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void goToH5Container(Context context, String url, String title) {
        openUrl(context, url, title, true, false);
    }
}

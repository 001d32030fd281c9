// Stand-in for the ad SDK's string helper.
package ctrip.android.adlib.util;

import android.content.Context;
import android.net.Uri;

import ctrip.foundation.FoundationContextHolder;

public class AdStringUtil {

    public static boolean emptyOrNull(String value) {
        return value == null || value.length() == 0;
    }

    /** The app string resId, or "" without a Context. */
    public static String getContextString(int resId) {
        Context context = FoundationContextHolder.getContext();
        return context == null ? "" : context.getString(resId);
    }

    /** The page title a URL names in its "title" parameter, or null. */
    public static String getTitleValue(Uri uri) {
        return uri == null ? null : uri.getQueryParameter("title");
    }
}

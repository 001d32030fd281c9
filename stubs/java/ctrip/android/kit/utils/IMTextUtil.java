// Stand-in for the maker's IM UI kit: reads string resources, from the app's context when none is given.
package ctrip.android.kit.utils;

import android.content.Context;

public class IMTextUtil {

    public static String getString(int resId) {
        return getString(appContext(), resId);
    }

    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    /** The running application, or null before it is created. */
    static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

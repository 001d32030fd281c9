// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). There is no push service
// here: start-up and page statistics are recorded in the local log.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
        Log.i("JPush", "init " + context.getPackageName() + " (no push service)");
    }

    public static void onResume(Context context) {
        Log.d("JPush", "resume " + context.getClass().getSimpleName() + (initialized ? "" : " before init"));
    }
}

// Stand-in for the obfuscated feedback agent of the old Umeng feedback SDK that the ark app uses
// (com.umeng.fb.c_2: b() syncs replies, e() opens the feedback screen). The feedback service is
// not reachable here: there are no replies to sync and no feedback screen to open.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class c_2 {
    private static final String TAG = "UmengFeedback";
    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    public void b() {
        Log.i(TAG, "sync: no feedback service, no replies");
    }

    public void e() {
        Log.i(TAG, "feedback screen requested from " + context + ": no feedback service");
    }
}

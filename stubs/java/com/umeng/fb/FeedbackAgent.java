// Stand-in for the feedback agent of the old Umeng feedback SDK that the ark app uses
// (com.umeng.fb.FeedbackAgent: sync() syncs replies, startFeedbackActivity() opens the feedback
// screen). The feedback service is not reachable here: there are no replies to sync and no
// feedback screen to open.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
    private static final String TAG = "UmengFeedback";
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void sync() {
        Log.i(TAG, "sync: no feedback service, no replies");
    }

    public void startFeedbackActivity() {
        Log.i(TAG, "feedback screen requested from " + context + ": no feedback service");
    }
}

// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI). The
// feedback service is not reachable here: there is no feedback screen to open and no reply, so
// the unread count is 0.
package com.alibaba.sdk.android.feedback.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.alibaba.sdk.android.feedback.util.IWxCallback;

public class FeedbackAPI {
    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "feedback screen requested: no feedback service");
    }

    public static void getFeedbackUnreadCount(final IUnreadCountCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(0));
    }

    public static void getFeedbackUnreadCount(final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(0));
    }
}

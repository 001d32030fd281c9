package ctrip.android.pay.foundation.util;

import org.json.JSONObject;

import ctrip.common.hybrid.plugin.H5BusinessJob;

/** Answers a web page's call to a pay job. */
public class H5Helper {
    public static void callBackToH5(JSONObject result, H5BusinessJob.BusinessResultListener listener) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}

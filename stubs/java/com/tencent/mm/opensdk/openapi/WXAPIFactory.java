// Stand-in for the WeChat open SDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory). No
// WeChat client is reachable here, so a request (share, mini-program launch) is not delivered.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            Log.i("WXAPI", req.getClass().getName() + " for " + appId + " not sent: WeChat is not installed");
            return false;
        };
    }
}

// Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory). No WeChat
// client is reachable here: the API reports none installed (level 0), so callers tell the user,
// and a request that is sent anyway is not delivered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean registerApp(String id) {
                Log.i("WXAPI", "registered app " + id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", req.getClass().getSimpleName() + " not sent: WeChat is not installed");
                return false;
            }
        };
    }
}

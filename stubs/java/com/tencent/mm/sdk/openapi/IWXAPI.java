// Stand-in for the old WeChat SDK's client API (com.tencent.mm.sdk.openapi.IWXAPI).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** The API level of the installed WeChat client; 0 when there is none. */
    int getWXAppSupportAPI();

    boolean registerApp(String appId);

    /** Hands the request to the WeChat client; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}

// Stand-in for the old WeChat SDK's open-web-page request (com.tencent.mm.sdk.modelbiz.OpenWebview).
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class OpenWebview {
    public static class Req extends BaseReq {
        public String url;
    }
}

// Stand-in for the WeChat open SDK's mini-program launch request (com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram).
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName;
        public int miniprogramType;
    }
}

// Stand-in for the maker's IM SDK (imlib): the common questions for a chat scene (posted through IMHttpClientManager).
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;

public class CommonFAQAPIV2 {

    public static class GetCommonProblemsRequest extends IMHttpRequest {
        public int bizType;
        public String pageCode;
        public String groupId;
        public String orderId;
        public String sessionId;
        public String coordinate;
        public String originQ;
        public String aiToken;
        public String thirdPartyToken;
        public String targetInfo;
        public String locale;
        public String bu;
        public String scene;

        public GetCommonProblemsRequest(int bizType, String pageCode, String groupId, String orderId, String sessionId,
                                        String coordinate, String originQ, String aiToken, String thirdPartyToken,
                                        String targetInfo, String locale, String bu, String scene) {
            this.bizType = bizType;
            this.pageCode = pageCode;
            this.groupId = groupId;
            this.orderId = orderId;
            this.sessionId = sessionId;
            this.coordinate = coordinate;
            this.originQ = originQ;
            this.aiToken = aiToken;
            this.thirdPartyToken = thirdPartyToken;
            this.targetInfo = targetInfo;
            this.locale = locale;
            this.bu = bu;
            this.scene = scene;
        }

        @Override
        public String apiPath() {
            return "im/getCommonProblemsV2";
        }
    }

    public static void sendGetCommonFAQV2(GetCommonProblemsRequest request, IMResultCallBack<org.json.JSONObject> callBack) {
        CommonFAQAPI.sendForJson(request, callBack);
    }
}

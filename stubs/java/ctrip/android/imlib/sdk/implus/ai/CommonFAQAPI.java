// Stand-in for the maker's IM SDK (imlib): the common questions offered in a chat (posted through IMHttpClientManager).
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpClientManager;
import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;

public class CommonFAQAPI {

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
        public boolean needEntranceFAQ;

        public GetCommonProblemsRequest(int bizType, String pageCode, String groupId, String orderId, String sessionId,
                                        String coordinate, String originQ, String aiToken, String thirdPartyToken,
                                        String targetInfo, String locale, String bu, boolean needEntranceFAQ) {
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
            this.needEntranceFAQ = needEntranceFAQ;
        }

        @Override
        public String apiPath() {
            return "im/getCommonProblems";
        }
    }

    public static void sendGetCommonFAQ(GetCommonProblemsRequest request, IMResultCallBack<org.json.JSONObject> callBack) {
        sendForJson(request, callBack);
    }

    /** Posts the request and hands the answer on as an org.json object. */
    static void sendForJson(IMHttpRequest request, final IMResultCallBack<org.json.JSONObject> callBack) {
        IMHttpClientManager.instance().sendRequest(request, com.alibaba.fastjson.JSONObject.class,
                new IMResultCallBack<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void onResult(ErrorCode errorCode, com.alibaba.fastjson.JSONObject result, Exception exception) {
                        if (callBack == null) {
                            return;
                        }
                        if (errorCode != ErrorCode.SUCCESS || result == null) {
                            callBack.onResult(errorCode, null, exception);
                            return;
                        }
                        try {
                            callBack.onResult(ErrorCode.SUCCESS, new org.json.JSONObject(result.toJSONString()), null);
                        } catch (org.json.JSONException e) {
                            callBack.onResult(ErrorCode.FAILED, null, e);
                        }
                    }
                });
    }
}

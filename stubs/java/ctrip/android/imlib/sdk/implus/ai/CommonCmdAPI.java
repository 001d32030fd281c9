// Stand-in for the maker's IM SDK (imlib): runs a business command on an order for the AI service (posted through IMHttpClientManager).
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

public class CommonCmdAPI {

    public static class CommonCmdRequest extends IMHttpRequest {
        public String orderType;
        public BU bu;
        public String groupId;
        public String sessionId;
        public String bizCode;
        public String orderId;

        public CommonCmdRequest(String orderType, BU bu, String groupId, String sessionId, String bizCode, String orderId) {
            this.orderType = orderType;
            this.bu = bu;
            this.groupId = groupId;
            this.sessionId = sessionId;
            this.bizCode = bizCode;
            this.orderId = orderId;
        }

        @Override
        public String apiPath() {
            return "im/commonCmd";
        }
    }

    public static class CommonCmdResponse extends IMHttpResponse {
        public Callback callback;
    }

    public static class Callback {
        public Prompt prompt;
    }

    /** What the app is to show the user after the command. */
    public static class Prompt {
        public String type;
        public String title;
        public String message;
        public String okbtn;
        public String cancelbtn;
        public String coreinfo;
        public String coretemplate;
    }
}

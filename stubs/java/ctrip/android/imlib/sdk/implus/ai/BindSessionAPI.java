// Stand-in for the maker's IM SDK (imlib): binds the AI session to another thread (request posted through IMHttpClientManager).
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

public class BindSessionAPI {

    public static class ReBindSessionRequest extends IMHttpRequest {
        public String groupId;
        public String sessionId;
        public int bizType;
        public String threadId;
        public String orderId;
        public String source;

        public ReBindSessionRequest(String groupId, String sessionId, int bizType, String threadId, String orderId,
                                    String source) {
            this.groupId = groupId;
            this.sessionId = sessionId;
            this.bizType = bizType;
            this.threadId = threadId;
            this.orderId = orderId;
            this.source = source;
        }

        @Override
        public String apiPath() {
            return "im/reBindSession";
        }
    }

    public static class ReBindSessionResponse extends IMHttpResponse {
        public AISession session;
    }
}

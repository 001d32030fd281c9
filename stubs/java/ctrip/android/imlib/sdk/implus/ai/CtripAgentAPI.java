// Stand-in for the maker's IM SDK (imlib): asks for a human agent in a chat (posted through IMHttpClientManager).
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

public class CtripAgentAPI {

    public static class CtripAgentRequest extends IMHttpRequest {
        public String groupId;
        public int bizType;
        public String threadId;
        public String sessionId;
        public String bizId;
        public String profile;

        public CtripAgentRequest(String groupId, int bizType, String threadId, String sessionId, String bizId, String profile) {
            this.groupId = groupId;
            this.bizType = bizType;
            this.threadId = threadId;
            this.sessionId = sessionId;
            this.bizId = bizId;
            this.profile = profile;
        }

        @Override
        public String apiPath() {
            return "im/callAgent";
        }
    }

    public static class CtripAgentResponse extends IMHttpResponse {
    }
}

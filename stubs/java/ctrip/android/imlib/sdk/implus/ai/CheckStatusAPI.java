// Stand-in for the maker's IM SDK (imlib): the chat status the AI service reports (robot or agent mode, queue, members).
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

import java.util.List;

public class CheckStatusAPI {

    public static class CheckChatStatusResponse extends IMHttpResponse {
        /** 1: robot, 0: human agent. */
        public int mode;
        /** Expected wait in the agents' queue, 0 when not queueing. */
        public int eta;
        public String waitingComment;
        public String notReplyCommentTitle;
        public String notReplyCommentBtn;
        public AISession session;
        public List<Member> members;
    }
}

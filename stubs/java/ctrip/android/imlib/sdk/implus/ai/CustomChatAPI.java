// Stand-in for the maker's IM SDK (imlib): starting an AI chat; the answer names the chat group.
package ctrip.android.imlib.sdk.implus.ai;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

public class CustomChatAPI {

    public static class StartChatResponse extends IMHttpResponse {
        public JSONObject group;
    }
}

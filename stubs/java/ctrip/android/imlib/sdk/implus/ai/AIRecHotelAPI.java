// Stand-in for the maker's IM SDK (imlib): hotel recommendations for an AI chat, posted through IMHttpClientManager
// to the URL the recommendation card gives.
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;

public class AIRecHotelAPI {

    static class RecRequest extends IMHttpRequest {
        private final transient String url;
        public String params;

        RecRequest(String url, String params) {
            this.url = url;
            this.params = params;
        }

        @Override
        public String apiPath() {
            return url;
        }
    }

    public static void sendGetRec(String url, String params, IMResultCallBack<org.json.JSONObject> callBack) {
        CommonFAQAPI.sendForJson(new RecRequest(url, params), callBack);
    }
}

// Stand-in for the maker's IM SDK (imlib): the service bulletins shown in an AI chat (posted through IMHttpClientManager).
package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

import java.util.List;

public class AIAnnouncementAPI {

    public static class GetServiceBulletinRequest extends IMHttpRequest {
        public int bizType;

        public GetServiceBulletinRequest(int bizType) {
            this.bizType = bizType;
        }

        @Override
        public String apiPath() {
            return "im/getServiceBulletin";
        }
    }

    public static class GetServiceBulletinResponse extends IMHttpResponse {
        public List<ServiceBulletin> serviceBulletinList;
    }

    public static class ServiceBulletin {
        public String content;
        public String url;
    }
}

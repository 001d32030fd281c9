// Stand-in for the maker's IM SDK (imlib): the user's orders to pick from in an AI chat (posted through
// IMHttpClientManager to the URL the chat's menu gives).
package ctrip.android.imlib.sdk.implus.ai;

import android.text.TextUtils;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;
import ctrip.android.imlib.sdk.communication.http.IMHttpResponse;

import java.util.ArrayList;
import java.util.List;

public class AIOrderListAPI {

    public static class OrderListRequest extends IMHttpRequest {
        private final transient String url;
        public String bu;
        public String orderId;
        public String sessionId;
        public String thirdPartyToken;
        public int bizType;
        public String locale;

        public OrderListRequest(String url, String bu, String orderId, String sessionId, String thirdPartyToken,
                                int bizType, String locale) {
            this.url = url;
            this.bu = bu;
            this.orderId = orderId;
            this.sessionId = sessionId;
            this.thirdPartyToken = thirdPartyToken;
            this.bizType = bizType;
            this.locale = locale;
        }

        @Override
        public String apiPath() {
            return url;
        }
    }

    public static class OrderListResponse extends IMHttpResponse {
        public List<AIOrderInfo> orderList;

        /** The orders other than the one with excludedOrderId (the order the chat is already about). */
        public List<AIOrderInfo> getOrderListWithFilter(String excludedOrderId) {
            List<AIOrderInfo> result = new ArrayList<>();
            if (orderList != null) {
                for (AIOrderInfo order : orderList) {
                    if (order != null && (TextUtils.isEmpty(excludedOrderId) || !excludedOrderId.equals(order.orderID))) {
                        result.add(order);
                    }
                }
            }
            return result;
        }
    }
}

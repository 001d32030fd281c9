// Part of the backend stand-in: the pay module's real-name confirmation after a payment (service
// "sotp", method PayRealNameAuthRequest). It stands in for the real-name auth service, so nobody is
// confirmed here: the signed-in user's name counts as confirmed in a way (authType) only where a
// test's own row in "pay_realname_auths" (userID, authType, authorised) says so.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import stubserver.BackendServer.ServiceException;

final class PayAdHandlers {
    private PayAdHandlers() {
    }

    static void register(BackendServer server) {
        server.register(PayHandlers.SERVICE, "PayRealNameAuthRequest", PayAdHandlers::realNameAuth);
    }

    private static JSONObject realNameAuth(JSONObject request, Store store) throws ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        int authType = request.getIntValue("authType");
        JSONObject auth = store.first("pay_realname_auths",
                a -> userId.equals(a.getString("userID")) && a.getIntValue("authType") == authType);
        boolean confirmed = auth != null && auth.getBooleanValue("authorised");
        return Reply.ok(new JSONObject(true).fluentPut("result", confirmed ? 0 : PayHandlers.REFUSED)
                .fluentPut("resultMessage", confirmed ? "实名认证已完成" : "实名认证未通过"));
    }
}

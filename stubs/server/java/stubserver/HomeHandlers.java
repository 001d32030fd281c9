// Part of the backend stand-in: the home page's service methods (home modules, unpaid orders) and
// the app's own ad server (ads of a slot for the ad views).
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class HomeHandlers {
    static final String AD = "talsarelAd";

    private HomeHandlers() {
    }

    static void register(BackendServer server) {
        server.register(AD, "getAd", (request, store) -> {
            JSONObject ad = store.first("home_ads", a -> a.getString("slotId").equals(request.getString("slotId"))
                    && a.getString("appId").equals(request.getString("appId")));
            return ad == null ? Reply.error(0, "no ad for slot " + request.getString("slotId")) : Reply.ok(ad);
        });
    }
}

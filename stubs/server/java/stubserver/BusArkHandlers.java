// Part of the backend stand-in: the service methods of the older bus and car request helpers (the
// marketing notice under the coupon service, the car red packet summary).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

final class BusArkHandlers {
    private static final String RED_PACKETS = "bus_red_packets";

    private BusArkHandlers() {
    }

    static void register(BackendServer server) {
        server.register(BusHomeHandlers.COUPON, "getBusNotice", BusHomeHandlers::notice);
        server.register(BusHomeHandlers.HOME, "getRedPacketBrief", BusArkHandlers::redPacketBrief);
    }

    /** The signed-in user's red packet that is still valid: what is left of it, its quota per order. */
    private static JSONObject redPacketBrief(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        String today = LocalDate.now().toString();
        JSONObject packet = store.first(RED_PACKETS, p -> userId.equals(p.getString("userID"))
                && p.getString("invalidTime").compareTo(today) >= 0);
        if (packet == null) {
            return Reply.ok(null);
        }
        JSONObject brief = new JSONObject();
        brief.put("remainAmount", packet.getIntValue("amount") - packet.getIntValue("usedAmount"));
        brief.put("usedAmount", packet.getIntValue("usedAmount"));
        brief.put("orderQuota", packet.getIntValue("orderQuota"));
        brief.put("invalidTime", packet.getString("invalidTime"));
        brief.put("winMsg", packet.getString("winMsg"));
        brief.put("jumpUrl", packet.getString("jumpUrl"));
        return Reply.ok(brief);
    }
}

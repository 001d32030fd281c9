package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The store pages of the hotel groups (service 14784). */
final class HotelGroupHandlers {

    private HotelGroupHandlers() {
    }

    static void register(BackendServer server) {
        server.register("14784", "getHotelGroupStoreHome", HotelGroupHandlers::getHotelGroupStoreHome);
    }

    /** The store home of a group ({"cityId", "groupId"}): its name and logo; a group not held is refused. */
    static JSONObject getHotelGroupStoreHome(JSONObject request, Store store) throws BackendServer.ServiceException {
        int groupId = request.getIntValue("groupId");
        JSONObject group = store.first("hotel_groups", g -> g.getIntValue("groupId") == groupId);
        if (group == null) {
            throw new BackendServer.ServiceException(-1, "酒店集团不存在");
        }
        return Reply.ok(new JSONObject(true).fluentPut("groupName", group.getString("groupName"))
                .fluentPut("groupIconUrl", group.getString("logoUrl")).fluentPut("brandActivityList", new JSONArray()));
    }
}

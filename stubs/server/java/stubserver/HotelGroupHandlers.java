package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The store pages of the hotel groups (service 14784). */
final class HotelGroupHandlers {

    private HotelGroupHandlers() {
    }

    static void register(BackendServer server) {
        server.register("14784", "getHotelGroupStoreHome", HotelGroupHandlers::getHotelGroupStoreHome);
    }

    /**
     * The store home of a group ({"cityId", "groupId"}): its name and logo, and the activities of its
     * hotels in the city, each with the picture of its hotel (the first hotel's for one of all hotels);
     * a group not held is refused.
     */
    static JSONObject getHotelGroupStoreHome(JSONObject request, Store store) throws BackendServer.ServiceException {
        int groupId = request.getIntValue("groupId");
        JSONObject group = store.first("hotel_groups", g -> g.getIntValue("groupId") == groupId);
        if (group == null) {
            throw new BackendServer.ServiceException(-1, "酒店集团不存在");
        }
        List<JSONObject> hotels = store.find("hotels", h -> h.getIntValue("groupId") == groupId
                && h.getString("cityId").equals(request.getString("cityId")));
        JSONArray activities = new JSONArray();
        for (JSONObject activity : store.find("hotel_activities", a -> true)) {
            JSONObject hotel = hotels.stream().filter(h -> activity.getString("hotelId").isEmpty()
                    || activity.getString("hotelId").equals(h.getString("hotelId"))).findFirst().orElse(null);
            if (hotel != null) {
                activities.add(new JSONObject(true).fluentPut("activityContent", activity.getString("activityName")
                        + "：" + activity.getString("activityDetail")).fluentPut("activityImageUrl",
                        hotel.getJSONArray("pictures").getJSONObject(0).getString("imageUrl")));
            }
        }
        return Reply.ok(new JSONObject(true).fluentPut("groupName", group.getString("groupName"))
                .fluentPut("groupIconUrl", group.getString("logoUrl")).fluentPut("brandActivityList", activities));
    }
}

// Part of the backend stand-in: the grab assistant of the signed-in user (rob_assistants, one row a
// user while it runs). Each status poll of a running assistant is one grab run for others; every
// five runs earn a speed pack. Stopping it ends the row, so the next start counts from zero.
package stubserver;

import com.alibaba.fastjson.JSONObject;

final class TrainRob2Handlers {
    private TrainRob2Handlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "getRobAssistantInfo", TrainRob2Handlers::robAssistantInfo);
        server.register("train", "stopRobAssistant", TrainRob2Handlers::stopRobAssistant);
    }

    static JSONObject robAssistantInfo(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        JSONObject assistant = store.first("rob_assistants", a -> userId.equals(a.getString("userID")));
        if (assistant == null) {
            assistant = store.add("rob_assistants", new JSONObject(true).fluentPut("userID", userId));
        }
        int times = assistant.getIntValue("robTimes") + 1;
        assistant.put("robTimes", times);
        return Reply.ok(new JSONObject(true).fluentPut("robTimes", times)
                .fluentPut("robTimesStr", "已帮好友抢票<font color='#FF5858'>" + times + "</font>次")
                .fluentPut("giveSpeedPacks", times / 5));
    }

    static JSONObject stopRobAssistant(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        return Reply.ok(store.remove("rob_assistants", a -> userId.equals(a.getString("userID"))));
    }
}

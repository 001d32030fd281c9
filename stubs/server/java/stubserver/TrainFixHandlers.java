// Part of the backend stand-in: the resign check of a ticket office order ("train/checkResign"), read
// from the order in the store: each ticket asked must be of the order and still resignable, and one
// whose destination changes must allow that (changeTSable); the reply is the order's tickets asked.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class TrainFixHandlers {
    private TrainFixHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "checkResign", TrainFixHandlers::checkResign);
    }

    static JSONObject checkResign(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = TrainHandlers.findOrder(request, store);
        JSONArray asked = request.getJSONArray("tickets");
        if (asked == null || asked.isEmpty()) {
            throw TrainHandlers.refusal("请选择要改签的车票");
        }
        JSONArray tickets = new JSONArray();
        for (Object item : asked) {
            String sequence = ((JSONObject) item).getString("sequence_no");
            JSONObject ticket = null;
            for (Object held : order.getJSONArray("tickets")) {
                if (((JSONObject) held).getString("sequence_no").equals(sequence)) {
                    ticket = (JSONObject) held;
                }
            }
            if (ticket == null) {
                throw TrainHandlers.refusal("车票不存在");
            }
            if (!ticket.getBooleanValue("resignable")) {
                throw TrainHandlers.refusal("该车票不能改签");
            }
            if (request.getBooleanValue("changeStation") && !ticket.getBooleanValue("changeTSable")) {
                throw TrainHandlers.refusal("该车票不能变更到站");
            }
            tickets.add(ticket);
        }
        return Reply.ok(new JSONObject(true).fluentPut("orderNumber", order.getString("orderNumber"))
                .fluentPut("changeStation", request.getBooleanValue("changeStation")).fluentPut("tickets", tickets));
    }
}

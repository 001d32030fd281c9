// Part of the backend stand-in: the resign check of a ticket office order ("train/checkResign"), read
// from the order in the store: each ticket asked must be of the order and still resignable, and one
// whose destination changes must allow that (changeTSable); the reply is the order's tickets asked. The
// grab form's hint ("train/loadGrabTicketHot") counts the other running grabs of the monitor's route
// (none: no hint). The bank card binding of a form's passengers ("rule/bindBankCard") and the click on
// a route recommendation ("rule/clickXPageRecommendAction") are kept as they come.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class TrainFixHandlers {
    private TrainFixHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "checkResign", TrainFixHandlers::checkResign);
        server.register("train", "loadGrabTicketHot", TrainFixHandlers::grabTicketHot);
        server.register("rule", "bindBankCard", (r, s) -> Reply.ok(s.add("train_bank_card_binds", params(r))));
        server.register("rule", "clickXPageRecommendAction",
                (r, s) -> Reply.ok(s.add("train_recommend_clicks", params(r))));
    }

    private static JSONObject params(JSONObject request) {
        JSONObject params = request.getJSONObject("params");
        return params == null ? new JSONObject(true) : params;
    }

    private static String route(JSONObject monitor) {
        JSONObject query = monitor == null ? null : monitor.getJSONObject("tq");
        return query == null || query.getJSONObject("from") == null || query.getJSONObject("to") == null ? null
                : query.getJSONObject("from").getString("code") + "-" + query.getJSONObject("to").getString("code");
    }

    static JSONObject grabTicketHot(JSONObject request, Store store) {
        JSONObject monitor = request.getJSONObject("monitor");
        String route = route(monitor);
        String id = monitor == null ? null : monitor.getString("monitorId");
        int others = route == null ? 0 : store.find("train_monitors", m -> route.equals(route(m))
                && !m.getString("monitorId").equals(id) && m.getIntValue("status") == TrainHandlers.MONITOR_RUNNING).size();
        if (others == 0) {
            return Reply.ok(null);
        }
        JSONObject query = monitor.getJSONObject("tq");
        return Reply.ok(new JSONObject(true).fluentPut("title", "已有" + others + "人在抢"
                + query.getJSONObject("from").getString("name") + "到" + query.getJSONObject("to").getString("name") + "的车票"));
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

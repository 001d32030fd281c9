// Part of the backend stand-in: what the 12306 order detail asks of the train service besides the
// order itself (TrainHandlers): its pay types, paying (the gateway pays nothing itself: an order
// counts as paid only where a test's own "payments" row says so, as in BaseHandlers), confirming a
// resign without payment, its progress, its insurance choice, and the stations where a trip with no
// through train can change (queryTransferStations), computed from the seeded trains' stops.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class TrainOrderDetailHandlers {
    private static final int DAY = 1440;

    private TrainOrderDetailHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "getPayTypes", TrainOrderDetailHandlers::payTypes);
        server.register("train", "payOrder", TrainOrderDetailHandlers::payOrder);
        server.register("train", "confirmResign", TrainOrderDetailHandlers::confirmResign);
        server.register("train", "queryOrderProgress", TrainOrderDetailHandlers::orderProgress);
        server.register("train", "saveOrderInsurance", TrainOrderDetailHandlers::saveInsurance);
        server.register("train", "queryTransferStations", TrainOrderDetailHandlers::transferStations);
    }

    private static JSONObject payable(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = TrainHandlers.findOrder(request, store);
        if (!order.getBooleanValue("canPay")) {
            throw TrainHandlers.refusal("该订单无需支付");
        }
        return order;
    }

    /** The client's own list of pay types (defaultPayTypes) stands for an order that is to be paid. */
    static JSONObject payTypes(JSONObject request, Store store) throws BackendServer.ServiceException {
        payable(request, store);
        String types = request.getString("defaultPayTypes");
        return Reply.ok(types == null || types.isEmpty() ? new JSONArray() : JSON.parseArray(types));
    }

    /** The order is ticketed once paid: refunds and resigns are open to its tickets. */
    static JSONObject ticketed(JSONObject order) {
        order.put("status", TrainHandlers.TICKETED);
        order.put("order_progress", "已出票");
        order.put("canPay", false);
        order.put("canCancel", false);
        order.put("unPayAmount", 0);
        for (Object item : order.getJSONArray("tickets")) {
            ((JSONObject) item).fluentPut("refundable", true).put("resignable", true);
        }
        return order;
    }

    static JSONObject payOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = payable(request, store);
        JSONObject payType = request.getJSONObject("payType");
        boolean paid = BaseHandlers.paid(store, order.getString("orderNumber"));
        if (paid) {
            ticketed(order);
        }
        return Reply.ok(new JSONObject(true).fluentPut("orderNumber", order.getString("orderNumber"))
                .fluentPut("payType", payType == null ? null : payType.getString("code"))
                .fluentPut("payResult", paid ? "success" : "unpaid"));
    }

    /** A resign that costs nothing more ("pay_mode" other than Y, nothing to pay) is confirmed at once. */
    static JSONObject confirmResign(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = payable(request, store);
        if ("Y".equals(order.getString("pay_mode")) && order.getDoubleValue("payPrice") > 0) {
            throw TrainHandlers.refusal("请先支付改签差价");
        }
        return Reply.ok(ticketed(order));
    }

    /** The steps of the order so far, each a key (step) and value (what happened). */
    static JSONObject orderProgress(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = TrainHandlers.findOrder(request, store);
        JSONArray steps = new JSONArray();
        steps.add(step("提交订单", "订单" + order.getString("orderNumber") + "已提交"));
        int status = order.getIntValue("status");
        if (status == TrainHandlers.TICKETED) {
            steps.add(step("支付成功", "已支付" + order.getDoubleValue("payPrice") + "元"));
            steps.add(step("出票成功", "取票号" + order.getString("sequence_no")));
        } else if (status == TrainHandlers.CANCELLED) {
            steps.add(step("订单取消", "座位已释放"));
        } else {
            steps.add(step("等待支付", "请在席位保留时间内完成支付"));
        }
        return Reply.ok(new JSONObject(true).fluentPut("orderStatus", order.getString("order_progress"))
                .fluentPut("progressList", steps));
    }

    private static JSONObject step(String key, String value) {
        return new JSONObject(true).fluentPut("key", key).fluentPut("value", value);
    }

    static JSONObject saveInsurance(JSONObject request, Store store) throws BackendServer.ServiceException {
        String number = request.getString("orderNumber");
        JSONObject order = store.first("train_orders", o -> o.getString("orderNumber").equals(number));
        if (order == null) {
            throw TrainHandlers.refusal("订单不存在");
        }
        order.put("sInsuranceId", request.getString("insuranceId"));
        return Reply.ok(number);
    }

    private static int minutes(JSONObject stop, String time) {
        String[] hm = stop.getString(time).split(":");
        return stop.getIntValue("day") * DAY + Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    private static int index(JSONArray stops, String name) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.getJSONObject(i).getString("name").equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stations where a train from the query's departure stops and a later train leaves for its
     * destination: for each, how many trains serve each leg and the shortest whole trip (waiting for
     * the next day's train where the day's has left), the shortest first.
     */
    static JSONObject transferStations(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject query = request.getJSONObject("query");
        if (query == null || query.getJSONObject("from") == null || query.getJSONObject("to") == null) {
            throw TrainHandlers.refusal("请选择出发站和到达站");
        }
        String from = query.getJSONObject("from").getString("name");
        String to = query.getJSONObject("to").getString("name");
        List<JSONObject> trains = store.all("trains");
        Map<String, Transfer> found = new LinkedHashMap<>();
        for (JSONObject first : trains) {
            JSONArray stops1 = first.getJSONArray("stops");
            int start = index(stops1, from);
            for (int i = start < 0 ? stops1.size() : start + 1; i < stops1.size(); i++) {
                String station = stops1.getJSONObject(i).getString("name");
                int arrive = minutes(stops1.getJSONObject(i), "arrive");
                for (JSONObject second : trains) {
                    JSONArray stops2 = second.getJSONArray("stops");
                    int change = index(stops2, station);
                    int end = index(stops2, to);
                    if (second == first || change < 0 || end <= change || station.equals(to)) {
                        continue;
                    }
                    int leave = minutes(stops2.getJSONObject(change), "depart");
                    int wait = 0;
                    while (leave + wait < arrive) {
                        wait += DAY;
                    }
                    int total = wait + minutes(stops2.getJSONObject(end), "arrive")
                            - minutes(stops1.getJSONObject(start), "depart");
                    Transfer transfer = found.computeIfAbsent(station, s -> new Transfer());
                    transfer.firstTrains.add(first.getString("code"));
                    transfer.secondTrains.add(second.getString("code"));
                    transfer.minutes = Math.min(transfer.minutes, total);
                }
            }
        }
        List<JSONObject> stations = new ArrayList<>();
        for (Map.Entry<String, Transfer> entry : found.entrySet()) {
            Transfer transfer = entry.getValue();
            stations.add(new JSONObject(true).fluentPut("stationName", entry.getKey())
                    .fluentPut("firstTrainCount", transfer.firstTrains.size())
                    .fluentPut("secondTrainCount", transfer.secondTrains.size())
                    .fluentPut("shortestTime", transfer.minutes / 60 + "小时" + transfer.minutes % 60 + "分")
                    .fluentPut("minutes", transfer.minutes));
        }
        stations.sort((a, b) -> Integer.compare(a.getIntValue("minutes"), b.getIntValue("minutes")));
        return Reply.ok(stations);
    }

    /** The trains of both legs through one station and the shortest whole trip, in minutes. */
    private static final class Transfer {
        final Set<String> firstTrains = new HashSet<>();
        final Set<String> secondTrains = new HashSet<>();
        int minutes = Integer.MAX_VALUE;
    }
}

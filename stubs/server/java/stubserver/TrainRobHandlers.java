// Part of the backend stand-in: the grab (rob) screens of the train module. The success-rate
// screens get the other trains and seat classes of the route (the seeded trains running on the
// query's day) to grab as well, and a rate computed from how many of them are chosen; a cloud grab
// order is kept in train_agent_orders (orderType "JL") as the agent orders are, and so is the
// ticket a seckill gets when its train still has tickets of its seat.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class TrainRobHandlers {
    /** The seat classes whose trains sell standing tickets (无座). */
    static final Set<String> SEATED = Set.of("二等座", "硬座");

    private TrainRobHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "getRecommendTrainInfo", TrainRobHandlers::recommendTrainInfo);
        server.register("train", "getSuccessRate", TrainRobHandlers::successRate);
        server.register("train", "submitCloudOrder", TrainRobHandlers::submitCloudOrder);
        server.register("train", "checkLogin", (r, s) -> Reply.ok(BaseHandlers.userOrNull(r, s) != null));
        server.register("train", "startMelleRix", TrainRobHandlers::startMelleRix);
        server.register("train", "cancelMelleRix", (r, s) -> Reply.ok("已退出秒杀，将继续为您抢票"));
    }

    private static JSONArray array(JSONObject object, String key) {
        JSONArray array = object == null ? null : object.getJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /** The trips of the query's route on its day, whichever trains it names. */
    static List<JSONObject> routeTrips(JSONObject query, Store store) throws BackendServer.ServiceException {
        JSONObject route = new JSONObject(query);
        route.remove("trainNums");
        route.remove("trainNo");
        return TrainHandlers.trips(route, store);
    }

    /**
     * The route's trains the query does not name (none when it names no train: it takes all) and
     * the seat classes of the route it does not name, with 无座 where a train sells seats; the
     * packages of a cloud grab (orderType JL), the append products of any grab.
     */
    static JSONObject recommendTrainInfo(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject query = request.getJSONObject("query");
        JSONArray named = array(query, "trainNums");
        JSONArray namedSeats = array(query, "seatNames");
        JSONArray trains = new JSONArray();
        Set<String> seats = new LinkedHashSet<>();
        for (JSONObject trip : routeTrips(query, store)) {
            if (!named.isEmpty() && !named.contains(trip.getString("code"))) {
                trains.add(new JSONObject(true).fluentPut("trainNum", trip.getString("code"))
                        .fluentPut("fromTime", trip.getString("departure_time")));
            }
            for (Object seat : trip.getJSONArray("seats")) {
                seats.add(((JSONObject) seat).getString("name"));
            }
        }
        if (seats.stream().anyMatch(SEATED::contains)) {
            seats.add("无座");
        }
        seats.removeAll(namedSeats.toJavaList(String.class));
        JSONArray packages = new JSONArray();
        JSONArray products = new JSONArray();
        for (JSONObject item : store.all("train_service_packages")) {
            if ("package".equals(item.getString("kind"))) {
                packages.add(item);
            } else {
                products.add(item);
            }
        }
        JSONObject packageProduct = new JSONObject(true).fluentPut("trainAppendProductList", products);
        if ("JL".equals(query.getString("orderType"))) {
            packageProduct.put("trainPackageProductList", packages);
        }
        JSONObject info = new JSONObject(true);
        info.put("trainInfos", trains);
        info.put("seatNames", new JSONArray(List.copyOf(seats)));
        info.put("packageProduct", packageProduct);
        info.put("tips", trains.isEmpty() ? null : "同线路还有<font color='#FF5858'>" + trains.size() + "</font>趟车次可同时抢");
        return Reply.ok(info);
    }

    /** The chance that one of the grabbed options gets a ticket, each option one in seven. */
    static double rate(double options) {
        return Math.min(99.9, Math.round(1000 * (1 - Math.pow(6.0 / 7, options))) / 10.0);
    }

    /**
     * The success rate of the chosen trains, days and seat classes, speed packs and standing
     * tickets, and the rate with all offered trains and seats chosen.
     */
    static JSONObject successRate(JSONObject request, Store store) {
        JSONObject query = request.getJSONObject("query");
        double own = Math.max(1, array(query, "trainNums").size()) * Math.max(1, array(query, "multDate").size())
                + 0.5 * array(query, "seatNames").size() + 0.1 * request.getIntValue("improveLimit")
                + (request.getBooleanValue("noSeat") ? 1 : 0);
        JSONObject rates = new JSONObject(true);
        rates.put("currRate", rate(own + request.getIntValue("chosenTrainCount") + 0.5 * request.getIntValue("chosenSeatCount")));
        rates.put("maxRate", rate(own + request.getIntValue("trainCount") + 0.5 * request.getIntValue("seatCount")));
        return Reply.ok(rates);
    }

    /**
     * Keeps the signed-in user's cloud grab order of the form (its passengers, contact mobile, train
     * and seats), grabbing (抢票中), as an agent order is kept.
     */
    static JSONObject submitCloudOrder(JSONObject request, Store store) {
        JSONObject form = request.getJSONObject("submitOrder");
        if (form == null || array(form, "passengerList").isEmpty()) {
            return result(-1, "请选择乘客", null);
        }
        if (form.getString("userMobile") == null || form.getString("userMobile").isEmpty()) {
            return result(-1, "请填写联系手机", null);
        }
        JSONObject user = BaseHandlers.userOrNull(request, store);
        if (user == null) {
            return result(-96, "请先登录", null);
        }
        String orderNumber = TrainAgentHandlers.keepNewOrder("JL", form, request.getJSONObject("train"), user, store);
        return result(1, "", new JSONObject(true).fluentPut("orderNumber", orderNumber).fluentPut("isNeedPay", false));
    }

    private static JSONObject result(int code, String message, JSONObject returnValue) {
        return Reply.ok(new JSONObject(true).fluentPut("code", code).fluentPut("message", message)
                .fluentPut("returnValue", returnValue));
    }

    /** The seckill of a grab order: the ticket is got when the order's train has tickets of its seat left. */
    static JSONObject startMelleRix(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject detail = request.getJSONObject("orderDetail");
        JSONObject info = detail == null ? null : detail.getJSONObject("orderInfo");
        if (info == null) {
            throw TrainHandlers.refusal("缺少抢票订单");
        }
        JSONObject query = new JSONObject(true).fluentPut("from", info.getJSONObject("fromStation"))
                .fluentPut("to", info.getJSONObject("toStation")).fluentPut("date", info.getString("leaveDate"))
                .fluentPut("trainNo", info.getString("trainNo"));
        for (JSONObject trip : TrainHandlers.trips(query, store)) {
            for (Object seat : trip.getJSONArray("seats")) {
                JSONObject s = (JSONObject) seat;
                if (s.getString("name").equals(info.getString("seatType")) && s.getIntValue("amount") > 0) {
                    String orderNumber = "JL" + store.newId();
                    store.add("train_agent_orders", new JSONObject(true).fluentPut("orderNumber", orderNumber)
                            .fluentPut("orderType", "JL").fluentPut("orderInfo", info).fluentPut("train", trip));
                    return Reply.ok(new JSONObject(true).fluentPut("orderNumber", orderNumber));
                }
            }
        }
        throw TrainHandlers.refusal("暂未抢到票，将继续为您抢票");
    }
}

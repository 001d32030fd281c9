// Part of the backend stand-in: the train service methods ("train/...") that the train module's
// screens call beyond TrainHandlers: the ticket office account's profile (train_accounts, one per
// signed-in user) and what a train's page asks about a train and seat (how it is booked, the
// agent's service package, a longer ride to buy, flights of the same cities, the resign booking),
// the agent's orders of the signed-in user (train_agent_orders: list, detail, cancel, delete, return
// a ticket) and the agent's ticket delivery and cloud grab rate.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

final class TrainScreenHandlers {
    private TrainScreenHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "getUserInfo", (r, s) -> Reply.ok(account(r, s)));
        server.register("train", "updateUserInfo", TrainScreenHandlers::updateUserInfo);
        server.register("train", "queryBookType", TrainScreenHandlers::bookType);
        server.register("train", "queryExcessFare", TrainScreenHandlers::excessFare);
        server.register("train", "queryRouteRecommend", TrainScreenHandlers::routeRecommend);
        server.register("train", "requestResignOrder", TrainScreenHandlers::requestResignOrder);
        server.register("trainAgentOrder", "getOrderList", TrainScreenHandlers::agentOrders);
        server.register("trainAgentOrder", "getOrderDetail", (r, s) -> Reply.ok(agentOrder(r, s)));
        server.register("trainAgentOrder", "cancelOrder", TrainScreenHandlers::cancelAgentOrder);
        server.register("trainAgentOrder", "deleteOrder", TrainScreenHandlers::deleteAgentOrder);
        server.register("trainAgentOrder", "returnTicket", TrainScreenHandlers::returnAgentTicket);
        server.register("trainDeliver", "getDeliverByAreaId", TrainScreenHandlers::deliverToArea);
        server.register("trainDeliver", "getJLSuccessRate", TrainScreenHandlers::cloudGrabRate);
        server.register("trainDeliver", "getScenceInfos", (r, s) -> Reply.ok(agentOrder(r, s).getJSONArray("scenes")));
    }

    /** The ticket office account of the signed-in user. */
    static JSONObject account(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        JSONObject account = store.first("train_accounts", a -> userId.equals(a.getString("userID")));
        if (account == null) {
            throw TrainHandlers.refusal("请先登录12306账号");
        }
        return account;
    }

    /** Writes the account holder's new data over the account; login and verification stay. */
    static JSONObject updateUserInfo(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject account = account(request, store);
        JSONObject user = request.getJSONObject("user");
        if (user == null || user.getString("name") == null || user.getString("name").trim().isEmpty()) {
            throw TrainHandlers.refusal("姓名不能为空");
        }
        String mobile = user.getString("mobile");
        if (mobile != null && !mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            throw TrainHandlers.refusal("请输入有效的11位手机号码");
        }
        for (String key : user.keySet()) {
            if (!key.equals("userID") && !key.equals("login") && !key.equals("password") && !key.equals("status")
                    && !key.equals("status_name")) {
                account.put(key, user.get(key));
            }
        }
        return Reply.ok(account);
    }

    // ---- a train's page

    /** The seeded train of the request's train (by its code). */
    static JSONObject seedTrain(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject train = request.getJSONObject("train");
        String code = train == null ? null : train.getString("code");
        JSONObject seed = code == null ? null : store.first("trains", t -> code.equals(t.getString("code")));
        if (seed == null) {
            throw TrainHandlers.refusal("没有找到该车次");
        }
        return seed;
    }

    /** The seeded seat of the request's seat (by its name), or null. */
    static JSONObject seedSeat(JSONObject train, JSONObject seat) {
        return seat == null ? null : TrainHandlers.seatOf(train, seat.getString("name"));
    }

    /**
     * Type 2 (grab) when the seat has no tickets; with tickets, by the signed-in user's ticket
     * office account: 1 (book now) on a verified account (status 1), 3 (the account's form, ZL) on
     * one not verified yet, 4 (the agent's form, DG) when the user has none.
     */
    static JSONObject bookType(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject seat = seedSeat(seedTrain(request, store), request.getJSONObject("seat"));
        if (seat == null) {
            throw TrainHandlers.refusal("请选择席别");
        }
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        JSONObject account = store.first("train_accounts", a -> userId.equals(a.getString("userID")));
        int amount = seat.getIntValue("amount");
        int type = amount <= 0 ? 2 : account == null ? 4 : account.getIntValue("status") == 1 ? 1 : 3;
        String[] tips = {"余票" + amount + "张", "已无余票，可抢票", "12306账号核验通过后即可购票", "未绑定12306账号，由代购为您购票"};
        return Reply.ok(new JSONObject(true).fluentPut("type", type).fluentPut("inWork", true)
                .fluentPut("tips", tips[type - 1]));
    }


    /**
     * A longer ride to buy when the train goes on past the query's destination: to its terminus,
     * with the query for it; no content when the destination is the terminus.
     */
    static JSONObject excessFare(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONArray stops = seedTrain(request, store).getJSONArray("stops");
        JSONObject query = request.getJSONObject("query");
        JSONObject train = request.getJSONObject("train");
        JSONObject terminus = stops.getJSONObject(stops.size() - 1);
        JSONObject reply = new JSONObject(true);
        if (query != null && !terminus.getString("code").equals(train.getString("to"))) {
            JSONObject longer = (JSONObject) query.clone();
            longer.put("to", new JSONObject(true).fluentPut("name", terminus.getString("name"))
                    .fluentPut("code", terminus.getString("code")));
            longer.put("trainNo", train.getString("code"));
            reply.put("content", "本车次终点站为" + terminus.getString("name") + "，买长乘短更易购票");
            reply.put("trainQuery", longer);
        }
        return Reply.ok(reply);
    }

    /** Flights between the cities of the train's stations on its day. */
    static JSONObject routeRecommend(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject train = request.getJSONObject("train");
        if (train == null) {
            throw TrainHandlers.refusal("缺少车次");
        }
        String from = train.getString("from_name");
        String to = train.getString("to_name");
        int weekday = TrainHandlers.date(train.getString("departure_date")).getDayOfWeek().getValue();
        JSONArray routes = new JSONArray();
        for (JSONObject flight : store.all("flights")) {
            if (from != null && to != null && from.startsWith(flight.getString("departCityName"))
                    && to.startsWith(flight.getString("arriveCityName"))
                    && flight.getJSONArray("weekdays").contains(weekday)) {
                routes.add(new JSONObject(true).fluentPut("title", flight.getString("flightNumber") + " "
                                + flight.getString("airlineName"))
                        .fluentPut("desc", flight.getString("departTime") + "-" + flight.getString("arriveTime"))
                        .fluentPut("price", "¥" + flight.getString("price")).fluentPut("tag", "飞机"));
            }
        }
        return Reply.ok(routes);
    }

    /** The resign booking: the new train and seat wait for the passengers of the tickets resigned. */
    static JSONObject requestResignOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONArray tickets = request.getJSONArray("tickets");
        if (tickets == null || tickets.isEmpty()) {
            throw TrainHandlers.refusal("请选择要改签的车票");
        }
        JSONObject reply = TrainHandlers.requestOrder(request, store);
        JSONArray passengers = new JSONArray();
        for (Object ticket : tickets) {
            JSONObject passenger = ((JSONObject) ticket).getJSONObject("passenger");
            if (passenger != null) {
                passengers.add(passenger);
            }
        }
        reply.getJSONObject("data").put("passengers", passengers);
        return reply;
    }

    // ---- the agent's orders

    static JSONObject agentOrders(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        return Reply.ok(store.find("train_agent_orders", o -> userId.equals(o.getString("userID"))
                && o.getIntValue("deleteFlag") != 2));
    }

    /** The signed-in user's agent order of the request's orderNumber. */
    static JSONObject agentOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        String number = request.getString("orderNumber");
        JSONObject order = store.first("train_agent_orders", o -> userId.equals(o.getString("userID"))
                && number != null && number.equals(o.getString("orderNumber")) && o.getIntValue("deleteFlag") != 2);
        if (order == null) {
            throw TrainHandlers.refusal("订单不存在");
        }
        return order;
    }

    /** An order that can be cancelled (cancelFlag 1) is cancelled; it may then be deleted. */
    static JSONObject cancelAgentOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = agentOrder(request, store);
        if (order.getIntValue("cancelFlag") != 1) {
            throw TrainHandlers.refusal("该订单不能取消");
        }
        order.fluentPut("cancelFlag", 0).fluentPut("payFlag", 0).fluentPut("deleteFlag", 1)
                .put("orderStatusDesc", "已取消");
        return Reply.ok("订单已取消");
    }

    /** An order that can be deleted (deleteFlag 1) leaves the user's list. */
    static JSONObject deleteAgentOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = agentOrder(request, store);
        if (order.getIntValue("deleteFlag") != 1) {
            throw TrainHandlers.refusal("该订单不能删除");
        }
        order.put("deleteFlag", 2);
        return Reply.ok("订单已删除");
    }

    /** Returns a ticket of the order that is not returned yet. */
    static JSONObject returnAgentTicket(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = agentOrder(request, store);
        String ticketId = request.getString("ticketId");
        JSONArray tickets = order.getJSONArray("tickets");
        for (int i = 0; tickets != null && i < tickets.size(); i++) {
            JSONObject ticket = tickets.getJSONObject(i);
            if (ticketId.equals(ticket.getString("ticketId"))) {
                if ("已退票".equals(ticket.getString("ticketStatus"))) {
                    throw TrainHandlers.refusal("该车票已退");
                }
                ticket.put("ticketStatus", "已退票");
                return Reply.ok("退票申请已提交");
            }
        }
        throw TrainHandlers.refusal("车票不存在");
    }

    // ---- delivery and the cloud grab

    static LocalDateTime departure(String text) throws BackendServer.ServiceException {
        try {
            return LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (RuntimeException e) {
            throw TrainHandlers.refusal("出发时间不正确: " + text);
        }
    }

    /** Tickets are delivered when the train leaves two days or more from now; sooner costs more. */
    static JSONObject deliverToArea(JSONObject request, Store store) throws BackendServer.ServiceException {
        if (request.getString("areaId") == null || request.getString("areaId").isEmpty()) {
            throw TrainHandlers.refusal("请选择配送地区");
        }
        long days = ChronoUnit.DAYS.between(LocalDateTime.now(), departure(request.getString("departureDateTime")));
        if (days < 2) {
            throw TrainHandlers.refusal("发车前2天内不能送票");
        }
        return Reply.ok(new JSONObject(true).fluentPut("deliverPrice", days < 4 ? 30 : 20)
                .fluentPut("deliverDescription", "预计" + (days - 1) + "天内送达"));
    }

    /**
     * The cloud grab's success rate: higher with a longer grab, flexible times and a higher
     * package price, lower for more passengers.
     */
    static JSONObject cloudGrabRate(JSONObject request, Store store) {
        double rate = 40 + Math.min(request.getIntValue("keepTime"), 48) / 2.0
                + (request.getBooleanValue("fromTimeFlexible") ? 8 : 0) + (request.getBooleanValue("toTimeFlexible") ? 8 : 0)
                + Math.min(request.getDoubleValue("packagePrice"), 40) / 4
                - 5 * (Math.max(request.getIntValue("passengerCount"), 1) - 1);
        int percent = (int) Math.max(5, Math.min(95, rate));
        boolean flexible = request.getBooleanValue("fromTimeFlexible") || request.getBooleanValue("toTimeFlexible");
        return Reply.ok(new JSONObject(true).fluentPut("successRate", percent / 100.0)
                .fluentPut("successRateReport", "预计抢票成功率" + percent + "%").fluentPut("isUpRate", flexible));
    }
}

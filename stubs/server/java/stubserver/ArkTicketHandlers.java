// Part of the backend stand-in: the ark server's return of an order's tickets ("arkTicket/..."): the rule
// of online returns (ark_refund_rules, its first row: a time window of the day and the hours before
// departure it closes), the tickets of the signed-in ark account's orders (ark_tickets, by orderId and
// the account's login; a paid order of ark_orders gets its tickets there when first asked) and the
// application for the return of those that may be returned.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Objects;

final class ArkTicketHandlers {
    private static final String RULES = "ark_refund_rules";
    private static final String TICKETS = "ark_tickets";

    private ArkTicketHandlers() {
    }

    static void register(BackendServer server) {
        server.register("arkTicket", "queryRefundRule", (r, s) -> Reply.ok(s.all(RULES).get(0)));
        server.register("arkTicket", "queryReturnTickets", (r, s) -> Reply.ok(tickets(r, s)));
        server.register("arkTicket", "submitReturnTicket", ArkTicketHandlers::submit);
    }

    private static List<JSONObject> tickets(JSONObject request, Store store) throws BackendServer.ServiceException {
        String login = BusArkHandlers.arkUser(request, store).getString("login");
        String orderId = request.getString("orderId");
        List<JSONObject> tickets = store.find(TICKETS, t -> login.equals(t.getString("login")) && Objects.equals(orderId, t.getString("orderId")));
        JSONObject order = store.first(ArkHandlers.ORDERS, o -> login.equals(o.getString("login")) && Objects.equals(orderId, o.getString("orderId")));
        if (tickets.isEmpty() && order != null && ArkHandlers.state(order, store) == ArkHandlers.TICKETED) {
            JSONArray issued = order.getJSONArray("tickets");
            for (int i = 0; i < issued.size(); i++) {
                tickets.add(store.add(TICKETS, ticketOf(order, issued.getJSONObject(i), i)));
            }
        }
        return tickets;
    }

    /** The i-th ticket of an ark order the server booked and that was paid, in its seat as the order's detail shows it. */
    private static JSONObject ticketOf(JSONObject order, JSONObject issued, int i) {
        String seat = String.join("", ArkHandlers.seat(order, i));
        boolean child = String.valueOf(issued.getString("ticketType")).contains("儿童");
        return new JSONObject(true).fluentPut("orderId", order.getString("orderId")).fluentPut("login", order.getString("login"))
                .fluentPut("ticketId", i).fluentPut("ticketType", child ? "C" : "M").fluentPut("passengerName", issued.getString("name"))
                .fluentPut("childRemark", child ? issued.getString("ticketType") : "").fluentPut("seat", seat)
                .fluentPut("price", issued.getDoubleValue("price")).fluentPut("fromStation", order.getString("fromStation"))
                .fluentPut("toStation", order.getString("toStation")).fluentPut("endStation", order.getString("toStation"))
                .fluentPut("departureDate", order.getString("date").replace("-", "")).fluentPut("departureTime", order.getString("startTime"))
                .fluentPut("arrivalTime", order.getString("endTime")).fluentPut("statusText", "已出票").fluentPut("refundStatus", "可退票")
                .fluentPut("refundable", true).fluentPut("refundApplied", false);
    }

    /** Applies ("F") for the return of the order's tickets that may be returned, within the rule; the reply counts them. */
    private static JSONObject submit(JSONObject request, Store store) throws BackendServer.ServiceException {
        if (!"F".equals(request.getString("action"))) {
            throw new BackendServer.ServiceException(-1, "不支持的退票操作");
        }
        JSONObject rule = store.all(RULES).get(0);
        LocalDateTime departure;
        try {
            departure = LocalDateTime.parse(request.getString("departureDateTime"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (DateTimeParseException | NullPointerException e) {
            throw new BackendServer.ServiceException(-1, "发车时间不正确");
        }
        LocalDateTime now = LocalDateTime.now();
        if (now.toLocalTime().isBefore(LocalTime.parse(rule.getString("startTime")))
                || now.toLocalTime().isAfter(LocalTime.parse(rule.getString("endTime")))
                || !now.isBefore(departure.minusHours(rule.getIntValue("hoursBefore")))) {
            throw new BackendServer.ServiceException(-1, "现在不能在线退票");
        }
        int count = 0;
        for (JSONObject ticket : tickets(request, store)) {
            if (ticket.getBooleanValue("refundable") && !ticket.getBooleanValue("refundApplied")) {
                ticket.put("refundApplied", true);
                ticket.put("refundable", false);
                ticket.put("refundStatus", "退票处理中");
                count++;
            }
        }
        if (count == 0) {
            throw new BackendServer.ServiceException(-1, "没有可退的车票");
        }
        return Reply.ok(count);
    }
}

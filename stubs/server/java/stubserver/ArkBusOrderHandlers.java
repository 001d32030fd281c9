// Part of the backend stand-in: the ark app's bus orders (service "arkBus"): booking seats of a bus
// of the day's search for the signed-in account (the seats a line has, less those its live orders of
// that day hold), the order's detail in its state now, cancelling an unpaid order, and the Alipay
// payment notice. Orders are kept in ark_bus_orders. As for the ark's train orders, an order is paid
// only when a test sets it in the store ("payments": {orderNumber, paid}); the payment notice is
// recorded (ark_alipay_notifies) and pays nothing.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import stubserver.BackendServer.ServiceException;

/**
 * Every handler here resolves the caller's ark account through BusArkHandlers.arkAccount, directly
 * or via orderOf, before it reads or writes an order, and turns any rejected request into a
 * ServiceException built by refusal.
 */
final class ArkBusOrderHandlers {
    static final String ORDERS = "ark_bus_orders";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ArkBusOrderHandlers() {
    }

    static void register(BackendServer server) {
        server.register("arkBus", "submitOrder", ArkBusOrderHandlers::submitOrder);
        // Detail lookups go through orderOf, so only an order of the signed-in account is
        // rendered; detailOf then works out its state at the moment of the call.
        server.register("arkBus", "getOrderDetail", (r, s) -> Reply.ok(detailOf(orderOf(r, s), s)));
        server.register("arkBus", "cancelOrder", ArkBusOrderHandlers::cancelOrder);
        server.register("arkBus", "notifyAlipayPay", ArkBusOrderHandlers::notifyAlipayPay);
    }

    private static ServiceException refusal(String message) {
        return new ServiceException(-1, message);
    }

    private static boolean unpaid(JSONObject order, Store store) {
        // Because state checks the cancelled flag first, a cancelled order is never unpaid here,
        // whatever ArkHandlers.state would say of it.
        return state(order, store).equals("待支付");
    }

    /** 已取消, 已出票 (once paid), 已过期 (unpaid past the pay time) or 待支付, as for the ark's train orders. */
    private static String state(JSONObject order, Store store) {
        // The cancelled flag wins over the pay state, so an order that a test marks paid after it
        // was cancelled still reads 已取消.
        return order.getBooleanValue("cancelled") ? "已取消" : ArkHandlers.stateName(ArkHandlers.state(order, store));
    }

    /** The seats of the bus's day that orders still hold (unpaid in time, or paid). */
    private static int seatsHeld(Store store, JSONObject bus, String date) {
        // Only orders in 待支付 or 已出票 hold seats; cancelled and expired orders stay in the store but
        // free their seats. Example: one unpaid order of 3 passengers and one cancelled order of 2
        // on the same bus and day give 3.
        int held = 0;
        // An order counts against a bus when busNumber, fromStationName and ticketDate all match;
        // the destination is not compared.
        for (JSONObject order : store.find(ORDERS, o -> o.getString("busNumber").equals(bus.getString("busNumber"))
                && o.getString("fromStationName").equals(bus.getString("fromStationName")) && o.getString("ticketDate").equals(date))) {
            String state = state(order, store);
            held += state.equals("待支付") || state.equals("已出票") ? order.getJSONArray("passengers").size() : 0;
        }
        return held;
    }

    /** Books the seats of the order's passengers ("name;passport type;passport code") on the bus of the day's search. */
    private static JSONObject submitOrder(JSONObject request, Store store) throws ServiceException {
        // The account is resolved first, so a request that fails the account check never reaches
        // the bus search.
        JSONObject user = BusArkHandlers.arkAccount(request, store);
        String date = request.getString("ticketDate");
        // The query carries the keys searchBusLines reads, so the bus must appear in that day's
        // search; a bus it does not list is refused as 该车次已停售.
        JSONObject query = new JSONObject().fluentPut("fromCity", request.getString("fromCityName"))
                .fluentPut("toCity", request.getString("toCityName")).fluentPut("fromDate", date);
        JSONObject bus = null;
        JSONArray buses = BusOrderHandlers.searchBusLines(query, store).getJSONArray("data");
        // The search stops at the first line matching both busNumber and fromStationName.
        for (int i = 0; i < buses.size() && bus == null; i++) {
            JSONObject found = buses.getJSONObject(i);
            if (found.getString("busNumber").equals(request.getString("busNumber"))
                    && found.getString("fromStationName").equals(request.getString("fromStationName"))) {
                bus = found;
            }
        }
        if (bus == null) {
            throw refusal("该车次已停售");
        }
        JSONArray identities = request.getJSONArray("identityInfo");
        // An order must hold 1 to orderTicketCount passengers; with orderTicketCount 5, six
        // identities are refused.
        if (identities == null || identities.isEmpty() || identities.size() > bus.getIntValue("orderTicketCount")) {
            throw refusal("每个订单可购买1至" + bus.getIntValue("orderTicketCount") + "张车票");
        }
        String mobile = request.getString("contactMobile");
        // The mobile must be 11 digits starting with 1, e.g. 13800000000.
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw refusal("请输入正确的手机号");
        }
        // supportPassengerTypes lists the accepted document types separated by "|".
        List<String> documents = Arrays.asList(bus.getString("supportPassengerTypes").split("\\|"));
        JSONArray passengers = new JSONArray();
        for (int i = 0; i < identities.size(); i++) {
            // The limit -1 keeps trailing empty fields, so "Name;type;" splits into 3 parts with
            // an empty code and is refused as incomplete, rather than splitting into 2 parts.
            String[] identity = identities.getString(i).split(";", -1);
            if (identity.length != 3 || identity[0].isEmpty() || identity[2].isEmpty()) {
                throw refusal("乘车人信息不完整");
            }
            // The type may be empty, but it then has to be listed in supportPassengerTypes like
            // any other.
            if (!documents.contains(identity[1])) {
                throw refusal("该车次不支持" + identity[1] + "购票");
            }
            passengers.add(new JSONObject(true).fluentPut("name", identity[0]).fluentPut("passportType", identity[1])
                    .fluentPut("passportCode", identity[2]));
        }
        // Stock is checked only after every identity has passed. Example: ticketCount 10 with 8
        // seats held leaves 2, so a 3-passenger order is refused with 余票不足.
        if (passengers.size() > bus.getIntValue("ticketCount") - seatsHeld(store, bus, date)) {
            throw refusal("余票不足");
        }
        JSONObject order = new JSONObject(true);
        // The order number is "B" followed by the store's next id.
        order.put("orderNumber", "B" + store.newId());
        order.put("login", user.getString("login"));
        // The bus's fields are copied into the order at booking, so the detail reads them from the
        // order rather than from the search.
        for (String key : new String[]{"busNumber", "fromCityName", "toCityName", "fromStationName", "toStationName",
                "fromTime", "toTime", "fullPrice", "fromStationAddress", "fromStationPhoneNumber"}) {
            order.put(key, bus.getString(key));
        }
        order.put("ticketDate", date);
        order.put("passengers", passengers);
        for (String key : new String[]{"contactName", "contactMobile", "contactPaperType", "contactPaperNum"}) {
            order.put(key, request.getString(key));
        }
        // BigDecimal keeps the fare exact: fullPrice "45.50" for 2 passengers gives "91.00".
        order.put("totalFee", new BigDecimal(bus.getString("fullPrice")).multiply(BigDecimal.valueOf(passengers.size())).toPlainString());
        // created is the base of lastPayDateTime and is passed, inside the order, to
        // ArkHandlers.state when it decides the pay state.
        order.put("created", System.currentTimeMillis());
        store.add(ORDERS, order);
        return Reply.ok(new JSONObject(true).fluentPut("orderNumber", order.getString("orderNumber")));
    }

    /** The account's bus order the request's orderNumber names. */
    private static JSONObject orderOf(JSONObject request, Store store) throws ServiceException {
        String login = BusArkHandlers.arkAccount(request, store).getString("login");
        String number = request.getString("orderNumber");
        // The login must match as well as the number, so another account's order number is
        // answered as not found.
        JSONObject order = store.first(ORDERS, o -> login.equals(o.getString("login")) && o.getString("orderNumber").equals(number));
        if (order == null) {
            throw refusal("没有找到该订单");
        }
        return order;
    }

    /**
     * Times are shown in the server's default zone.
     */
    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    /**
     * One key/value row of the fetcher block.
     */
    private static JSONObject line(String k, String v) {
        return new JSONObject(true).fluentPut("k", k).fluentPut("v", v);
    }

    /** The order as the app's BusOrderDetailModel reads it. */
    private static JSONObject detailOf(JSONObject order, Store store) {
        // unpaid is computed once and drives canPay, canCancel and payId together, so the three
        // always agree.
        boolean unpaid = unpaid(order, store);
        JSONObject detail = new JSONObject(true);
        detail.put("orderNumber", order.getString("orderNumber"));
        detail.put("orderState", state(order, store));
        detail.put("canPay", unpaid ? 1 : 0);
        detail.put("canCancel", unpaid ? 1 : 0);
        // While unpaid, the order number itself serves as the pay id; otherwise payId is empty.
        detail.put("payId", unpaid ? order.getString("orderNumber") : "");
        // The pay deadline, created plus ArkHandlers.PAY_MILLIS, is shown whatever the state.
        detail.put("lastPayDateTime", time(order.getLongValue("created") + ArkHandlers.PAY_MILLIS));
        detail.put("orderDateTime", time(order.getLongValue("created")));
        detail.put("totalFeeTitle", "订单总额");
        detail.put("totalFee", order.getString("totalFee"));
        detail.put("ticketDate", order.getString("ticketDate"));
        detail.put("ticketFromTime", order.getString("fromTime"));
        detail.put("ticketToTime", order.getString("toTime"));
        for (String key : new String[]{"busNumber", "fromCityName", "toCityName", "fromStationName", "toStationName"}) {
            detail.put(key, order.getString(key));
        }
        detail.put("servicePhone", order.getString("fromStationPhoneNumber"));
        detail.put("servicePhoneTitle", "车站电话 " + order.getString("fromStationPhoneNumber"));
        JSONArray tickets = new JSONArray();
        // One ticket per passenger, each a full-price ticket at the order's fullPrice.
        for (Object kept : order.getJSONArray("passengers")) {
            JSONObject passenger = (JSONObject) kept;
            tickets.add(new JSONObject(true).fluentPut("ticketType", "全价票").fluentPut("ticketPrice", order.getString("fullPrice"))
                    .fluentPut("identityName", passenger.getString("name")).fluentPut("identityType", passenger.getString("passportType"))
                    .fluentPut("identityCode", passenger.getString("passportCode")));
        }
        detail.put("ticketInfo", tickets);
        JSONArray fetcher = new JSONArray();
        fetcher.add(line("取票人", order.getString("contactName")));
        // This row is keyed by the contact's document type, with the document number as its value.
        fetcher.add(line(order.getString("contactPaperType"), order.getString("contactPaperNum")));
        fetcher.add(line("手机号", order.getString("contactMobile")));
        fetcher.add(line("取票地点", order.getString("fromStationAddress")));
        detail.put("fetcherInfo", fetcher);
        return detail;
    }

    /** Cancels the account's unpaid bus order: its seats are free again. */
    private static JSONObject cancelOrder(JSONObject request, Store store) throws ServiceException {
        JSONObject order = orderOf(request, store);
        // Only a 待支付 order can be cancelled; a repeated cancel answers 订单已取消，不能取消.
        if (!unpaid(order, store)) {
            throw refusal("订单" + state(order, store) + "，不能取消");
        }
        // The order is flagged rather than removed, so state reports 已取消 and seatsHeld stops
        // counting its passengers.
        order.put("cancelled", true);
        // cancelTime is stored exactly as the request sends it.
        order.put("cancelTime", request.getString("cancelTime"));
        return Reply.ok(null).fluentPut("message", "订单已取消");
    }

    private static JSONObject notifyAlipayPay(JSONObject request, Store store) throws ServiceException {
        JSONObject order = orderOf(request, store);
        String tradeNo = request.getString("tradeNo");
        // A notice without a trade number is refused before anything is recorded.
        if (tradeNo == null || tradeNo.isEmpty()) {
            throw refusal("交易号不能为空");
        }
        // The notice is only appended to ark_alipay_notifies; the order is left unchanged, so its
        // state stays whatever ArkHandlers.state reports.
        store.add("ark_alipay_notifies", new JSONObject(true).fluentPut("orderNumber", order.getString("orderNumber"))
                .fluentPut("tradeNo", tradeNo).fluentPut("payType", request.getString("payType"))
                .fluentPut("result", request.getString("result")).fluentPut("time", System.currentTimeMillis()));
        return Reply.ok("已收到支付通知");
    }
}

// Part of the backend stand-in: the train service ("train/...") and the rule methods ("rule/...") of
// MonitorService. Seeded trains (trains.json) run on the weekdays they list (1 Monday .. 7 Sunday) and
// stop at their stations; a trip's times, duration and seat prices (rate per km) are computed from the
// stops asked for. Orders (train_orders), passengers (train_passengers) and grab tasks (train_monitors)
// are kept in the store; a booking (requestOrder) waits in train_bookings until it is submitted.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Answers train and rule calls from the seeded trains and from lists kept in the store, refusing
 * bad input with a ServiceException of code -1, or SEAT_LOST when a booked seat ran short.
 * Searches match the query's stations in stop order, return nothing for past days, skip days a
 * train does not run, and build each trip's times and km-based prices; the detail, refresh and
 * grab-task lookups reuse that search. requestOrder must come first: it keeps one booking, which
 * submitOrder uses up, lowering the seeded seat count and adding an unpaid order. Passengers are
 * keyed by id_no and grab tasks by monitorId.
 */
final class TrainHandlers {
    static final int PAGE_SIZE = 10;
    /** Order states: ticketed, to be paid, cancelled. */
    static final int TICKETED = 0;
    static final int UNPAID = 1;
    static final int CANCELLED = 2;
    /** Monitor states (Monitor.STATUS_*). */
    static final int MONITOR_STOPPED = 0;
    static final int MONITOR_RUNNING = 2;
    /** The seat was sold out meanwhile: the booking form offers to grab it. */
    static final int SEAT_LOST = 991311;

    private TrainHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "queryTrains", TrainHandlers::queryTrains);
        server.register("train", "searchTrains", TrainHandlers::queryTrains);
        server.register("train", "querySeatInfo", TrainHandlers::queryTrains);
        server.register("train", "queryTrain", TrainHandlers::queryTrain);
        server.register("train", "queryTrainDetail", TrainHandlers::queryTrain);
        server.register("train", "refreshTrainDetail", TrainHandlers::refreshTrain);
        server.register("train", "queryStopStations", TrainHandlers::stopStations);
        server.register("train", "queryMonitorTrains", TrainHandlers::monitorTrains);
        server.register("train", "requestOrder", TrainHandlers::requestOrder);
        server.register("train", "submitOrder", (r, s) -> submitOrder(r, s, "T6"));
        server.register("train", "createOrder", (r, s) -> submitOrder(r, s, "TB"));
        server.register("train", "queryOrderDetail", TrainHandlers::orderDetail);
        server.register("train", "checkOrderStatus", TrainHandlers::orderDetail);
        server.register("train", "queryT6Orders", (r, s) -> orders(r, s, "T6"));
        server.register("train", "queryTBOrders", (r, s) -> orders(r, s, "TB"));
        server.register("train", "cancelOrder", TrainHandlers::cancelOrder);
        server.register("train", "refundTicket", TrainHandlers::refundTicket);
        server.register("train", "getPassengers", (r, s) -> Reply.ok(s.all("train_passengers")));
        server.register("train", "queryPassenger", TrainHandlers::queryPassenger);
        server.register("train", "savePassenger", TrainHandlers::savePassenger);
        server.register("train", "deletePassenger", TrainHandlers::deletePassenger);
        server.register("train", "saveMonitor", TrainHandlers::saveMonitor);
        server.register("train", "getMonitor", TrainHandlers::getMonitor);
        server.register("train", "stopMonitor", TrainHandlers::stopMonitor);
        server.register("train", "removeMonitor", TrainHandlers::removeMonitor);
        server.register("rule", "creat_order", TrainHandlers::ruleCreateOrder);
        server.register("rule", "pre_hold_seat", TrainHandlers::rulePreHoldSeat);
    }

    static BackendServer.ServiceException refusal(String message) {
        return new BackendServer.ServiceException(-1, message);
    }

    // ---- trains

    private static boolean isStation(JSONObject stop, JSONObject station) {
        if (station == null) {
            return false;
        }
        String code = station.getString("code");
        return code != null && !code.isEmpty() ? code.equals(stop.getString("code"))
                : Objects.equals(station.getString("name"), stop.getString("name"));
    }

    private static int stopIndex(JSONArray stops, JSONObject station, int from) {
        for (int i = from; i < stops.size(); i++) {
            if (isStation(stops.getJSONObject(i), station)) {
                return i;
            }
        }
        return -1;
    }

    static LocalDate date(String text) throws BackendServer.ServiceException {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException | NullPointerException e) {
            throw refusal("日期格式不正确: " + text);
        }
    }

    /** The trip of a seeded train from one stop to a later one on a day, as the app's Train reads it. */
    static JSONObject trip(JSONObject train, int from, int to, LocalDate day) {
        JSONArray stops = train.getJSONArray("stops");
        JSONObject start = stops.getJSONObject(from);
        JSONObject end = stops.getJSONObject(to);
        int days = end.getIntValue("day") - start.getIntValue("day");
        LocalTime depart = LocalTime.parse(start.getString("depart"));
        LocalTime arrive = LocalTime.parse(end.getString("arrive"));
        JSONObject trip = new JSONObject(true);
        trip.put("code", train.getString("code"));
        trip.put("start", stops.getJSONObject(0).getString("code"));
        trip.put("end", stops.getJSONObject(stops.size() - 1).getString("code"));
        trip.put("from", start.getString("code"));
        trip.put("from_name", start.getString("name"));
        trip.put("to", end.getString("code"));
        trip.put("to_name", end.getString("name"));
        trip.put("departure_date", day.toString());
        trip.put("departure_time", start.getString("depart"));
        trip.put("arrival_date", day.plusDays(days).toString());
        trip.put("arrival_time", end.getString("arrive"));
        trip.put("lishi_value", days * 1440 + (arrive.toSecondOfDay() - depart.toSecondOfDay()) / 60);
        int km = end.getIntValue("km") - start.getIntValue("km");
        JSONArray seats = new JSONArray();
        for (Object item : train.getJSONArray("seats")) {
            JSONObject seed = (JSONObject) item;
            JSONObject seat = new JSONObject(true);
            seat.put("code", seed.getString("code"));
            seat.put("ztcode", seed.getString("ztcode"));
            seat.put("name", seed.getString("name"));
            seat.put("price", Math.round(seed.getDoubleValue("rate") * km * 10) / 10.0);
            seat.put("amount", seed.getIntValue("amount"));
            seats.add(seat);
        }
        trip.put("seats", seats);
        return trip;
    }

    /** The trips of the seeded trains from the query's station to its destination on its day. */
    static List<JSONObject> trips(JSONObject query, Store store) throws BackendServer.ServiceException {
        if (query == null) {
            throw refusal("缺少查询条件");
        }
        LocalDate day = date(query.getString("date"));
        List<JSONObject> found = new ArrayList<>();
        if (day.isBefore(LocalDate.now())) {
            return found;
        }
        JSONArray trainNums = query.getJSONArray("trainNums");
        String trainNo = query.getString("trainNo");
        for (JSONObject train : store.all("trains")) {
            String code = train.getString("code");
            JSONArray stops = train.getJSONArray("stops");
            int from = stopIndex(stops, query.getJSONObject("from"), 0);
            int to = from < 0 ? -1 : stopIndex(stops, query.getJSONObject("to"), from + 1);
            boolean wanted = (trainNums == null || trainNums.isEmpty() || trainNums.contains(code))
                    && (trainNo == null || trainNo.isEmpty() || trainNo.equals(code))
                    && (!query.getBooleanValue("gaotie") || code.matches("[GDC].*"));
            if (to > 0 && wanted && train.getJSONArray("weekdays").contains(day.getDayOfWeek().getValue())) {
                found.add(trip(train, from, to, day));
            }
        }
        return found;
    }

    static JSONObject queryTrains(JSONObject request, Store store) throws BackendServer.ServiceException {
        return Reply.ok(trips(request.getJSONObject("query"), store));
    }

    /** The train the query names (trainNo), or its only train. */
    static JSONObject queryTrain(JSONObject request, Store store) throws BackendServer.ServiceException {
        List<JSONObject> found = trips(request.getJSONObject("query"), store);
        if (found.size() != 1) {
            throw refusal(found.isEmpty() ? "没有找到该车次" : "请指定车次");
        }
        return Reply.ok(found.get(0));
    }

    /** The train given, again, with its seats as they are now. */
    static JSONObject refreshTrain(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject query = request.getJSONObject("query");
        JSONObject train = request.getJSONObject("train");
        if (query == null || train == null) {
            throw refusal("缺少车次");
        }
        query.put("trainNo", train.getString("code"));
        return queryTrain(request, store);
    }

    static JSONObject stopStations(JSONObject request, Store store) throws BackendServer.ServiceException {
        String trainNo = request.getString("trainNo");
        JSONObject train = store.first("trains", t -> t.getString("code").equals(trainNo));
        if (train == null) {
            throw refusal("没有找到该车次: " + trainNo);
        }
        JSONArray stations = new JSONArray();
        for (Object stop : train.getJSONArray("stops")) {
            JSONObject station = new JSONObject(true);
            station.put("name", ((JSONObject) stop).getString("name"));
            station.put("code", ((JSONObject) stop).getString("code"));
            stations.add(station);
        }
        return Reply.ok(stations);
    }

    /** The trains of a grab task's query, only those it watches when it names trains. */
    static JSONObject monitorTrains(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject monitor = request.getJSONObject("monitor");
        if (monitor == null) {
            throw refusal("缺少监控");
        }
        JSONArray codes = monitor.getJSONArray("trainCodes");
        List<JSONObject> trains = new ArrayList<>();
        for (JSONObject trip : trips(monitor.getJSONObject("tq"), store)) {
            if (codes == null || codes.isEmpty() || codes.contains(trip.getString("code"))) {
                trains.add(trip);
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("trains", trains);
        return Reply.ok(result);
    }

    // ---- booking and orders

    static JSONObject seatOf(JSONObject train, String seatName) {
        for (Object seat : train.getJSONArray("seats")) {
            if (((JSONObject) seat).getString("name").equals(seatName)) {
                return (JSONObject) seat;
            }
        }
        return null;
    }

    /** Keeps the booking of a seat of a train; the reply lists the passengers one can book for. */
    static JSONObject requestOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject train = request.getJSONObject("train");
        JSONObject seat = request.getJSONObject("seat");
        if (train == null || seat == null) {
            throw refusal("请选择车次和席别");
        }
        JSONObject seed = store.first("trains", t -> t.getString("code").equals(train.getString("code")));
        JSONObject seedSeat = seed == null ? null : seatOf(seed, seat.getString("name"));
        if (seedSeat == null || seedSeat.getIntValue("amount") <= 0) {
            throw refusal(seat.getString("name") + "已无余票");
        }
        store.remove("train_bookings", b -> true);
        JSONObject booking = new JSONObject(true);
        booking.put("train", train);
        booking.put("seat", seat);
        store.add("train_bookings", booking);
        JSONObject result = new JSONObject(true);
        result.put("passengers", store.all("train_passengers"));
        result.put("show_captcha", false);
        return Reply.ok(result);
    }

    /** Makes the order of the waiting booking for the passengers; the seats booked are taken from the train. */
    static JSONObject submitOrder(JSONObject request, Store store, String orderType)
            throws BackendServer.ServiceException {
        List<JSONObject> bookings = store.all("train_bookings");
        JSONArray passengers = request.getJSONArray("passengers");
        if (passengers == null || passengers.isEmpty()) {
            throw refusal("请选择乘客");
        }
        if (bookings.isEmpty()) {
            throw refusal("请重新选择车次");
        }
        JSONObject train = bookings.get(0).getJSONObject("train");
        JSONObject seat = bookings.get(0).getJSONObject("seat");
        JSONObject seed = store.first("trains", t -> t.getString("code").equals(train.getString("code")));
        JSONObject seedSeat = seatOf(seed, seat.getString("name"));
        if (seedSeat.getIntValue("amount") < passengers.size()) {
            throw new BackendServer.ServiceException(SEAT_LOST, seat.getString("name") + "余票不足");
        }
        seedSeat.put("amount", seedSeat.getIntValue("amount") - passengers.size());
        store.remove("train_bookings", b -> true);

        String id = store.newId();
        JSONArray tickets = new JSONArray();
        double total = 0;
        for (int i = 0; i < passengers.size(); i++) {
            JSONObject passenger = passengers.getJSONObject(i);
            JSONObject ticket = new JSONObject(true);
            ticket.put("sequence_no", "E" + id + "-" + (i + 1));
            ticket.put("type", passenger.getString("type") == null ? "1" : passenger.getString("type"));
            ticket.put("price", seat.getDoubleValue("price"));
            ticket.put("seat_name", seat.getString("name"));
            ticket.put("seat_type_name", seat.getString("name"));
            ticket.put("seat_number", String.format("05车%02dA号", i + 1));
            ticket.put("refundable", false);
            ticket.put("resignable", false);
            ticket.put("train", train);
            ticket.put("passenger", passenger);
            tickets.add(ticket);
            total += seat.getDoubleValue("price");
        }
        JSONObject order = new JSONObject(true);
        order.put("sequence_no", "E" + id);
        order.put("orderNumber", "T" + id);
        order.put("orderType", orderType);
        order.put("status", UNPAID);
        order.put("order_progress", "待支付");
        order.put("from_name", train.getString("from_name"));
        order.put("to_name", train.getString("to_name"));
        order.put("departure_at", train.getString("departure_date") + " " + train.getString("departure_time"));
        order.put("arrivalDate", train.getString("arrival_date"));
        order.put("payPrice", Math.round(total * 10) / 10.0);
        order.put("unPayAmount", tickets.size());
        order.put("pay_mode", "Y");
        order.put("canPay", true);
        order.put("canCancel", true);
        order.put("tickets", tickets);
        return Reply.ok(store.add("train_orders", order));
    }

    static JSONObject findOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject asked = request.getJSONObject("order");
        String sequence = asked == null ? null : asked.getString("sequence_no");
        String number = asked == null ? null : asked.getString("orderNumber");
        JSONObject order = store.first("train_orders",
                o -> sequence != null && sequence.equals(o.getString("sequence_no"))
                        || number != null && number.equals(o.getString("orderNumber")));
        if (order == null) {
            throw refusal("订单不存在");
        }
        return order;
    }

    static JSONObject orderDetail(JSONObject request, Store store) throws BackendServer.ServiceException {
        return Reply.ok(findOrder(request, store));
    }

    /** One page (from 1) of the orders of a kind, the newest first. */
    static JSONObject orders(JSONObject request, Store store, String orderType) {
        List<JSONObject> all = store.find("train_orders", o -> orderType.equals(o.getString("orderType")));
        List<JSONObject> page = new ArrayList<>();
        int first = (Math.max(1, request.getIntValue("page")) - 1) * PAGE_SIZE;
        for (int i = all.size() - 1 - first; i >= 0 && page.size() < PAGE_SIZE; i--) {
            page.add(all.get(i));
        }
        return Reply.ok(page);
    }

    static JSONObject cancelOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = findOrder(request, store);
        if (!order.getBooleanValue("canCancel")) {
            throw refusal("该订单不能取消");
        }
        order.put("status", CANCELLED);
        order.put("order_progress", "已取消");
        order.put("canCancel", false);
        order.put("canPay", false);
        order.put("unPayAmount", 0);
        return Reply.ok("订单已取消");
    }

    /** Refunds a ticketed ticket: it can be refunded or changed no more. */
    static JSONObject refundTicket(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject asked = request.getJSONObject("ticket");
        String sequence = asked == null ? null : asked.getString("sequence_no");
        for (JSONObject order : store.all("train_orders")) {
            for (Object item : order.getJSONArray("tickets")) {
                JSONObject ticket = (JSONObject) item;
                if (ticket.getString("sequence_no").equals(sequence)) {
                    if (!ticket.getBooleanValue("refundable")) {
                        throw refusal("该车票不能退票");
                    }
                    ticket.put("refundable", false);
                    ticket.put("resignable", false);
                    ticket.put("status_name", "已退票");
                    return Reply.ok("退票成功，退款" + ticket.getDoubleValue("price") + "元将退回原支付账户");
                }
            }
        }
        throw refusal("车票不存在");
    }

    // ---- passengers

    private static String idNo(JSONObject passenger) {
        return passenger == null ? null : passenger.getString("id_no");
    }

    static JSONObject queryPassenger(JSONObject request, Store store) throws BackendServer.ServiceException {
        String idNo = idNo(request.getJSONObject("passenger"));
        JSONObject passenger = store.first("train_passengers", p -> p.getString("id_no").equals(idNo));
        if (passenger == null) {
            throw refusal("乘客不存在");
        }
        return Reply.ok(passenger);
    }

    /** Adds a passenger (no original) or replaces the original one. */
    static JSONObject savePassenger(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject passenger = request.getJSONObject("passenger");
        String original = idNo(request.getJSONObject("original"));
        String idNo = idNo(passenger);
        if (idNo == null || idNo.isEmpty() || passenger.getString("name") == null) {
            throw refusal("请填写乘客姓名和证件号");
        }
        if (!idNo.equals(original)
                && store.first("train_passengers", p -> p.getString("id_no").equals(idNo)) != null) {
            throw refusal("该乘客已存在");
        }
        if (original != null && !store.remove("train_passengers", p -> p.getString("id_no").equals(original))) {
            throw refusal("乘客不存在");
        }
        return Reply.ok(store.add("train_passengers", passenger));
    }

    static JSONObject deletePassenger(JSONObject request, Store store) throws BackendServer.ServiceException {
        String idNo = idNo(request.getJSONObject("passenger"));
        if (!store.remove("train_passengers", p -> p.getString("id_no").equals(idNo))) {
            throw refusal("乘客不存在");
        }
        return Reply.ok(idNo);
    }

    // ---- grab tasks

    private static JSONObject findMonitor(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject asked = request.getJSONObject("monitor");
        String id = asked == null ? null : asked.getString("monitorId");
        JSONObject monitor = store.first("train_monitors", m -> m.getString("monitorId").equals(id));
        if (monitor == null) {
            throw refusal("监控不存在");
        }
        return monitor;
    }

    /**
     * The task with the payment it asks for (order "M" + its id): its speed packs at its pack price
     * for each of its passengers (a rescheduling task's tickets), due ("Y", with the speed-up and the
     * plain option) while it has packs that no payment paid.
     */
    private static JSONObject started(JSONObject monitor, Store store) {
        String orderNo = "M" + monitor.getString("monitorId");
        int packs = monitor.getIntValue("speedPacks");
        int passengers = Math.max(1, TrainMergeRobHandlers.size(monitor, monitor.getBooleanValue("resign") ? "tickets" : "passengers"));
        double price = Math.round(packs * monitor.getDoubleValue("packPrice") * passengers * 100) / 100.0;
        String packsText = packs + "个加速包，共" + price + "元";
        JSONObject speedUp = new JSONObject(true).fluentPut("payTitle", "加速抢票").fluentPut("payTypeCode", 1)
                .fluentPut("payDescribe", packsText).fluentPut("payProductDescribe", packsText).fluentPut("needPay", true)
                .fluentPut("isChecked", true).fluentPut("saleProductInfos", List.of(new JSONObject(true)
                        .fluentPut("productCode", "speed" + packs).fluentPut("payProductDescribe", packsText)
                        .fluentPut("isChecked", true)));
        JSONObject plain = new JSONObject(true).fluentPut("payTitle", "普通抢票").fluentPut("payTypeCode", 0)
                .fluentPut("payDescribe", "不购买加速包").fluentPut("payProductDescribe", "不购买加速包");
        boolean due = packs > 0 && !BaseHandlers.paid(store, orderNo);
        JSONObject response = new JSONObject(true);
        response.put("monitor", monitor);
        response.put("servicePay", new JSONObject(true).fluentPut("orderNo", orderNo).fluentPut("payFlag", due ? "Y" : "N")
                .fluentPut("payOptions", due ? List.of(speedUp, plain) : null));
        return Reply.ok(response);
    }

    /** Keeps the task (a new id for a new one) and starts it. */
    static JSONObject saveMonitor(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject monitor = request.getJSONObject("monitor");
        if (monitor == null || monitor.getJSONObject("tq") == null) {
            throw refusal("请填写出发和到达车站");
        }
        String id = monitor.getString("monitorId");
        if (id == null || id.isEmpty()) {
            monitor.put("monitorId", id = store.newId());
        }
        String monitorId = id;
        store.remove("train_monitors", m -> m.getString("monitorId").equals(monitorId));
        monitor.put("status", MONITOR_RUNNING);
        return started(store.add("train_monitors", monitor), store);
    }

    static JSONObject getMonitor(JSONObject request, Store store) throws BackendServer.ServiceException {
        return started(findMonitor(request, store), store);
    }

    static JSONObject stopMonitor(JSONObject request, Store store) throws BackendServer.ServiceException {
        findMonitor(request, store).put("status", MONITOR_STOPPED);
        return Reply.ok("监控已停止");
    }

    static JSONObject removeMonitor(JSONObject request, Store store) throws BackendServer.ServiceException {
        String id = findMonitor(request, store).getString("monitorId");
        store.remove("train_monitors", m -> m.getString("monitorId").equals(id));
        return Reply.ok(id);
    }

    // ---- rule methods: their input is "params", the page's kept values "context"

    private static JSONObject ruleResult(int code, String message, JSONObject returnValue) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("message", message);
        result.put("returnValue", returnValue);
        return Reply.ok(result);
    }

    /** Books an agent (delivery) order from the submitted order form and its train. */
    static JSONObject ruleCreateOrder(JSONObject request, Store store) {
        JSONObject params = request.getJSONObject("params");
        JSONObject form = params == null ? null : params.getJSONObject("submitOrder");
        JSONObject train = params == null ? null : params.getJSONObject("train");
        if (form == null || train == null) {
            return ruleResult(-1, "缺少订单信息", null);
        }
        if (form.getIntValue("ticketNum") <= 0) {
            return ruleResult(-1, "请选择乘客", null);
        }
        JSONObject user = BaseHandlers.userOrNull(request, store);
        if (user == null) {
            return ruleResult(-96, "请先登录", null);
        }
        JSONObject value = new JSONObject(true);
        value.put("orderNumber", TrainAgentHandlers.keepNewOrder("DG", form, train, user, store));
        return ruleResult(1, "", value);
    }

    /** Holds seats for an agent order: a known order's seats are held (result 1). */
    static JSONObject rulePreHoldSeat(JSONObject request, Store store) {
        JSONObject params = request.getJSONObject("params");
        String number = params == null ? null : params.getString("orderNumber");
        if (store.first("train_agent_orders", o -> o.getString("orderNumber").equals(number)) == null) {
            return ruleResult(-1, "订单不存在", null);
        }
        JSONObject value = new JSONObject(true);
        value.put("resultCode", 1);
        value.put("requestRate", 0);
        return ruleResult(1, "", value);
    }
}

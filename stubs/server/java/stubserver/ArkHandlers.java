// Part of the backend stand-in: the ark app's own server. Accounts ("arkUser": sign-in by password or
// by a validation code sent to the mobile, an account opened for a new mobile, the 12306 account bound
// to an ark account, the account's cash coupons of ark_coupons), train orders ("arkOrder": the services
// an order form offers (ark_services), orders the server books or that were booked at 12306 with the
// user's own account (T6 orders), kept in ark_orders, their detail, cancelling, T6 refunds), the seeded
// trains, a train of the 12306 stand-in (kyfw_trains, its tickets left as 12306 has them) when named, and
// their stops ("arkTrain") and the Alipay payment notice ("arkPay"). The payment side is a
// stand-in of the gateway: an order is paid only when a test sets it in the store ("payments":
// {orderNumber, paid}); a payment notice is recorded (ark_alipay_notifies) and pays nothing.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import stubserver.BackendServer.ServiceException;

final class ArkHandlers {
    /** Codes: wrong account or password; an account just opened for the mobile; an order the server does not hold. */
    static final int WRONG_PASSWORD = -96;
    static final int NEW_ACCOUNT = -1;
    static final int NOT_HERE = -2;
    /** Order states, as the app's OrderDetailModel reads them. */
    static final int UNPAID = 0;
    static final int TICKETED = 1;
    static final int CANCELLED = -1;
    static final int EXPIRED = -2;
    static final long PAY_MILLIS = 30 * 60 * 1000;
    static final String ORDERS = "ark_orders";
    static final String COUPONS = "ark_coupons";
    static final String SERVICES = "ark_services";
    /** The seats of a coach, as the server numbers the seats it gives. */
    private static final int COACH_SEATS = 100;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random random = new Random();

    private ArkHandlers() {
    }

    static void register(BackendServer server) {
        server.register("arkUser", "login", (r, s) -> Reply.ok(signIn(account(r, s, "userName"))));
        server.register("arkUser", "sendValidateCode", (r, s) ->
                Reply.ok(BaseHandlers.sendVerifyCode(r, s).getJSONObject("data").getString("message")));
        server.register("arkUser", "loginByCode", (r, s) -> Reply.ok(signIn(accountOf(s, BaseHandlers.checkCode(r, s)))));
        server.register("arkUser", "checkMobile", ArkHandlers::checkMobile);
        server.register("arkUser", "bindAccount12306", ArkHandlers::bind12306);
        server.register("arkUser", "getAccount12306", (r, s) -> {
            JSONObject bound = BusArkHandlers.arkUser(r, s).getJSONObject("account12306");
            return Reply.ok(bound == null ? new JSONObject() : bound);
        });
        server.register("arkUser", "getCoupons", ArkHandlers::coupons);
        server.register("arkOrder", "getServiceList", ArkHandlers::services);
        server.register("arkOrder", "submitOrder", ArkHandlers::submitOrder);
        server.register("arkOrder", "submit12306Order", ArkHandlers::submit12306Order);
        server.register("arkOrder", "getOrderDetail", ArkHandlers::orderDetail);
        server.register("arkOrder", "checkCancelOrder", (r, s) -> checkCancel(r, s, false));
        server.register("arkOrder", "cancelOrder", (r, s) -> checkCancel(r, s, true));
        server.register("arkOrder", "checkReturnTicket", (r, s) -> returnTicket(r, s, false));
        server.register("arkOrder", "returnTicket", (r, s) -> returnTicket(r, s, true));
        server.register("arkTrain", "queryTrains", ArkHandlers::queryTrains);
        server.register("arkTrain", "getTrainDetail", ArkHandlers::trainDetail);
        server.register("arkTrain", "getStations", ArkHandlers::stations);
        server.register("arkPay", "notifyAlipay", ArkHandlers::notifyAlipay);
    }

    private static ServiceException refusal(String message) {
        return new ServiceException(-1, message);
    }

    private static String text(JSONObject row, String key) {
        String value = row.getString(key);
        return value == null ? "" : value;
    }

    // ---- accounts

    /** The account the request's field nameKey names (by login or mobile), if the request's password is its password. */
    private static JSONObject account(JSONObject request, Store store, String nameKey) throws ServiceException {
        return BaseHandlers.userByPassword(store, request.getString(nameKey), request.getString("password"), WRONG_PASSWORD);
    }

    /** The account of a mobile; one is opened (named by the mobile, with a random password) when it has none. */
    private static JSONObject accountOf(Store store, String mobile) {
        JSONObject user = BaseHandlers.userByMobile(store, mobile, true);
        if (user.getString("login") == null) {
            user.put("login", mobile);
            user.put("password", String.format("%06d", random.nextInt(1000000)));
        }
        return user;
    }

    /** Gives the account new tokens and answers with it as the app keeps it. */
    private static JSONObject signIn(JSONObject user) {
        user.put("arkToken", UUID.randomUUID().toString());
        user.put("returnKey", UUID.randomUUID().toString());
        return new JSONObject(true).fluentPut("userName", user.getString("login")).fluentPut("password", user.getString("password"))
                .fluentPut("mobile", user.getString("mobilephone")).fluentPut("access_token", user.getString("arkToken"))
                .fluentPut("returnKey", user.getString("returnKey"));
    }

    /** Code 1 when the mobile has an account (sign in to use it); else the account opened for it, with code -1. */
    private static JSONObject checkMobile(JSONObject request, Store store) throws ServiceException {
        String mobile = BaseHandlers.mobile(request);
        if (store.first("users", u -> mobile.equals(u.getString("mobilephone"))) != null) {
            return Reply.ok(null).fluentPut("message", "该手机号已注册，请登录");
        }
        return Reply.error(NEW_ACCOUNT, "已为该手机号开通账号").fluentPut("data", signIn(accountOf(store, mobile)));
    }

    private static JSONObject bind12306(JSONObject request, Store store) throws ServiceException {
        JSONObject user = account(request, store, "mobile");
        String name = request.getString("userName12306");
        if (name == null || name.isEmpty()) {
            throw refusal("请先登录12306账号");
        }
        user.put("account12306", new JSONObject(true).fluentPut("userName12306", name)
                .fluentPut("password12306", request.getString("password12306")));
        return Reply.ok("绑定成功");
    }

    /** Whether a coupon is used, expired or still to use today. */
    private static String couponStatus(JSONObject coupon) {
        String today = LocalDate.now().toString();
        if (!text(coupon, "orderNo").isEmpty()) {
            return "3";
        }
        return coupon.getString("endDate").compareTo(today) < 0 ? "-1" : "2";
    }

    private static JSONObject coupons(JSONObject request, Store store) throws ServiceException {
        String login = account(request, store, "userName").getString("login");
        String status = request.getString("status");
        if (!"2".equals(status) && !"3".equals(status) && !"-1".equals(status)) {
            throw refusal("未知的现金券状态: " + status);
        }
        return Reply.ok(store.find(COUPONS, c -> login.equals(c.getString("login")) && status.equals(couponStatus(c))));
    }

    // ---- services and trains

    private static JSONObject services(JSONObject request, Store store) throws ServiceException {
        String channel = request.getString("channel");
        JSONObject row = store.first(SERVICES, s -> s.getString("channel").equals(channel));
        if (row == null) {
            throw refusal("没有可选的服务");
        }
        JSONArray insurances = new JSONArray();
        for (Object item : row.getJSONArray("insurances")) {
            JSONObject insurance = new JSONObject(new HashMap<>((JSONObject) item));
            insurance.put("selected", insurance.getIntValue("defaultFlag"));
            insurances.add(insurance);
        }
        return Reply.ok(new JSONObject(true).fluentPut("title", row.getString("title")).fluentPut("insurances", insurances));
    }

    private static JSONObject service(Store store, String serviceId) throws ServiceException {
        if (serviceId == null || serviceId.isEmpty()) {
            return null;
        }
        for (JSONObject row : store.all(SERVICES)) {
            for (Object item : row.getJSONArray("insurances")) {
                if (serviceId.equals(((JSONObject) item).getString("serviceId"))) {
                    return (JSONObject) item;
                }
            }
        }
        throw refusal("没有该服务: " + serviceId);
    }

    /** A day as yyyyMMdd or yyyy-MM-dd. */
    private static LocalDate day(String text) throws ServiceException {
        try {
            return text.length() == 8 ? LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE) : LocalDate.parse(text);
        } catch (DateTimeParseException | NullPointerException e) {
            throw refusal("日期格式不正确: " + text);
        }
    }

    /** The trips of a day (yyyyMMdd or yyyy-MM-dd) from one station to another, of trainNo only when it is given. */
    private static List<JSONObject> trips(Store store, String from, String to, String date, String trainNo) throws ServiceException {
        JSONObject query = new JSONObject().fluentPut("date", day(date).toString())
                .fluentPut("from", new JSONObject().fluentPut("name", from)).fluentPut("to", new JSONObject().fluentPut("name", to))
                .fluentPut("trainNo", trainNo);
        return TrainHandlers.trips(query, store);
    }

    /** The day a trip's train set out from its first station (a trip may start from a later stop, a day or more on). */
    private static LocalDate runStart(Store store, JSONObject trip) throws ServiceException {
        LocalDate date = LocalDate.parse(trip.getString("departure_date"));
        for (Object stop : train(store, trip.getString("code")).getJSONArray("stops")) {
            if (((JSONObject) stop).getString("code").equals(trip.getString("from"))) {
                return date.minusDays(((JSONObject) stop).getIntValue("day"));
            }
        }
        return date;
    }

    /** A trip as the ark's TrainDetail reads it: the train, its first station and day, times, seats with price and tickets left. */
    private static JSONObject trainOf(Store store, JSONObject trip) throws ServiceException {
        String code = trip.getString("code");
        int minutes = trip.getIntValue("lishi_value");
        JSONObject train = new JSONObject(true);
        train.put("trainCode", code);
        train.put("trainType", code.substring(0, 1));
        train.put("startStation", train(store, code).getJSONArray("stops").getJSONObject(0).getString("name"));
        train.put("startDate", runStart(store, trip).format(DateTimeFormatter.BASIC_ISO_DATE));
        train.put("fromStation", trip.getString("from_name"));
        train.put("toStation", trip.getString("to_name"));
        train.put("fromTime", trip.getString("departure_time"));
        train.put("toTime", trip.getString("arrival_time"));
        train.put("duration", String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60));
        train.put("dayDifference", LocalDate.parse(trip.getString("departure_date")).until(LocalDate.parse(trip.getString("arrival_date"))).getDays());
        JSONArray seats = new JSONArray();
        int left = 0;
        for (Object item : trip.getJSONArray("seats")) {
            JSONObject seat = (JSONObject) item;
            seats.add(new JSONObject(true).fluentPut("seatCode", seat.getString("code")).fluentPut("seatName", seat.getString("name"))
                    .fluentPut("displayName", seat.getString("name")).fluentPut("price", seat.getDoubleValue("price"))
                    .fluentPut("ticketCount", seat.getIntValue("amount")));
            left += seat.getIntValue("amount");
        }
        train.put("seats", seats);
        train.put("leftTicketCount", String.valueOf(left));
        return train;
    }

    private static JSONObject queryTrains(JSONObject request, Store store) throws ServiceException {
        JSONArray trains = new JSONArray();
        for (JSONObject trip : trips(store, request.getString("fromStation"), request.getString("toStation"), request.getString("date"), null)) {
            trains.add(trainOf(store, trip));
        }
        return Reply.ok(trains);
    }

    private static JSONObject trip(Store store, String from, String to, String date, String trainNo) throws ServiceException {
        List<JSONObject> found = trips(store, from, to, date, trainNo);
        JSONObject trip = trainNo == null || trainNo.isEmpty() ? null
                : found.isEmpty() ? KyfwHandlers.arkTrip(store, trainNo, from, to, day(date)) : found.get(0);
        if (trip == null) {
            throw refusal("没有找到该车次: " + trainNo);
        }
        return trip;
    }

    private static JSONObject trainDetail(JSONObject request, Store store) throws ServiceException {
        return Reply.ok(trainOf(store, trip(store, request.getString("fromStation"), request.getString("toStation"),
                request.getString("date"), request.getString("trainNumber"))));
    }

    private static JSONObject train(Store store, String trainNo) throws ServiceException {
        JSONObject train = store.first("trains", t -> t.getString("code").equals(trainNo));
        train = train != null ? train : store.first(KyfwHandlers.TRAINS, t -> t.getString("code").equals(trainNo));
        if (train == null) {
            throw refusal("没有找到该车次: " + trainNo);
        }
        return train;
    }

    /** The stops of a train's run: number, name, arrival and departure, the day of the run. */
    private static JSONObject stations(JSONObject request, Store store) throws ServiceException {
        JSONArray stops = train(store, request.getString("trainNo")).getJSONArray("stops");
        JSONArray records = new JSONArray();
        for (int i = 0; i < stops.size(); i++) {
            JSONObject stop = stops.getJSONObject(i);
            records.add(new JSONObject(true).fluentPut("stationNo", i + 1).fluentPut("stationName", stop.getString("name"))
                    .fluentPut("arriveTime", stop.getString("arrive")).fluentPut("startTime", stop.getString("depart"))
                    .fluentPut("dayOffset", stop.getIntValue("day")));
        }
        return Reply.ok(records);
    }

    // ---- orders

    private static JSONObject seatOf(JSONObject trip, String seat) throws ServiceException {
        for (Object item : trip.getJSONArray("seats")) {
            JSONObject row = (JSONObject) item;
            if (row.getString("code").equals(seat) || row.getString("name").equals(seat)) {
                return row;
            }
        }
        throw refusal("该车次没有此席别: " + seat);
    }

    private static JSONObject ticket(String name, String ticketType, String passportType, String passportCode, String seatName,
            double price) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("ticketType", ticketType)
                .fluentPut("passportValue", passportType + " " + passportCode).fluentPut("seatName", seatName)
                .fluentPut("price", price).fluentPut("priceText", String.format(Locale.ROOT, "%.2f", price));
    }

    private static void checkTickets(JSONArray tickets, int left) throws ServiceException {
        if (tickets.isEmpty()) {
            throw refusal("请选择乘客");
        }
        if (tickets.size() > 5) {
            throw refusal("最多只能选择5位乘客");
        }
        if (tickets.size() > left) {
            throw refusal("余票不足");
        }
    }

    /** Where an order's paper tickets are sent, when the request names an address. */
    private static void addressee(JSONObject order, JSONObject request) {
        if (!text(request, "addresseeAddress").isEmpty()) {
            order.put("addressee", new JSONObject(true).fluentPut("name", request.getString("addresseeName"))
                    .fluentPut("phone", request.getString("addresseePhone")).fluentPut("zipCode", request.getString("addresseeZipCode"))
                    .fluentPut("address", request.getString("addresseeAddress")));
        }
    }

    /** A seated ticket's class, coach and seat, the numbers without their leading zeros (12306's 05车098号 is the server's 05车98号). */
    private static String seatKey(JSONObject ticket) {
        return ticket.getString("seatName") + " " + ticket.getString("chexiang").replaceAll("\\D", "").replaceFirst("^0+", "")
                + " " + ticket.getString("zuoxihao").replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    /**
     * Gives each ticket of a new order that 12306 did not seat the first coach and seat of its class that
     * no live (not cancelled) order of the same train and day holds, kept on the ticket.
     */
    private static void seatTickets(Store store, JSONObject order) {
        Set<String> held = new HashSet<>();
        List<JSONObject> live = store.find(ORDERS, o -> !"cancelled".equals(o.getString("state"))
                && o.getString("trainNo").equals(order.getString("trainNo")) && o.getString("startDate").equals(order.getString("startDate")));
        live.add(order);
        for (JSONObject other : live) {
            for (Object ticket : other.getJSONArray("tickets")) {
                if (((JSONObject) ticket).containsKey("chexiang")) {
                    held.add(seatKey((JSONObject) ticket));
                }
            }
        }
        for (Object item : order.getJSONArray("tickets")) {
            JSONObject ticket = (JSONObject) item;
            for (int n = 0; !ticket.containsKey("chexiang"); n++) {
                int coach = 1 + n / COACH_SEATS;
                int seat = 1 + n % COACH_SEATS;
                if (held.add(ticket.getString("seatName") + " " + coach + " " + seat)) {
                    ticket.put("chexiang", String.format(Locale.ROOT, "%02d车", coach));
                    ticket.put("zuoxihao", String.format(Locale.ROOT, "%02d号", seat));
                }
            }
        }
    }

    /**
     * Keeps a new unpaid order of the account (its train, day, times, seat, tickets and prices filled
     * in): seats its tickets, numbers it, takes the coupon's value off its total and marks the coupon used on it.
     */
    private static JSONObject keep(Store store, JSONObject user, JSONObject order, JSONObject coupon) {
        seatTickets(store, order);
        String id = store.newId();
        double couponAmount = coupon == null ? 0 : coupon.getDoubleValue("amount");
        order.put("orderId", id);
        order.put("orderNumber", "AK" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id);
        order.put("login", user.getString("login"));
        order.put("orderType", "0");
        order.put("couponAmount", couponAmount);
        order.put("totalPrice", Math.max(0, order.getDoubleValue("ticketPrice") + order.getDoubleValue("insurancePrice")
                + order.getDoubleValue("deliveryPrice") - couponAmount));
        order.put("created", System.currentTimeMillis());
        order.put("state", "unpaid");
        if (coupon != null) {
            coupon.put("orderNo", order.getString("orderNumber"));
            coupon.put("useTime", LocalDateTime.now().format(TIME));
        }
        return store.add(ORDERS, order);
    }

    /**
     * An order the server books: the account named, or, with none named, one opened for the mobile (a
     * mobile that has an account must sign in first); the train of the day, seat and passengers
     * ("name,passportType,passportCode,passengerType,birth,insurancePrice" joined by "|", 1 to 5, as many
     * as tickets are left), the service (its price per ticket or per order, its delivery price when sent
     * to an addressee) and a coupon of the account still to use. The tickets are taken from the train's seats.
     */
    private static JSONObject submitOrder(JSONObject request, Store store) throws ServiceException {
        boolean named = !text(request, "userName").isEmpty();
        JSONObject user = named ? account(request, store, "userName") : null;
        String mobile = named ? null : BaseHandlers.mobile(request);
        if (!named && store.first("users", u -> mobile.equals(u.getString("mobilephone"))) != null) {
            throw new ServiceException(NEW_ACCOUNT, "该手机号已注册，请登录后下单");
        }
        JSONObject trip = trip(store, request.getString("fromStation"), request.getString("toStation"),
                request.getString("departDate"), request.getString("trainNumber"));
        JSONObject seat = seatOf(trip, request.getString("seatCode"));
        JSONArray tickets = new JSONArray();
        for (String item : text(request, "passengers").split("\\|")) {
            String[] fields = item.split(",", -1);
            if (item.trim().isEmpty()) {
                continue;
            }
            if (fields.length < 5 || fields[0].trim().isEmpty()) {
                throw refusal("乘客信息不完整");
            }
            tickets.add(ticket(fields[0], fields[3], fields[1], fields[2], seat.getString("name"), seat.getDoubleValue("price")));
        }
        checkTickets(tickets, seat.getIntValue("amount"));
        JSONObject service = service(store, request.getString("serviceId"));
        JSONObject coupon = null;
        String couponId = request.getString("couponId");
        if (couponId != null && !couponId.isEmpty()) {
            String login = named ? user.getString("login") : "";
            coupon = store.first(COUPONS, c -> couponId.equals(c.getString("couponId")) && login.equals(c.getString("login")));
            if (coupon == null || !"2".equals(couponStatus(coupon)) || coupon.getString("startDate").compareTo(LocalDate.now().toString()) > 0) {
                throw refusal("现金券不可用");
            }
        }
        if (!named) {
            user = accountOf(store, mobile);
        }
        JSONObject order = new JSONObject(true);
        order.put("trainNo", trip.getString("code"));
        order.put("fromStation", trip.getString("from_name"));
        order.put("toStation", trip.getString("to_name"));
        order.put("date", trip.getString("departure_date"));
        order.put("startDate", runStart(store, trip).format(DateTimeFormatter.BASIC_ISO_DATE));
        order.put("startTime", trip.getString("departure_time"));
        order.put("endTime", trip.getString("arrival_time"));
        order.put("seatName", seat.getString("name"));
        order.put("tickets", tickets);
        order.put("ticketPrice", seat.getDoubleValue("price") * tickets.size());
        order.put("insurancePrice", service == null ? 0 : ("ticket".equals(service.getString("priceType")) ? tickets.size() : 1)
                * (service.getDoubleValue("price") + service.getDoubleValue("extraPrice")));
        addressee(order, request);
        order.put("deliveryPrice", service != null && order.containsKey("addressee") ? service.getDoubleValue("deliveryPrice") : 0);
        order.put("contactMobile", text(request, "contactMobile").isEmpty() ? text(request, "mobile") : text(request, "contactMobile"));
        JSONObject seeded = store.first("trains", t -> t.getString("code").equals(trip.getString("code")));
        if (seeded == null) {
            KyfwHandlers.takeTickets(store, trip, seat.getString("code"), tickets.size());
        } else {
            JSONObject seededSeat = TrainHandlers.seatOf(seeded, seat.getString("name"));
            seededSeat.put("amount", seededSeat.getIntValue("amount") - tickets.size());
        }
        keep(store, user, order, coupon);
        JSONObject data = new JSONObject(true).fluentPut("orderNumber", order.getString("orderNumber"));
        if (!named) {
            data.put("userName", user.getString("login"));
            data.put("passWord", user.getString("password"));
        }
        return Reply.ok(data);
    }

    /**
     * An order booked at 12306 with the user's own account, kept as the account's T6 order, from the
     * request's "order" (the app's OrderRequest): the 12306 order number (shortOrderNo12306) and account,
     * trainNo, trainId, trainDate, stations, startTime, arriveTime, seatName, ticketPrice (all tickets),
     * the tickets 12306 issued (passengerName, passengerType, passportType, passportCode, seatName,
     * coachNo, seatNo, price), else the passengers, the insurance's name and fee (the whole order's), the
     * addressee and mobile. The same 12306 order is kept once.
     */
    private static JSONObject submit12306Order(JSONObject request, Store store) throws ServiceException {
        JSONObject user = account(request, store, "userName");
        JSONObject booked = request.getJSONObject("order");
        String outer = booked == null ? "" : text(booked, "shortOrderNo12306");
        if (outer.isEmpty()) {
            throw refusal("缺少12306订单号");
        }
        JSONObject kept = store.first(ORDERS, o -> outer.equals(o.getString("outerOrderNumber")));
        if (kept != null) {
            return Reply.ok(new JSONObject(true).fluentPut("orderNumber", kept.getString("orderNumber")));
        }
        LocalDate date = day(booked.getString("trainDate"));
        JSONArray issued = booked.getJSONArray("tickets");
        JSONArray people = issued == null || issued.isEmpty() ? booked.getJSONArray("passengers") : issued;
        JSONArray tickets = new JSONArray();
        for (int i = 0; people != null && i < people.size(); i++) {
            JSONObject p = people.getJSONObject(i);
            double price = p.containsKey("price") ? p.getDoubleValue("price") : booked.getDoubleValue("ticketPrice") / people.size();
            JSONObject ticket = ticket(text(p, "passengerName"), text(p, "passengerType"), text(p, "passportType"),
                    text(p, "passportCode"), p.containsKey("seatName") ? text(p, "seatName") : text(booked, "seatName"), price);
            ticket.put("ticketNo", text(p, "ticketNo"));
            if (!text(p, "coachNo").isEmpty()) {
                ticket.put("chexiang", text(p, "coachNo") + "车");
                ticket.put("zuoxihao", text(p, "seatNo") + "号");
            }
            tickets.add(ticket);
        }
        checkTickets(tickets, tickets.size());
        JSONObject order = new JSONObject(true);
        order.put("t6", true);
        order.put("outerOrderNumber", outer);
        order.put("userName12306", text(booked, "userName12306"));
        order.put("password12306", text(booked, "password12306"));
        order.put("trainId", text(booked, "trainId"));
        order.put("trainNo", text(booked, "trainNo"));
        order.put("fromStation", text(booked, "fromStation"));
        order.put("toStation", text(booked, "toStation"));
        order.put("date", date.toString());
        order.put("startDate", date.format(DateTimeFormatter.BASIC_ISO_DATE));
        order.put("startTime", text(booked, "startTime"));
        order.put("endTime", text(booked, "arriveTime"));
        order.put("seatName", text(booked, "seatName"));
        order.put("tickets", tickets);
        order.put("ticketPrice", booked.getDoubleValue("ticketPrice"));
        order.put("insurancePrice", booked.getDoubleValue("insuranceFee"));
        addressee(order, booked);
        order.put("contactMobile", text(booked, "mobile"));
        keep(store, user, order, null);
        return Reply.ok(new JSONObject(true).fluentPut("orderNumber", order.getString("orderNumber")));
    }

    static int state(JSONObject order, Store store) {
        if ("cancelled".equals(order.getString("state"))) {
            return CANCELLED;
        }
        if (BaseHandlers.paid(store, order.getString("orderNumber"))) {
            return TICKETED;
        }
        return System.currentTimeMillis() > order.getLongValue("created") + PAY_MILLIS ? EXPIRED : UNPAID;
    }

    private static final String[] STATUS = {"已取消", "待支付", "已出票"};

    /** A state's name: 已取消, 待支付, 已出票 or 已过期. */
    static String stateName(int state) {
        return state == EXPIRED ? "已过期" : STATUS[state + 1];
    }
    private static final String[] STATUS_TEXT = {"已取消", "等待支付", "已完成"};

    /** The coach and seat of the i-th ticket of an order, held from its booking on: those 12306 gave, else the ones the server gave at booking. */
    static String[] seat(JSONObject order, int i) {
        JSONObject ticket = order.getJSONArray("tickets").getJSONObject(i);
        return new String[]{ticket.getString("chexiang"), ticket.getString("zuoxihao")};
    }

    /** The order as the app's OrderModel2 shows it, in its state now. */
    private static JSONObject orderView(JSONObject order, int state) {
        boolean unpaid = state == UNPAID;
        LocalDateTime deadline = LocalDateTime.ofInstant(Instant.ofEpochMilli(order.getLongValue("created") + PAY_MILLIS), ZoneId.systemDefault());
        JSONArray tickets = new JSONArray();
        List<String> names = new ArrayList<>();
        List<String> contacts = new ArrayList<>();
        JSONArray kept = order.getJSONArray("tickets");
        for (int i = 0; i < kept.size(); i++) {
            JSONObject ticket = new JSONObject(new HashMap<>(kept.getJSONObject(i)));
            String[] seat = seat(order, i);
            ticket.put("chexiang", seat[0]);
            ticket.put("zuoxihao", seat[1]);
            tickets.add(ticket);
            names.add(ticket.getString("name"));
            contacts.add(ticket.getString("name") + ":" + ticket.getString("priceText"));
        }
        JSONObject view = new JSONObject(true);
        view.put("orderSerial", order.getString("orderNumber"));
        view.put("routeId", order.getString("trainNo") + "-" + order.getString("startDate"));
        view.put("trainNo", order.getString("trainNo"));
        view.put("fromStation", order.getString("fromStation"));
        view.put("toStation", order.getString("toStation"));
        view.put("date", order.getString("date"));
        view.put("startTime", order.getString("startTime"));
        view.put("endTime", order.getString("endTime"));
        view.put("seatInfo", order.getString("seatName") + " " + kept.size() + "张");
        view.put("passengerName", String.join(" ", names));
        view.put("contactInfo", String.join("|", contacts));
        view.put("contactPhone", order.getString("contactMobile"));
        view.put("priceDetail", String.format(Locale.ROOT, "票价:%.2f|保险:%.2f|快递:%.2f|现金券:%.2f", order.getDoubleValue("ticketPrice"),
                order.getDoubleValue("insurancePrice"), order.getDoubleValue("deliveryPrice"), order.getDoubleValue("couponAmount")));
        view.put("price", order.getDoubleValue("totalPrice"));
        view.put("tickets", tickets);
        view.put("status", stateName(state));
        view.put("statusText", state == EXPIRED ? "已过期" : STATUS_TEXT[state + 1]);
        view.put("actions", unpaid ? "取消,支付" : "");
        view.put("operation", unpaid ? "pay" : "");
        view.put("estimatedTime", "");
        view.put("notice", unpaid ? "请在30分钟内完成支付，逾期订单将自动取消" : state == TICKETED ? "请携带乘车人有效证件到车站取票乘车" : "");
        view.put("payId", unpaid ? order.getString("orderNumber") : "");
        view.put("payDeadline", deadline.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        view.put("refundType", order.getBooleanValue("t6") ? "12306" : "station");
        return view;
    }

    /** The order's detail as the app's OrderDetailModel reads it. */
    private static JSONObject detailOf(JSONObject order, Store store) {
        int state = state(order, store);
        LocalDateTime deadline = LocalDateTime.ofInstant(Instant.ofEpochMilli(order.getLongValue("created") + PAY_MILLIS), ZoneId.systemDefault());
        boolean t6 = order.getBooleanValue("t6");
        JSONObject detail = new JSONObject(true);
        detail.put("orderId", order.getString("orderId"));
        detail.put("orderNumber", order.getString("orderNumber"));
        detail.put("orderType", order.getString("orderType"));
        detail.put("state", state);
        detail.put("t6Order", t6);
        detail.put("t6PayDeadline", t6 ? deadline.format(TIME) : "");
        detail.put("stationKey", text(order, "trainId"));
        detail.put("userName12306", text(order, "userName12306"));
        detail.put("password12306", text(order, "password12306"));
        detail.put("trainInfo", new JSONObject(true).fluentPut("trainCode", order.getString("trainNo"))
                .fluentPut("startDate", order.getString("startDate")).fluentPut("departureDate", order.getString("date"))
                .fluentPut("outerOrderNumber", text(order, "outerOrderNumber")));
        detail.put("order", orderView(order, state));
        return detail;
    }

    /** The account's order of the request's orderNumber (its number or its 12306 order number), or null. */
    private static JSONObject orderOf(JSONObject request, Store store, JSONObject user) {
        String number = request.getString("orderNumber");
        return number == null || number.isEmpty() ? null : store.first(ORDERS, o -> user.getString("login").equals(o.getString("login"))
                && (number.equals(o.getString("orderNumber")) || number.equals(o.getString("outerOrderNumber"))));
    }

    private static JSONObject orderDetail(JSONObject request, Store store) throws ServiceException {
        JSONObject order = orderOf(request, store, account(request, store, "userName"));
        if (order == null) {
            throw refusal("没有找到该订单");
        }
        return Reply.ok(detailOf(order, store));
    }

    /**
     * Whether the account's order may be cancelled (code -2 when the server does not hold it), or cancels it,
     * giving the tickets it took from a train of the 12306 stand-in back.
     */
    private static JSONObject checkCancel(JSONObject request, Store store, boolean cancel) throws ServiceException {
        JSONObject order = orderOf(request, store, account(request, store, "userName"));
        if (order == null) {
            throw cancel ? refusal("没有找到该订单") : new ServiceException(NOT_HERE, "该订单不在本平台，可直接在12306取消");
        }
        int state = state(order, store);
        if (state == TICKETED || state == CANCELLED) {
            throw refusal(state == TICKETED ? "订单已支付，不能取消" : "订单已取消");
        }
        if (!cancel) {
            return Reply.ok("可以取消");
        }
        String trainNo = order.getString("trainNo");
        JSONObject trip = order.getBooleanValue("t6") || store.first("trains", t -> t.getString("code").equals(trainNo)) != null ? null
                : KyfwHandlers.arkTrip(store, trainNo, order.getString("fromStation"), order.getString("toStation"), day(order.getString("date")));
        if (trip != null) {
            KyfwHandlers.takeTickets(store, trip, seatOf(trip, order.getString("seatName")).getString("code"), -order.getJSONArray("tickets").size());
        }
        order.put("state", "cancelled");
        return Reply.ok("订单已取消");
    }

    /** Whether a ticket (billNo) of the account's ticketed T6 order (orderId) may be refunded, or records its refund of amount. */
    private static JSONObject returnTicket(JSONObject request, Store store, boolean record) throws ServiceException {
        String login = account(request, store, "userName").getString("login");
        String orderId = request.getString("orderId");
        String billNo = text(request, "billNo");
        JSONObject order = store.first(ORDERS, o -> login.equals(o.getString("login")) && o.getBooleanValue("t6")
                && o.getString("orderId").equals(orderId));
        if (order == null) {
            throw refusal("没有找到该订单");
        }
        if (state(order, store) != TICKETED) {
            throw refusal("订单未出票，不能退票");
        }
        JSONArray refunds = order.getJSONArray("refunds");
        if (refunds == null) {
            order.put("refunds", refunds = new JSONArray());
        }
        for (Object refund : refunds) {
            if (billNo.equals(((JSONObject) refund).getString("billNo"))) {
                throw refusal("该车票已退票");
            }
        }
        if (!record) {
            return Reply.ok("可以退票");
        }
        refunds.add(new JSONObject(true).fluentPut("billNo", billNo).fluentPut("amount", request.getString("amount"))
                .fluentPut("time", System.currentTimeMillis()));
        return Reply.ok("退票已记录");
    }

    private static JSONObject notifyAlipay(JSONObject request, Store store) throws ServiceException {
        String tradeNo = request.getString("tradeNo");
        if (tradeNo == null || tradeNo.isEmpty()) {
            throw refusal("交易号不能为空");
        }
        store.add("ark_alipay_notifies", new JSONObject(true).fluentPut("tradeNo", tradeNo)
                .fluentPut("resultStatus", request.getString("resultStatus")).fluentPut("result", request.getString("result"))
                .fluentPut("time", System.currentTimeMillis()));
        return Reply.ok("已收到支付通知");
    }
}

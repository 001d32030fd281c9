// Part of the backend stand-in: the 12306 stand-in the ark's TicketAgent posts to ("kyfw/<method>", the
// ark's setting ticket_base_url). A session (kyfw_sessions) is opened by the first captcha a client asks
// for and named by a token the client sends back with each call as "session". A captcha is a four-digit
// code drawn as a PNG (CaptchaImage), kept on the session for its purpose (login, order, register) and
// used up by the call that matches it. Accounts (kyfw_accounts) sign in on a session; their passengers
// (kyfw_passengers) are kept per account. Trains (kyfw_trains) stop at stations at a distance (km) from
// their first; a seat class is priced by its rate per km and sold per leg between two stops: the seats
// left on each leg of a run (kyfw_seats, per train, start day and seat class) come from the seat class's
// amount, or its own legs, on first use, and a trip has the fewest left on its legs. An order
// (kyfw_orders) holds its seats while it waits to be paid (待支付); cancelling releases them. Each ticket is
// seated in coach 05 on the first seat of its class that no live (not cancelled, not returned) ticket of the
// same train and start day holds. Nothing here
// pays: a test marks an order and its tickets 已出票, after which a ticket may be returned (已退票), which
// releases its seat and refunds its price. The ark server knows these trains from the same seed: a train
// its order form names is read (arkTrip) and booked (takeTickets) on these legs.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

final class KyfwHandlers {
    static final String SERVICE = "kyfw";
    static final String SESSIONS = "kyfw_sessions";
    static final String ACCOUNTS = "kyfw_accounts";
    static final String PASSENGERS = "kyfw_passengers";
    static final String TRAINS = "kyfw_trains";
    static final String SEATS = "kyfw_seats";
    static final String ORDERS = "kyfw_orders";
    /** Refusals the client tells apart: wrong user name or password, booking refused, an order still to be paid, not signed in, wrong captcha. */
    static final int WRONG_ACCOUNT = -93;
    static final int REFUSED = -94;
    static final int UNFINISHED = -95;
    static final int NOT_SIGNED_IN = -96;
    static final int WRONG_CODE = -97;
    /** States of an order and its tickets. */
    static final String UNPAID = "待支付";
    static final String PAID = "已出票";
    static final String CANCELLED = "已取消";
    static final String RETURNED = "已退票";
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private KyfwHandlers() {
    }

    static void register(BackendServer server) {
        server.register(SERVICE, "getCaptcha", KyfwHandlers::captcha);
        server.register(SERVICE, "login", KyfwHandlers::login);
        server.register(SERVICE, "checkLogin", (r, s) -> Reply.ok(user(account(r, s))));
        server.register(SERVICE, "register", KyfwHandlers::register);
        server.register(SERVICE, "addPassenger", KyfwHandlers::addPassenger);
        server.register(SERVICE, "updatePassenger", KyfwHandlers::updatePassenger);
        server.register(SERVICE, "deletePassenger", KyfwHandlers::deletePassenger);
        server.register(SERVICE, "queryTrains", (r, s) -> Reply.ok(trips(r, s)));
        server.register(SERVICE, "queryLeftTicket", (r, s) -> Reply.ok(trip(r, s)));
        server.register(SERVICE, "queryStations", KyfwHandlers::stations);
        server.register(SERVICE, "queryCanOrder", KyfwHandlers::canOrder);
        server.register(SERVICE, "checkBooking", KyfwHandlers::checkBooking);
        server.register(SERVICE, "submitOrder", KyfwHandlers::submitOrder);
        server.register(SERVICE, "queryWaitPayOrder", KyfwHandlers::waitPayOrder);
        server.register(SERVICE, "cancelOrder", KyfwHandlers::cancelOrder);
        server.register(SERVICE, "queryOrder", (r, s) -> Reply.ok(order(account(r, s), r.getString("orderNo"), s)));
        server.register(SERVICE, "returnTicket", KyfwHandlers::returnTicket);
    }

    private static BackendServer.ServiceException refusal(int code, String message) {
        return new BackendServer.ServiceException(code, message);
    }

    // ---- sessions, captchas and accounts

    private static JSONObject session(JSONObject request, Store store) {
        String token = request.getString("session");
        return token == null || token.isEmpty() ? null : store.first(SESSIONS, s -> token.equals(s.getString("session")));
    }

    /** The account the request's session is signed in with. */
    private static JSONObject account(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject session = session(request, store);
        String name = session == null ? null : session.getString("account");
        JSONObject account = name == null ? null : store.first(ACCOUNTS, a -> name.equals(a.getString("userName")));
        if (account == null) {
            throw refusal(NOT_SIGNED_IN, "请先登录12306");
        }
        return account;
    }

    private static JSONObject user(JSONObject account) {
        JSONObject user = new JSONObject(true);
        user.put("userName", account.getString("userName"));
        user.put("userCode", account.getString("userName"));
        user.put("realName", account.getString("realName"));
        user.put("mobileNo", account.getString("mobileNo"));
        user.put("email", account.getString("email"));
        return user;
    }

    /** A new captcha for the purpose, on the request's session or a new one; an order's captcha needs a signed-in session. */
    private static JSONObject captcha(JSONObject request, Store store) throws BackendServer.ServiceException {
        String purpose = request.getString("purpose");
        if ("order".equals(purpose)) {
            account(request, store);
        }
        JSONObject session = session(request, store);
        if (session == null) {
            session = store.add(SESSIONS, new JSONObject(true).fluentPut("session", UUID.randomUUID().toString().replace("-", "")));
        }
        session.put("deviceId", request.getString("deviceId"));
        String code = String.format("%04d", ThreadLocalRandom.current().nextInt(10000));
        session.put("code_" + purpose, code);
        JSONObject data = new JSONObject(true);
        data.put("session", session.getString("session"));
        data.put("image", Base64.getEncoder().encodeToString(CaptchaImage.png(code)));
        return Reply.ok(data);
    }

    /** Checks randCode against the session's captcha of the purpose, which a match uses up; a wrong try leaves it. */
    private static void useCode(JSONObject request, Store store, String purpose) throws BackendServer.ServiceException {
        JSONObject session = session(request, store);
        Object code = session == null ? null : session.get("code_" + purpose);
        if (code == null || !code.equals(request.getString("randCode"))) {
            throw refusal(WRONG_CODE, "验证码不正确");
        }
        session.remove("code_" + purpose);
    }

    /** Signs the session in with the account whose user name or e-mail is userName. */
    private static JSONObject login(JSONObject request, Store store) throws BackendServer.ServiceException {
        useCode(request, store, "login");
        String name = request.getString("userName");
        JSONObject account = store.first(ACCOUNTS, a -> a.getString("userName").equals(name) || Objects.equals(a.getString("email"), name));
        if (account == null || !account.getString("password").equals(request.getString("password"))) {
            throw refusal(WRONG_ACCOUNT, "用户名或密码错误");
        }
        session(request, store).put("account", account.getString("userName"));
        return Reply.ok(new JSONObject(true).fluentPut("user", user(account)));
    }

    /** A new account, named by its mobile number when no user name is given; a name or document taken already is refused. */
    private static JSONObject register(JSONObject request, Store store) throws BackendServer.ServiceException {
        useCode(request, store, "register");
        String given = request.getString("userName");
        String name = given == null || given.isEmpty() ? request.getString("mobile") : given;
        String passportCode = request.getString("passportCode");
        if (name == null || name.isEmpty() || store.first(ACCOUNTS, a -> a.getString("userName").equals(name)) != null) {
            throw refusal(-1, "该用户名已被注册");
        }
        if (store.first(ACCOUNTS, a -> a.getString("passportCode").equals(passportCode)) != null) {
            throw refusal(-1, "该证件号码已被注册");
        }
        JSONObject account = new JSONObject(true);
        account.put("userName", name);
        account.put("password", request.getString("password"));
        account.put("realName", request.getString("realName"));
        account.put("passportType", request.getString("passportType"));
        account.put("passportCode", passportCode);
        account.put("mobileNo", request.getString("mobile"));
        account.put("email", request.getString("email"));
        account.put("sex", request.getString("sex"));
        store.add(ACCOUNTS, account);
        return Reply.ok(new JSONObject(true).fluentPut("user", user(account)));
    }

    // ---- passengers

    private static JSONObject findPassenger(Store store, String account, String name, String passportType, String passportCode) {
        return store.first(PASSENGERS, p -> account.equals(p.getString("account")) && Objects.equals(name, p.getString("passengerName"))
                && Objects.equals(passportType, p.getString("passportType")) && Objects.equals(passportCode, p.getString("passportCode")));
    }

    private static JSONObject addPassenger(JSONObject request, Store store) throws BackendServer.ServiceException {
        String account = account(request, store).getString("userName");
        if (findPassenger(store, account, request.getString("passengerName"), request.getString("passportType"),
                request.getString("passportCode")) != null) {
            throw refusal(-1, "该乘客已存在");
        }
        JSONObject passenger = new JSONObject(true);
        passenger.put("account", account);
        for (String key : new String[]{"passengerType", "passengerName", "passportType", "passportCode", "birth"}) {
            passenger.put(key, request.getString(key));
        }
        return Reply.ok(store.add(PASSENGERS, passenger));
    }

    private static JSONObject updatePassenger(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject passenger = findPassenger(store, account(request, store).getString("userName"), request.getString("oldName"),
                request.getString("oldPassportType"), request.getString("oldPassportCode"));
        if (passenger == null) {
            throw refusal(-1, "乘客不存在");
        }
        for (String key : new String[]{"passengerType", "passengerName", "passportType", "passportCode"}) {
            passenger.put(key, request.getString(key));
        }
        return Reply.ok(passenger);
    }

    private static JSONObject deletePassenger(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject passenger = findPassenger(store, account(request, store).getString("userName"), request.getString("passengerName"),
                request.getString("passportType"), request.getString("passportCode"));
        if (passenger == null || !store.remove(PASSENGERS, p -> p == passenger)) {
            throw refusal(-1, "乘客不存在");
        }
        return Reply.ok(null);
    }

    // ---- trains and seats

    private static LocalDate day(String text) throws BackendServer.ServiceException {
        try {
            return LocalDate.parse(text, DAY);
        } catch (DateTimeParseException | NullPointerException e) {
            throw refusal(-1, "日期格式不正确: " + text);
        }
    }

    private static int stop(JSONObject train, String code, int from) {
        return stop(train, "code", code, from);
    }

    /** The first stop, from index from on, whose field key is value; -1 when there is none. */
    private static int stop(JSONObject train, String key, String value, int from) {
        JSONArray stops = train.getJSONArray("stops");
        for (int i = from; i < stops.size(); i++) {
            if (stops.getJSONObject(i).getString(key).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject train(Store store, String key) throws BackendServer.ServiceException {
        JSONObject train = store.first(TRAINS, t -> t.getString("trainId").equals(key) || t.getString("code").equals(key));
        if (train == null) {
            throw refusal(-1, "没有找到该车次");
        }
        return train;
    }

    private static JSONObject seedSeat(JSONObject train, String code, String name) {
        for (Object seat : train.getJSONArray("seats")) {
            JSONObject seed = (JSONObject) seat;
            if (seed.getString("code").equals(code) || seed.getString("name").equals(name)) {
                return seed;
            }
        }
        return null;
    }

    /** The seats left on each leg (stop i to stop i + 1) of a seat class of the train's run that starts on startDate. */
    private static JSONArray legs(Store store, JSONObject train, String startDate, JSONObject seat) {
        String trainId = train.getString("trainId");
        String seatCode = seat.getString("code");
        JSONObject row = store.first(SEATS, r -> trainId.equals(r.getString("trainId")) && startDate.equals(r.getString("startDate"))
                && seatCode.equals(r.getString("seatCode")));
        if (row == null) {
            JSONArray legs = new JSONArray();
            for (int i = 0; i < train.getJSONArray("stops").size() - 1; i++) {
                legs.add(seat.containsKey("legs") ? seat.getJSONArray("legs").getIntValue(i) : seat.getIntValue("amount"));
            }
            row = store.add(SEATS, new JSONObject(true).fluentPut("trainId", trainId).fluentPut("startDate", startDate)
                    .fluentPut("seatCode", seatCode).fluentPut("legs", legs));
        }
        return row.getJSONArray("legs");
    }

    private static int left(JSONArray legs, int from, int to) {
        int left = Integer.MAX_VALUE;
        for (int i = from; i < to; i++) {
            left = Math.min(left, legs.getIntValue(i));
        }
        return left;
    }

    /** Takes count seats (gives them back when negative) on the legs from stop from to stop to. */
    private static void take(JSONArray legs, int from, int to, int count) {
        for (int i = from; i < to; i++) {
            legs.set(i, legs.getIntValue(i) - count);
        }
    }

    /** The trip of the train from stop from to stop to, boarding on day, as the ark's TrainModel reads it. */
    private static JSONObject trip(Store store, JSONObject train, int from, int to, LocalDate day) {
        JSONArray stops = train.getJSONArray("stops");
        JSONObject start = stops.getJSONObject(from);
        JSONObject end = stops.getJSONObject(to);
        String startDate = day.minusDays(start.getIntValue("day")).format(DAY);
        int days = end.getIntValue("day") - start.getIntValue("day");
        int minutes = days * 1440 + (LocalTime.parse(end.getString("arrive")).toSecondOfDay()
                - LocalTime.parse(start.getString("depart")).toSecondOfDay()) / 60;
        JSONObject trip = new JSONObject(true);
        trip.put("trainId", train.getString("trainId"));
        trip.put("trainCode", train.getString("code"));
        trip.put("startStation", stops.getJSONObject(0).getString("name"));
        trip.put("startCode", stops.getJSONObject(0).getString("code"));
        trip.put("startDate", startDate);
        trip.put("fromStation", start.getString("name"));
        trip.put("fromCode", start.getString("code"));
        trip.put("toStation", end.getString("name"));
        trip.put("toCode", end.getString("code"));
        trip.put("fromTime", start.getString("depart"));
        trip.put("toTime", end.getString("arrive"));
        trip.put("duration", String.format("%02d:%02d", minutes / 60, minutes % 60));
        trip.put("dayDifference", days);
        int km = end.getIntValue("km") - start.getIntValue("km");
        JSONArray seats = new JSONArray();
        for (Object item : train.getJSONArray("seats")) {
            JSONObject seed = (JSONObject) item;
            JSONObject seat = new JSONObject(true);
            seat.put("seatCode", seed.getString("code"));
            seat.put("seatName", seed.getString("name"));
            seat.put("price", Math.round(seed.getDoubleValue("rate") * km * 10) / 10.0);
            seat.put("ticketCount", left(legs(store, train, startDate, seed), from, to));
            seats.add(seat);
        }
        trip.put("seats", seats);
        return trip;
    }

    /**
     * For the ark server: the trip of the train trainCode from the stop named from to a later one named to,
     * boarding on day, in the fields of TrainHandlers.trip, each seat's amount the tickets left on its legs;
     * null when the train does not run so.
     */
    static JSONObject arkTrip(Store store, String trainCode, String from, String to, LocalDate day) {
        JSONObject train = store.first(TRAINS, t -> t.getString("code").equals(trainCode));
        int start = train == null ? -1 : stop(train, "name", from, 0);
        int end = start < 0 ? -1 : stop(train, "name", to, start + 1);
        if (end < 0 || day.isBefore(LocalDate.now())) {
            return null;
        }
        JSONObject trip = TrainHandlers.trip(train, start, end, day);
        for (Object seat : trip.getJSONArray("seats")) {
            ((JSONObject) seat).put("amount", takeTickets(store, trip, ((JSONObject) seat).getString("code"), 0));
        }
        return trip;
    }

    /** For the ark server: takes count tickets of the seat class seatCode on the legs of a trip of arkTrip; the tickets left. */
    static int takeTickets(Store store, JSONObject trip, String seatCode, int count) {
        JSONObject train = store.first(TRAINS, t -> t.getString("code").equals(trip.getString("code")));
        int from = stop(train, trip.getString("from"), 0);
        int to = stop(train, trip.getString("to"), from + 1);
        String startDate = LocalDate.parse(trip.getString("departure_date"))
                .minusDays(train.getJSONArray("stops").getJSONObject(from).getIntValue("day")).format(DAY);
        JSONArray legs = legs(store, train, startDate, seedSeat(train, seatCode, null));
        take(legs, from, to, count);
        return left(legs, from, to);
    }

    /** The trains (only trainCode, when given) stopping at fromCode and later at toCode, boarding on date; none before today. */
    private static List<JSONObject> trips(JSONObject request, Store store) throws BackendServer.ServiceException {
        LocalDate day = day(request.getString("date"));
        String trainCode = request.getString("trainCode");
        List<JSONObject> found = new ArrayList<>();
        if (day.isBefore(LocalDate.now())) {
            return found;
        }
        for (JSONObject train : store.all(TRAINS)) {
            int from = stop(train, request.getString("fromCode"), 0);
            int to = from < 0 ? -1 : stop(train, request.getString("toCode"), from + 1);
            if (to > 0 && (trainCode == null || trainCode.equals(train.getString("code")))) {
                found.add(trip(store, train, from, to, day));
            }
        }
        return found;
    }

    private static JSONObject trip(JSONObject request, Store store) throws BackendServer.ServiceException {
        List<JSONObject> found = trips(request, store);
        if (found.isEmpty()) {
            throw refusal(-1, "没有找到该车次");
        }
        return found.get(0);
    }

    /** The stations the train (its id or number) stops at, numbered from 01, with arrival, departure and stop times. */
    private static JSONObject stations(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONArray stops = train(store, request.getString("train")).getJSONArray("stops");
        JSONArray stations = new JSONArray();
        for (int i = 0; i < stops.size(); i++) {
            JSONObject stop = stops.getJSONObject(i);
            String arrive = stop.getString("arrive");
            String depart = stop.getString("depart");
            JSONObject station = new JSONObject(true);
            station.put("station_no", String.format("%02d", i + 1));
            station.put("station_name", stop.getString("name"));
            station.put("arrive_time", arrive.isEmpty() ? "----" : arrive);
            station.put("start_time", depart.isEmpty() ? "----" : depart);
            station.put("stopover_time", arrive.isEmpty() || depart.isEmpty() ? "----"
                    : (LocalTime.parse(depart).toSecondOfDay() - LocalTime.parse(arrive).toSecondOfDay() + 86400) % 86400 / 60 + "分钟");
            stations.add(station);
        }
        return Reply.ok(new JSONObject(true).fluentPut("stations", stations));
    }

    /** For a seat class with no tickets to toCode: the trip of the train from fromCode to the farthest earlier stop that has some. */
    private static JSONObject canOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject train = train(store, request.getString("trainCode"));
        LocalDate day = day(request.getString("date"));
        int from = stop(train, request.getString("fromCode"), 0);
        int to = from < 0 ? -1 : stop(train, request.getString("toCode"), from + 1);
        JSONObject seat = seedSeat(train, null, request.getString("seatName"));
        if (to > 0 && seat != null) {
            JSONArray legs = legs(store, train, day.minusDays(train.getJSONArray("stops").getJSONObject(from).getIntValue("day")).format(DAY), seat);
            for (int end = to - 1; end > from; end--) {
                if (left(legs, from, end) > 0) {
                    return Reply.ok(trip(store, train, from, end, day));
                }
            }
        }
        throw refusal(-1, "该席别所有区间都已无票");
    }

    // ---- booking and orders

    private static JSONObject unpaidOrder(JSONObject account, Store store) {
        String name = account.getString("userName");
        return store.first(ORDERS, o -> name.equals(o.getString("account")) && UNPAID.equals(o.getString("status")));
    }

    private static JSONObject unfinished(JSONObject order) {
        JSONObject reply = Reply.error(UNFINISHED, "您还有未支付的订单" + order.getString("orderNo") + "，请先处理");
        reply.put("data", new JSONObject(true).fluentPut("shortOrderNo", order.getString("orderNo")));
        return reply;
    }

    /** Keeps the booking of a seat class of a train on a day on the session, if the account may book it. */
    private static JSONObject checkBooking(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject unpaid = unpaidOrder(account(request, store), store);
        if (unpaid != null) {
            return unfinished(unpaid);
        }
        List<JSONObject> found = trips(request, store);
        if (found.isEmpty()) {
            throw refusal(REFUSED, "该车次不能预订");
        }
        for (Object item : found.get(0).getJSONArray("seats")) {
            JSONObject seat = (JSONObject) item;
            if (seat.getString("seatCode").equals(request.getString("seatCode")) && seat.getIntValue("ticketCount") > 0) {
                JSONObject booking = new JSONObject(true);
                for (String key : new String[]{"trainCode", "fromCode", "toCode", "date", "seatCode"}) {
                    booking.put(key, request.getString(key));
                }
                session(request, store).put("booking", booking);
                return Reply.ok(found.get(0));
            }
        }
        throw refusal(REFUSED, request.getString("seatName") + "已无余票");
    }

    /** Orders the session's booking for the passengers, holding their seats until the order is paid or cancelled. */
    private static JSONObject submitOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject account = account(request, store);
        JSONObject session = session(request, store);
        JSONObject booking = session.getJSONObject("booking");
        if (booking == null) {
            throw refusal(-1, "请重新选择车次");
        }
        useCode(request, store, "order");
        JSONObject unpaid = unpaidOrder(account, store);
        if (unpaid != null) {
            return unfinished(unpaid);
        }
        JSONArray passengers = request.getJSONArray("passengers");
        if (passengers == null || passengers.isEmpty()) {
            throw refusal(-1, "请选择乘客");
        }
        JSONObject trip = trip(booking, store);
        JSONObject train = train(store, trip.getString("trainId"));
        JSONObject seat = seedSeat(train, booking.getString("seatCode"), null);
        int from = stop(train, trip.getString("fromCode"), 0);
        int to = stop(train, trip.getString("toCode"), from + 1);
        JSONArray legs = legs(store, train, trip.getString("startDate"), seat);
        int left = left(legs, from, to);
        if (left < passengers.size()) {
            throw refusal(REFUSED, seat.getString("name") + "余票不足");
        }
        take(legs, from, to, passengers.size());
        session.remove("booking");

        String orderNo = "E" + store.newId();
        double price = Math.round(seat.getDoubleValue("rate") * (train.getJSONArray("stops").getJSONObject(to).getIntValue("km")
                - train.getJSONArray("stops").getJSONObject(from).getIntValue("km")) * 10) / 10.0;
        List<String> held = heldSeats(store, trip, seat);
        int seatNo = 0;
        JSONArray tickets = new JSONArray();
        for (int i = 0; i < passengers.size(); i++) {
            JSONObject passenger = passengers.getJSONObject(i);
            JSONObject ticket = new JSONObject(true);
            ticket.put("ticketNo", orderNo + String.format("%03d", i + 1));
            for (String key : new String[]{"passengerName", "passengerType", "passportType", "passportCode"}) {
                ticket.put(key, passenger.getString(key));
            }
            ticket.put("seatName", seat.getString("name"));
            ticket.put("coachNo", "05");
            do {
                seatNo++;
            } while (held.contains(String.format("%03d", seatNo)));
            ticket.put("seatNo", String.format("%03d", seatNo));
            ticket.put("price", price);
            ticket.put("status", UNPAID);
            tickets.add(ticket);
        }
        JSONObject order = new JSONObject(true);
        order.put("account", account.getString("userName"));
        order.put("orderNo", orderNo);
        order.put("orderDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        order.put("status", UNPAID);
        order.put("trainId", trip.getString("trainId"));
        order.put("trainCode", trip.getString("trainCode"));
        order.put("startDate", trip.getString("startDate"));
        order.put("trainDate", booking.getString("date"));
        for (String key : new String[]{"fromStation", "fromCode", "toStation", "toCode"}) {
            order.put(key, trip.getString(key));
        }
        order.put("startTime", trip.getString("fromTime"));
        order.put("arriveTime", trip.getString("toTime"));
        order.put("seatCode", seat.getString("code"));
        order.put("seatName", seat.getString("name"));
        order.put("totalPrice", Math.round(price * passengers.size() * 10) / 10.0);
        order.put("mobile", request.getString("mobile"));
        order.put("tickets", tickets);
        store.add(ORDERS, order);
        return Reply.ok(new JSONObject(true).fluentPut("shortOrderNo", orderNo));
    }

    /** The seats that live (not cancelled, not returned) tickets of the trip's train, start day and seat class hold. */
    private static List<String> heldSeats(Store store, JSONObject trip, JSONObject seat) {
        List<String> held = new ArrayList<>();
        for (JSONObject order : store.find(ORDERS, o -> trip.getString("trainId").equals(o.getString("trainId"))
                && trip.getString("startDate").equals(o.getString("startDate")) && seat.getString("code").equals(o.getString("seatCode")))) {
            for (Object item : order.getJSONArray("tickets")) {
                JSONObject ticket = (JSONObject) item;
                if (!CANCELLED.equals(ticket.getString("status")) && !RETURNED.equals(ticket.getString("status"))) {
                    held.add(ticket.getString("seatNo"));
                }
            }
        }
        return held;
    }

    private static JSONObject waitPayOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject unpaid = unpaidOrder(account(request, store), store);
        if (unpaid == null) {
            throw refusal(-1, "没有待支付的订单");
        }
        return Reply.ok(unpaid);
    }

    private static JSONObject order(JSONObject account, String orderNo, Store store) throws BackendServer.ServiceException {
        String name = account.getString("userName");
        JSONObject order = store.first(ORDERS, o -> name.equals(o.getString("account")) && o.getString("orderNo").equals(orderNo));
        if (order == null) {
            throw refusal(-1, "订单不存在");
        }
        return order;
    }

    /** Gives count seats of the order's seat class back to its trip. */
    private static void release(Store store, JSONObject order, int count) throws BackendServer.ServiceException {
        JSONObject train = train(store, order.getString("trainId"));
        int from = stop(train, order.getString("fromCode"), 0);
        int to = stop(train, order.getString("toCode"), from + 1);
        take(legs(store, train, order.getString("startDate"), seedSeat(train, order.getString("seatCode"), null)), from, to, -count);
    }

    /** Cancels the account's order orderNo (its order still to be paid when orderNo is empty), releasing its seats. */
    private static JSONObject cancelOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject account = account(request, store);
        String orderNo = request.getString("orderNo");
        JSONObject order = orderNo == null || orderNo.isEmpty() ? unpaidOrder(account, store) : order(account, orderNo, store);
        if (order == null) {
            throw refusal(-1, "没有待支付的订单");
        }
        if (!UNPAID.equals(order.getString("status"))) {
            throw refusal(-1, "该订单不能取消");
        }
        JSONArray tickets = order.getJSONArray("tickets");
        release(store, order, tickets.size());
        order.put("status", CANCELLED);
        for (int i = 0; i < tickets.size(); i++) {
            tickets.getJSONObject(i).put("status", CANCELLED);
        }
        JSONObject reply = Reply.ok(new JSONObject(true).fluentPut("shortOrderNo12306", order.getString("orderNo")));
        reply.put("message", "取消订单成功");
        return reply;
    }

    /** Returns a ticket of a paid order: its seat is released and its price refunded. */
    private static JSONObject returnTicket(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = order(account(request, store), request.getString("orderNo"), store);
        String ticketNo = request.getString("ticketNo");
        for (Object item : order.getJSONArray("tickets")) {
            JSONObject ticket = (JSONObject) item;
            if (ticket.getString("ticketNo").equals(ticketNo)) {
                if (!PAID.equals(ticket.getString("status"))) {
                    throw refusal(-1, "该车票不能退票");
                }
                release(store, order, 1);
                ticket.put("status", RETURNED);
                JSONObject reply = Reply.ok(new JSONObject(true).fluentPut("ticketNo", ticketNo).fluentPut("refund", ticket.getDoubleValue("price")));
                reply.put("message", "退票成功，退款" + ticket.getDoubleValue("price") + "元将退回原支付账户");
                return reply;
            }
        }
        throw refusal(-1, "车票不存在");
    }
}

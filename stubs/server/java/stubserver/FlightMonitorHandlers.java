// Part of the backend stand-in: the flight price monitors' form (the price range of a route's
// days, a monitor created for the signed-in user and kept in flight_monitors; getMonitorList and
// deleteGrabOrder list and delete them) and the flight web pages that the app's settings name:
// an order (flight_order.html), the booking of an international cabin held (global_flight_booking.html)
// and a saved passenger's form (flight_passenger.html), each computed from the store.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class FlightMonitorHandlers {
    private FlightMonitorHandlers() {
    }

    static void register(BackendServer server) {
        server.register("flight", "getMonitorPriceRange", FlightMonitorHandlers::priceRange);
        server.register("flight", "createMonitor", FlightMonitorHandlers::createMonitor);
        server.registerPage("flight_order.html", FlightMonitorHandlers::orderPage);
        server.registerPage("global_flight_booking.html", FlightMonitorHandlers::bookingPage);
        server.registerPage("flight_passenger.html", FlightMonitorHandlers::passengerPage);
    }

    /** The days of the monitor ("yyyy-MM-dd" joined by ","), today and later. */
    static List<LocalDate> days(JSONObject monitor) throws BackendServer.ServiceException {
        List<LocalDate> days = new ArrayList<>();
        String range = monitor.getString("departureDateRange");
        try {
            for (String day : range == null ? new String[0] : range.split(",")) {
                if (!day.trim().isEmpty() && !LocalDate.parse(day.trim(), FlightScreenHandlers.DAY).isBefore(LocalDate.now())) {
                    days.add(LocalDate.parse(day.trim(), FlightScreenHandlers.DAY));
                }
            }
        } catch (DateTimeParseException e) {
            throw new BackendServer.ServiceException(-1, "departureDateRange must be yyyy-MM-dd,...");
        }
        return days;
    }

    /** The seeded flights of the monitor's route on a day, within its take-off window and flight numbers. */
    static List<JSONObject> flights(Store store, JSONObject monitor, LocalDate day) {
        String from = monitor.getString("takeOffTimeFrom");
        String to = monitor.getString("takeOffTimeTo");
        String numbers = monitor.getString("specifiedFlightNumbers");
        return store.find("flights", f -> f.getString("departCityCode").equals(monitor.getString("departureCityCode"))
                && f.getString("arriveCityCode").equals(monitor.getString("arrivalCityCode"))
                && FlightScreenHandlers.runsOn(f, day)
                && (from == null || from.isEmpty() || f.getString("departTime").compareTo(from) >= 0)
                && (to == null || to.isEmpty() || f.getString("departTime").compareTo(to) <= 0)
                && (numbers == null || numbers.isEmpty() || ("," + numbers + ",").contains("," + f.getString("flightNumber") + ",")));
    }

    /** The lowest fare of the monitor's flights and its day, or null when none flies. */
    static Object[] lowest(Store store, JSONObject monitor) throws BackendServer.ServiceException {
        Object[] lowest = null;
        for (LocalDate day : days(monitor)) {
            for (JSONObject flight : flights(store, monitor, day)) {
                if (lowest == null || flight.getDoubleValue("price") < (double) lowest[0]) {
                    lowest = new Object[]{flight.getDoubleValue("price"), day};
                }
            }
        }
        return lowest;
    }

    /**
     * The prices a monitor of the route and days may ask: the lowest fare, and the range
     * "lowest asked,highest asked,recommended,lowest fare" (from 30% to the fare, 95% recommended).
     */
    static JSONObject priceRange(JSONObject request, Store store) throws BackendServer.ServiceException {
        Object[] lowest = lowest(store, request);
        if (lowest == null) {
            return Reply.error(0, "暂无航线，请更换出发、到达城市");
        }
        double fare = (double) lowest[0];
        JSONObject range = new JSONObject(true);
        range.put("lowestPrice", fare);
        range.put("priceRange", Math.round(fare * 0.3) + "," + Math.round(fare) + "," + Math.round(fare * 0.95) + "," + Math.round(fare));
        range.put("lowestPriceDate", lowest[1].toString());
        return Reply.ok(range);
    }

    /**
     * A price monitor of the signed-in user for the route, days and price asked. Refused with -3
     * when not signed in, -2 when the user already watches the route on one of the days, -1 when
     * the form is wrong.
     */
    static JSONObject createMonitor(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject user;
        try {
            user = BaseHandlers.currentUser(request, store);
        } catch (BackendServer.ServiceException e) {
            return Reply.error(-3, "请先登录，登录后监控结果将通知到您的手机");
        }
        String depart = request.getString("departureCityCode");
        String arrive = request.getString("arrivalCityCode");
        List<LocalDate> days = days(request);
        if (depart == null || arrive == null || depart.equals(arrive)) {
            return Reply.error(-1, "出发、到达城市不能相同");
        }
        if (days.isEmpty()) {
            return Reply.error(-1, "请选择今天及以后的出发日期");
        }
        if (request.getDoubleValue("acceptablePrice") <= 0) {
            return Reply.error(-1, "请选择期望价格");
        }
        String phone = request.getString("contactPhone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.error(-1, "请填写正确的手机号码");
        }
        String userId = user.getString("userID");
        for (JSONObject kept : store.find("flight_monitors", m -> userId.equals(m.getString("userId"))
                && m.getIntValue("status") == 1 && depart.equals(m.getString("departureCityCode"))
                && arrive.equals(m.getString("arrivalCityCode")))) {
            for (LocalDate day : days(kept)) {
                if (days.contains(day)) {
                    return Reply.error(-2, "您已有该航线" + day + "的监控任务，可在监控列表中查看");
                }
            }
        }
        JSONObject monitor = new JSONObject(true);
        monitor.putAll(request);
        // the monitor's own fields: not the head, nor the lists and position its model computes
        monitor.keySet().removeAll(Arrays.asList("head", "departureDateList", "dateListFromStrs",
                "effectiveDepartDateList", "lowestDatePosition"));
        monitor.put("orderNumber", "FM" + store.newId());
        monitor.put("userId", userId);
        monitor.put("status", 1);
        monitor.put("statusDesc", "监控中");
        monitor.put("progress", 0);
        monitor.put("deleteFlag", true);
        monitor.put("tripDesc", request.getString("departureCityName") + "-" + request.getString("arrivalCityName"));
        monitor.put("departureDateDesc", request.getString("departureDateRange"));
        monitor.put("preferences", request.getString("departureDateRange"));
        monitor.put("acceptablePriceDesc", "¥" + Math.round(request.getDoubleValue("acceptablePrice")) + "以下");
        Object[] lowest = lowest(store, request);
        if (lowest != null) {
            monitor.put("lowestPrice", lowest[0]);
            monitor.put("lowestPriceDate", lowest[1].toString());
        }
        store.add("flight_monitors", monitor);
        JSONObject result = new JSONObject(true);
        result.put("orderNumber", monitor.getString("orderNumber"));
        return Reply.ok(result);
    }

    /* ------------------------------ pages ------------------------------ */

    static String html(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + text(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String text(Object value) {
        return String.valueOf(value == null ? "" : value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An order's page: number, state, flights, passengers, price. */
    static String orderPage(Map<String, String> query, Store store) {
        String number = query.get("orderNumber");
        JSONObject order = number == null ? null : store.first("flight_orders", o -> number.equals(o.getString("orderNumber")));
        if (order == null) {
            return null;
        }
        StringBuilder body = new StringBuilder("<h3>订单号 ").append(text(number)).append("</h3><p>")
                .append(text(FlightScreenHandlers.STATE_NAMES.getOrDefault(order.getString("state"), order.getString("state"))))
                .append("</p><ul>");
        for (Object o : order.getJSONArray("segments")) {
            JSONObject segment = (JSONObject) o;
            body.append("<li>").append(text(segment.getString("flightNumber"))).append(' ')
                    .append(text(segment.getString("departCityName"))).append(" - ").append(text(segment.getString("arriveCityName")))
                    .append(' ').append(text(segment.getString("departDateTime"))).append("</li>");
        }
        body.append("</ul><p>乘机人：");
        JSONArray passengers = order.getJSONArray("passengers");
        for (int i = 0; passengers != null && i < passengers.size(); i++) {
            body.append(i > 0 ? "、" : "").append(text(passengers.getJSONObject(i).getString("passengerName")));
        }
        body.append("</p><p>订单金额 ¥").append(Math.round(order.getDoubleValue("orderPrice"))).append("</p>");
        return html("订单详情", body);
    }

    /** The booking page of an international cabin held under the token: the trip and its price for the travellers. */
    static String bookingPage(Map<String, String> query, Store store) {
        String token = query.get("tokenNumber");
        JSONObject hold = token == null ? null : store.first("flight_global_holds", h -> token.equals(h.getString("tokenNumber")));
        if (hold == null) {
            return null;
        }
        String[] parts = hold.getString("routeSearchToken").split("\\|");
        JSONObject route = store.first("flight_global_routes", r -> parts[0].equals(r.getString("routeId")));
        JSONObject group = FlightScreenHandlers.globalGroup(store, route, LocalDate.parse(parts[1], FlightScreenHandlers.DAY),
                Integer.parseInt(parts[2]));
        StringBuilder body = new StringBuilder("<h3>国际机票预订</h3><ul>");
        for (Object o : group.getJSONArray("flightList")) {
            JSONObject flight = (JSONObject) o;
            body.append("<li>").append(text(flight.getJSONObject("basicInfo").getString("flightNo"))).append(' ')
                    .append(text(flight.getJSONObject("departAirportInfo").getString("cityName"))).append(" - ")
                    .append(text(flight.getJSONObject("arriveAirportInfo").getString("cityName"))).append(' ')
                    .append(text(flight.getJSONObject("dateInfo").getString("departDate"))).append("</li>");
        }
        JSONObject policy = group.getJSONObject("policyInfo");
        int travellers = hold.getIntValue("adultCount") + hold.getIntValue("childCount");
        double coupon = query.containsKey("couponPrice") ? Double.parseDouble(query.get("couponPrice")) : 0;
        body.append("</ul><p>").append(text(policy.getJSONArray("grades").getJSONObject(0).getString("displayClass")))
                .append("，成人").append(hold.getIntValue("adultCount")).append("人，儿童").append(hold.getIntValue("childCount"))
                .append("人</p><p>总价 ¥").append(Math.round(Math.max(0, policy.getDoubleValue("avgSalePrice") * travellers - coupon)))
                .append("</p>");
        return html("国际机票预订", body);
    }

    /** A saved passenger's form, filled with the passenger the id names; empty to add one. */
    static String passengerPage(Map<String, String> query, Store store) {
        String id = query.get("passengerId");
        JSONObject passenger = id == null ? new JSONObject()
                : store.first("common_passengers", p -> id.equals(p.getString("passengerID")));
        if (passenger == null) {
            return null;
        }
        StringBuilder body = new StringBuilder("<h3>").append(id == null ? "添加乘机人" : "编辑乘机人").append("</h3><form>");
        String[][] fields = {{"passengerName", "姓名"}, {"passengerType", "乘客类型"}, {"passportType", "证件类型"},
                {"passportCode", "证件号码"}, {"passengerBirth", "出生日期"}, {"mobile", "手机号"}};
        for (String[] field : fields) {
            body.append("<p>").append(field[1]).append(" <input name=\"").append(field[0]).append("\" value=\"")
                    .append(text(passenger.getString(field[0]))).append("\"></p>");
        }
        body.append("<input type=\"hidden\" name=\"departDate\" value=\"").append(text(query.get("departDate")))
                .append("\"></form>");
        return html(id == null ? "添加乘机人" : "编辑乘机人", body);
    }
}

// Part of the backend stand-in: the flight service methods of the international fares page (the
// check of a fare chosen) and of the order detail page (an order with what it allows, insurance
// removed from an unpaid one); records are kept in the store's flight_* collections.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class Flight2Handlers {
    private Flight2Handlers() {
    }

    static void register(BackendServer server) {
        server.register("globalFlight", "getCabinDetail", Flight2Handlers::globalCabinDetail);
        server.register("flight", "getOrderDetail", Flight2Handlers::orderDetail);
        server.register("flight", "removeInsurance", Flight2Handlers::removeInsurance);
    }

    /**
     * Checks the international fare the route token names (route, day, cabin grade) and holds its
     * cabin for the booking under a new token. A fare of a day gone or a route no longer sold
     * answers code 2: the app searches again.
     */
    static JSONObject globalCabinDetail(JSONObject request, Store store) {
        String token = request.getString("routeSearchToken");
        String[] parts = token == null ? new String[0] : token.split("\\|");
        JSONObject route = parts.length < 3 ? null
                : store.first("flight_global_routes", r -> parts[0].equals(r.getString("routeId")));
        if (route == null || LocalDate.parse(parts[1], FlightScreenHandlers.DAY).isBefore(LocalDate.now())) {
            return Reply.error(2, "该舱位已售完或已失效，请重新搜索");
        }
        int grade = Integer.parseInt(parts[2]);
        JSONObject policy = FlightScreenHandlers.globalGroup(store, route, LocalDate.parse(parts[1], FlightScreenHandlers.DAY),
                grade).getJSONObject("policyInfo");
        JSONObject hold = new JSONObject(true);
        hold.put("tokenNumber", store.newId());
        hold.put("searchCriteriaToken", request.getString("searchCriteriaToken"));
        hold.put("routeSearchToken", token);
        hold.put("vendorCode", request.getString("vendorCode"));
        hold.put("adultCount", request.getIntValue("adultCount"));
        hold.put("childCount", request.getIntValue("childCount"));
        store.add("flight_global_holds", hold);
        JSONObject response = new JSONObject(true);
        response.put("tokenNumber", hold.getString("tokenNumber"));
        response.put("searchCriteriaToken", hold.getString("searchCriteriaToken"));
        response.put("routeSearchToken", token);
        response.put("policyInfo", policy);
        return Reply.ok(response);
    }

    /* ------------------------------ orders ------------------------------ */

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Minutes an unpaid order is held. */
    static final int PAY_MINUTES = 30;

    /**
     * An order of the signed-in user as its detail page shows it: flights, passengers, contact,
     * price, the time it must be paid by and what its state allows.
     */
    static JSONObject orderDetail(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = FlightScreenHandlers.ownOrder(request, store);
        String state = order.getString("state");
        LocalDateTime deadline = LocalDateTime.parse(order.getString("createTime"), TIME).plusMinutes(PAY_MINUTES);
        if ("unpaid".equals(state) && deadline.isBefore(LocalDateTime.now())) {
            state = "cancelled";
            order.put("state", state);
        }
        JSONObject detail = new JSONObject(true);
        detail.put("orderNumber", order.getString("orderNumber"));
        detail.put("vendorOrderNumber", "V" + order.getString("orderNumber"));
        detail.put("orderPrice", order.getDoubleValue("orderPrice"));
        detail.put("orderState", state);
        detail.put("orderStateDesc", FlightScreenHandlers.STATE_NAMES.getOrDefault(state, state));
        detail.put("payFlag", "unpaid".equals(state));
        detail.put("cancelFlag", "unpaid".equals(state));
        detail.put("refundFlag", "paid".equals(state));
        detail.put("deleteFlag", "cancelled".equals(state) || "refunded".equals(state));
        detail.put("lastPayTime", deadline.format(TIME));
        detail.put("flightSegmentInfo", order.getJSONArray("segments"));
        detail.put("passengers", order.getJSONArray("passengers"));
        detail.put("contactInfo", order.getJSONObject("contactInfo"));
        detail.put("payTypes", store.all("flight_pay_types"));
        return Reply.ok(detail);
    }

    /** Takes the insurance products off an unpaid order of the signed-in user and lowers its price. */
    static JSONObject removeInsurance(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = FlightScreenHandlers.ownOrder(request, store);
        if (!"unpaid".equals(order.getString("state"))) {
            return Reply.error(0, "该订单不能修改");
        }
        JSONArray products = order.getJSONArray("appendProducts");
        JSONArray kept = new JSONArray();
        double price = order.getDoubleValue("orderPrice");
        int passengers = order.getJSONArray("passengers").size();
        for (int i = 0; products != null && i < products.size(); i++) {
            String code = products.getJSONObject(i).getString("productId");
            JSONObject product = store.first("flight_products", p -> p.getString("productCode").equals(code));
            if (product != null && "insurance".equals(product.getString("productType"))) {
                price -= product.getDoubleValue("price") * passengers;
            } else {
                kept.add(products.get(i));
            }
        }
        order.put("appendProducts", kept);
        order.put("orderPrice", price);
        return Reply.ok(order.getString("orderNumber"));
    }
}

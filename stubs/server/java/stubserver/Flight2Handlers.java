// Part of the backend stand-in: the flight service methods of the international fares page (the
// check of a fare chosen) and of the order detail page (an order with what it allows, insurance
// removed from an unpaid one) and of rebooking (the terms of a listed flight, the new flight checked, the rebook
// submitted with its fee); records are kept in the store's flight_* collections.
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
        server.register("flight", "getRebookConfig", Flight2Handlers::rebookConfig);
        server.register("flight", "checkRebook", Flight2Handlers::checkRebook);
        server.register("flight", "submitRebook", Flight2Handlers::submitRebook);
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

    /* ------------------------------ rebooks ------------------------------ */

    /** The paid order of the signed-in user that a rebook names by its id ("FL" + id). */
    static JSONObject rebookedOrder(JSONObject request, String idKey, Store store) throws BackendServer.ServiceException {
        JSONObject ask = new JSONObject();
        ask.put("head", request.getJSONObject("head"));
        ask.put("orderNumber", "FL" + request.getLongValue(idKey));
        JSONObject order = FlightScreenHandlers.ownOrder(ask, store);
        if (!"paid".equals(order.getString("state"))) {
            throw new BackendServer.ServiceException(0, "该订单不能改签");
        }
        return order;
    }

    /** The new flight's cabin a rebook asks for: its flight data ("number|day") and cabin code, else the cheapest. */
    static JSONObject rebookCabin(Store store, String flightData, String cabinCode, int seats) {
        String[] parts = flightData == null ? new String[0] : flightData.split("\\|");
        JSONObject seed = parts.length < 2 ? null : FlightScreenHandlers.seedOf(store, parts[0]);
        if (seed == null) {
            return null;
        }
        LocalDate day = LocalDate.parse(parts[1], FlightScreenHandlers.DAY);
        if (cabinCode != null && !cabinCode.isEmpty()) {
            JSONObject cabin = FlightScreenHandlers.cabinOf(store, seed, day, cabinCode);
            return cabin == null || cabin.getIntValue("inventory") < seats ? null : cabin;
        }
        JSONObject cheapest = null;
        for (Object o : FlightScreenHandlers.runsOn(seed, day) ? FlightScreenHandlers.cabins(store, seed, day) : new JSONArray()) {
            JSONObject cabin = (JSONObject) o;
            if (cabin.getIntValue("inventory") >= seats && (cheapest == null || cabin.getDoubleValue("price") < cheapest.getDoubleValue("price"))) {
                cheapest = cabin;
            }
        }
        return cheapest;
    }

    /**
     * The terms of rebooking the paid order onto a listed flight (its fare and cabin): a config id
     * valid for the rebook, and the mode (1 the fare difference is paid, 0 free).
     */
    static JSONObject rebookConfig(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = rebookedOrder(request, "orderId", store);
        double paid = order.getJSONArray("segments").getJSONObject(Math.max(0, request.getIntValue("sequence") - 1)).getDoubleValue("price");
        JSONObject config = new JSONObject(true);
        config.put("validConfigId", store.newId());
        config.put("orderNumber", order.getString("orderNumber"));
        config.put("rebookMode", request.getDoubleValue("rebookingQueryfee") > paid ? 1 : 0);
        store.add("flight_rebook_configs", config);
        return Reply.ok(config);
    }

    /** Holds seats on the new flight for the order's passengers named, under a check number and booking (PNR). */
    static JSONObject checkRebook(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = rebookedOrder(request, "orderID", store);
        JSONArray passengers = request.getJSONArray("passengerList");
        if (passengers == null || passengers.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "passengers are required");
        }
        JSONObject cabin = rebookCabin(store, request.getString("rebookingFlightData"), request.getString("subClassData"), passengers.size());
        if (cabin == null) {
            return Reply.error(0, "所选航班舱位已售完，请重新选择");
        }
        String checkNo = store.newId();
        JSONObject check = new JSONObject(true);
        check.put("checkNo", checkNo);
        check.put("orderNumber", order.getString("orderNumber"));
        check.put("flightData", request.getString("rebookingFlightData"));
        check.put("cabinCode", cabin.getString("cabinCode"));
        check.put("price", cabin.getDoubleValue("price"));
        check.put("pnr", "P" + checkNo);
        check.put("pnrTime", LocalDateTime.now().withNano(0).format(TIME));
        check.put("officeNo", request.getString("rebookingFlightData").substring(0, 2) + "01");
        store.add("flight_rebook_checks", check);
        return Reply.ok(check);
    }

    /**
     * The rebook of a checked new flight: its fee is the fare difference per passenger (never
     * below 0); a fee to pay comes back with the payment, else the order is rebooked at once.
     */
    static JSONObject submitRebook(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = rebookedOrder(request, "orderId", store);
        String checkNo = request.getString("checkNo");
        JSONObject check = checkNo == null ? null : store.first("flight_rebook_checks",
                c -> checkNo.equals(c.getString("checkNo")) && order.getString("orderNumber").equals(c.getString("orderNumber")));
        if (check == null || !check.getString("pnr").equals(request.getString("pnr"))) {
            return Reply.error(-2, "改签信息已失效，请重新选择航班");
        }
        JSONArray passengers = request.getJSONArray("rebookPassengers");
        double paid = order.getJSONArray("segments").getJSONObject(0).getDoubleValue("price");
        double fee = Math.max(0, check.getDoubleValue("price") - paid) * passengers.size();
        String rebookNumber = "RB" + store.newId();
        JSONObject rebook = new JSONObject(true);
        rebook.put("rebookOrderNumber", rebookNumber);
        rebook.put("orderNumber", order.getString("orderNumber"));
        rebook.put("flightData", check.getString("flightData"));
        rebook.put("cabinCode", check.getString("cabinCode"));
        rebook.put("passengers", passengers);
        rebook.put("fee", fee);
        rebook.put("state", fee > 0 ? "unpaid" : "done");
        store.add("flight_rebooks", rebook);
        store.remove("flight_rebook_checks", c -> checkNo.equals(c.getString("checkNo")));
        if (fee == 0) {
            order.put("state", "rebooked");
        }
        JSONObject result = new JSONObject(true);
        result.put("rebookOrderNumber", rebookNumber);
        result.put("passengerCount", passengers.size());
        result.put("changedTotalPrice", fee);
        if (fee > 0) {
            JSONObject pay = new JSONObject(true);
            pay.put("orderType", "pay_type_flight_rebook");
            pay.put("payOrderNumber", rebookNumber);
            pay.put("totalPrice", fee);
            result.put("orderPaymentInfo", pay);
            result.put("payTypes", store.all("flight_pay_types"));
        }
        return Reply.ok(result);
    }
}

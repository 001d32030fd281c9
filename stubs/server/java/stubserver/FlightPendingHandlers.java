// Part of the backend stand-in: the flight service methods of the pay-success page (the pick-up car
// and the hotels of the arrival city), of refunds and of vouchers asked afterwards; records are kept
// in the store's flight_* collections.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class FlightPendingHandlers {
    private FlightPendingHandlers() {
    }

    static void register(BackendServer server) {
        server.register("flight", "getAirPickUpRecommend", FlightPendingHandlers::pickUpRecommend);
        server.register("flight", "getHotelRecommend", FlightPendingHandlers::hotelRecommend);
        server.register("flight", "submitRefund", FlightPendingHandlers::submitRefund);
        server.register("flight", "resendDelivery", FlightPendingHandlers::resendDelivery);
    }

    /**
     * The pick-up car at the arrival airport, where the car service serves the airport's city
     * (car_pas_cities) at a starting fare (flb_pickup_fares); code 0 elsewhere.
     */
    static JSONObject pickUpRecommend(JSONObject request, Store store) {
        String airport = request.getString("arriveAirportCode");
        JSONObject city = store.first("car_pas_cities", c -> hasAirport(c, airport));
        JSONObject fare = city == null ? null
                : store.first("flb_pickup_fares", f -> f.getString("cityCode").equals(city.getString("cityCode")));
        if (fare == null) {
            return Reply.error(0, "该机场暂无接机服务");
        }
        String airportName = "";
        for (Object o : city.getJSONArray("airports")) {
            if (airport.equals(((JSONObject) o).getString("code"))) {
                airportName = ((JSONObject) o).getString("name");
            }
        }
        String arrive = request.getString("arriveDateTime");
        JSONObject info = new JSONObject(true);
        info.put("main", airportName + "接机");
        info.put("desc", "落地" + (arrive == null || arrive.length() < 16 ? "" : arrive.substring(11, 16)) + "后司机接您,送达"
                + city.getString("cityName") + "市内");
        info.put("price", fare.getDoubleValue("startPrice"));
        info.put("keyPoint", "免费等待" + fare.getIntValue("freeWaitMinutes") + "分钟|航班延误免费改时|专车专享");
        return Reply.ok(info);
    }

    private static boolean hasAirport(JSONObject city, String code) {
        JSONArray airports = city.getJSONArray("airports");
        for (int i = 0; airports != null && i < airports.size(); i++) {
            if (airports.getJSONObject(i).getString("code").equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** The hotels of the city: how many, the lowest price and the coupons they give; code 0 where there are none. */
    static JSONObject hotelRecommend(JSONObject request, Store store) {
        String cityName = request.getString("cityName");
        List<JSONObject> hotels = store.find("hotels", h -> h.getString("cityName").equals(cityName));
        if (hotels.isEmpty()) {
            return Reply.error(0, "该城市暂无推荐酒店");
        }
        double lowest = Double.MAX_VALUE;
        double coupon = 0;
        for (JSONObject hotel : hotels) {
            lowest = Math.min(lowest, hotel.getDoubleValue("price"));
            JSONArray coupons = hotel.getJSONArray("coupons");
            for (int i = 0; coupons != null && i < coupons.size(); i++) {
                coupon = Math.max(coupon, coupons.getJSONObject(i).getDoubleValue("couponPrice"));
            }
        }
        JSONObject recommend = new JSONObject(true);
        recommend.put("bannerTag", cityName + "住宿推荐");
        recommend.put("couponTag", coupon > 0 ? "最高减" + (int) coupon + "元" : "");
        recommend.put("title", cityName + "酒店");
        recommend.put("hotelNum", hotels.size() + "家酒店可订");
        recommend.put("hotelPrice", lowest);
        return Reply.ok(recommend);
    }

    /* ------------------------------ refunds ------------------------------ */

    /**
     * The refund of tickets of a paid order of the signed-in user: one record a passenger's ticket
     * of a flight (flight_refunds), each ticket once; the order is refunding once all its tickets
     * are.
     */
    static JSONObject submitRefund(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = FlightScreenHandlers.ownOrder(request, store);
        String orderNumber = order.getString("orderNumber");
        if (!"paid".equals(order.getString("state"))) {
            return Reply.error(0, "该订单不能退票");
        }
        JSONArray tickets = request.getJSONArray("returnSegments");
        if (tickets == null || tickets.isEmpty() || request.getIntValue("reasonId") == 0) {
            throw new BackendServer.ServiceException(-1, "tickets and a reason are required");
        }
        for (Object o : tickets) {
            JSONObject ticket = (JSONObject) o;
            if (refundOf(store, orderNumber, ticket) != null) {
                return Reply.error(0, ticket.getString("passengerName") + "的机票已申请退票");
            }
        }
        for (Object o : tickets) {
            JSONObject ticket = (JSONObject) o;
            JSONObject refund = new JSONObject(true);
            refund.put("refundNumber", "RF" + store.newId());
            refund.put("orderNumber", orderNumber);
            refund.put("passengerName", ticket.getString("passengerName"));
            refund.put("flightNumber", ticket.getString("filghtNumber"));
            refund.put("segmentNo", ticket.getString("segmentNo"));
            refund.put("reasonId", request.getIntValue("reasonId"));
            refund.put("contactPhone", request.getString("contactPhone"));
            refund.put("invoiceInfo", request.getJSONObject("invoiceInfo"));
            refund.put("deliveryInfo", request.getJSONObject("deliveryInfo"));
            refund.put("refundStatus", "退款中");
            store.add("flight_refunds", refund);
        }
        int all = order.getJSONArray("segments").size() * order.getJSONArray("passengers").size();
        if (store.find("flight_refunds", r -> orderNumber.equals(r.getString("orderNumber"))).size() >= all) {
            order.put("state", "refunding");
        }
        return Reply.ok(orderNumber);
    }

    private static JSONObject refundOf(Store store, String orderNumber, JSONObject ticket) {
        return store.first("flight_refunds", r -> orderNumber.equals(r.getString("orderNumber"))
                && r.getString("passengerName").equals(ticket.getString("passengerName"))
                && r.getString("flightNumber").equals(ticket.getString("filghtNumber")));
    }

    /* ------------------------------ vouchers asked afterwards ------------------------------ */

    /** The postage of a mailed voucher, as a booking's invoice costs (FlightScreenHandlers.submitOrder). */
    static final double POSTAGE = 10;

    /**
     * The reimbursement voucher of a paid order of the signed-in user, asked after booking: kept
     * (flight_deliveries) unpaid under a suborder number whose postage the reply asks to pay; once
     * an order.
     */
    static JSONObject resendDelivery(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = FlightScreenHandlers.ownOrder(request, store);
        String orderNumber = order.getString("orderNumber");
        if (!"paid".equals(order.getString("state"))) {
            return Reply.error(0, "该订单不能补开报销凭证");
        }
        if (store.first("flight_deliveries", d -> orderNumber.equals(d.getString("orderNumber"))) != null) {
            return Reply.error(0, "该订单已申请报销凭证");
        }
        JSONObject delivery = request.getJSONObject("deliveryInfo");
        if (delivery == null || delivery.getString("contactName") == null || delivery.getString("address") == null) {
            throw new BackendServer.ServiceException(-1, "the receiver and address are required");
        }
        JSONObject record = new JSONObject(true);
        record.put("suborderNumber", "DL" + store.newId());
        record.put("orderNumber", orderNumber);
        record.put("deliveryInfo", delivery);
        record.put("invoiceInfo", request.getJSONObject("invoiceInfo"));
        record.put("price", POSTAGE);
        record.put("state", "unpaid");
        store.add("flight_deliveries", record);
        JSONObject pay = new JSONObject(true);
        pay.put("orderType", "pay_type_flight_append_invoice");
        pay.put("payOrderNumber", orderNumber);
        pay.put("totalPrice", POSTAGE);
        JSONObject result = new JSONObject(true);
        result.put("orderNumber", orderNumber);
        result.put("suborderNumber", record.getString("suborderNumber"));
        result.put("orderPaymentInfo", pay);
        result.put("payTypes", store.all("flight_pay_types"));
        return Reply.ok(result);
    }
}

package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The agent order's detail page calls (service "train"): paying (the payment gateway stand-in
 * answers that paying is not available, the order stays unpaid), the bound card check, the
 * reschedule grab offers and their append, and hotels at the trip's destination. Also describes
 * an order that rule/creat_order or train/submitCloudOrder books, as trainAgentOrder/getOrderDetail reads it.
 */
final class TrainAgentHandlers {

    private TrainAgentHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "startPay", TrainAgentHandlers::startPay);
        server.register("train", "checkBindCard", TrainAgentHandlers::checkBindCard);
        server.register("train", "getCloudRescheduleGrabs", (r, s) -> Reply.ok(s.all("trc2_reschedule_grabs")));
        server.register("train", "appendCloudReschedule", TrainAgentHandlers::appendCloudReschedule);
        server.register("train", "getHotelRecommend", TrainAgentHandlers::hotelRecommend);
    }

    /**
     * Keeps the user's new order of the type (DG booked, JL a cloud grab) from the form and train,
     * as the detail pages read it; returns its number.
     */
    static String keepNewOrder(String orderType, JSONObject form, JSONObject train, JSONObject user, Store store) {
        JSONObject order = new JSONObject(true).fluentPut("orderNumber", orderType + store.newId())
                .fluentPut("orderType", orderType).fluentPut("form", form).fluentPut("train", train);
        describeNewOrder(order, user, "JL".equals(orderType) ? "抢票中" : "待支付", store);
        return store.add("train_agent_orders", order).getString("orderNumber");
    }

    /**
     * Its train and alternatives, a ticket a passenger, its price, in its state (待支付 to be paid
     * by its deadline, or a grab's 抢票中, nothing to pay yet).
     */
    private static void describeNewOrder(JSONObject order, JSONObject user, String state, Store store) {
        JSONObject form = order.getJSONObject("form");
        JSONObject train = order.getJSONObject("train");
        order.put("userID", user.getString("userID"));
        order.put("tyOrderNo", order.getString("orderNumber"));
        order.put("orderStatusDesc", state);
        order.fluentPut("payFlag", "待支付".equals(state) ? 1 : 0).fluentPut("cancelFlag", 1).put("deleteFlag", 0);
        // an order to be paid is paid within 30 minutes (the page counts them down)
        order.put("orderTimeoutDate", "待支付".equals(state) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + 30 * 60000)) : null);
        order.fluentPut("alternativeDate", form.getString("alternativeDate"))
                .fluentPut("alternativeTrainNumber", form.getString("alternativeTrainNumber"))
                .put("alternativeSeatName", form.getString("alternativeSeatName"));
        order.put("trainInfo", new JSONObject(true).fluentPut("trainNo", form.getString("trainNumber"))
                .fluentPut("fromStation", form.getString("fromName")).fluentPut("toStation", form.getString("toName"))
                .fluentPut("fromDate", form.getString("fromDate")).fluentPut("fromTime", form.getString("fromTime"))
                .fluentPut("toDate", train.getString("arrival_date")).fluentPut("toTime", train.getString("arrival_time"))
                .fluentPut("seatName", form.getString("seatName")));
        // the detail asks for the hotels at the destination when there are some
        order.put("recommendHotelFlag", hotelZones(String.valueOf(form.getString("toName")), store) == null ? 0 : 1);
        // a booked order (not a grab) offers the stored reschedule grab, as "title|description"
        JSONObject offer = "DG".equals(order.getString("orderType")) ? store.first("trc2_reschedule_grabs", g -> true) : null;
        order.put("productMessage", offer == null ? null : offer.getString("title") + "|" + offer.getString("description"));
        JSONArray tickets = new JSONArray();
        JSONArray passengers = form.getJSONArray("passengerList");
        if ((passengers == null || passengers.isEmpty()) && form.getString("userIdentity") != null) {
            // the agent forms send their passengers as "name,passport type,passport,ticket type,birth,package|..."
            passengers = new JSONArray();
            for (String identity : form.getString("userIdentity").split("\\|")) {
                String[] fields = identity.split(",");
                if (fields.length > 3) {
                    passengers.add(new JSONObject().fluentPut("passengerName", fields[0]).fluentPut("passengerType", fields[3]));
                }
            }
        }
        for (int i = 0; passengers != null && i < passengers.size(); i++) {
            JSONObject passenger = passengers.getJSONObject(i);
            tickets.add(new JSONObject(true).fluentPut("ticketId", i + 1)
                    .fluentPut("passengerName", passenger.getString("passengerName"))
                    .fluentPut("passengerType", passenger.getString("passengerType"))
                    .fluentPut("seatType", form.getString("seatName")).fluentPut("orderStatus", state));
        }
        order.put("ticketInfos", tickets);
        order.put("priceDetail", priceDetail(form, train, tickets.size(), store));
        JSONArray progress = new JSONArray();
        progress.add(new JSONObject(true).fluentPut("key", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                .fluentPut("value", "订单已提交"));
        order.put("orderProgress", progress);
    }

    /**
     * The order's price: each ticket at its seat's price on the order's train with the package
     * chosen, and the append products chosen (bookingType P a ticket each, O once), as
     * train_service_packages prices them.
     */
    private static JSONObject priceDetail(JSONObject form, JSONObject train, int tickets, Store store) {
        JSONObject chosen = form.getJSONObject("appendProduct");
        String packageId = chosen == null ? null : chosen.getString("packageId");
        JSONArray products = chosen == null ? null : chosen.getJSONArray("productId");
        JSONObject seat = train == null || train.getJSONArray("seats") == null ? null
                : TrainHandlers.seatOf(train, form.getString("seatName"));
        JSONArray detail = new JSONArray();
        double total = priceLine(detail, "车票", seat == null ? 0 : seat.getDoubleValue("price"), tickets);
        for (JSONObject item : store.all("train_service_packages")) {
            if ("package".equals(item.getString("kind")) && item.getString("packageID").equals(packageId)) {
                total += priceLine(detail, item.getString("packageTitle"), item.getDoubleValue("packagePrice"), tickets);
            } else if (products != null && item.getString("appendID") != null && products.contains(item.getString("appendID"))) {
                total += priceLine(detail, item.getString("appendTitle"), item.getDoubleValue("appendPrice"),
                        "P".equals(item.getString("bookingType")) ? tickets : 1);
            }
        }
        return new JSONObject(true).fluentPut("totalPrice", total).fluentPut("detail", detail);
    }

    private static double priceLine(JSONArray detail, String name, double price, int count) {
        detail.add(new JSONObject(true).fluentPut("key", name).fluentPut("value", "¥" + price + "×" + count));
        return price * count;
    }

    private static JSONObject order(JSONObject request, Store store, String number) throws BackendServer.ServiceException {
        return TrainScreenHandlers.agentOrder(new JSONObject(request).fluentPut("orderNumber", number), store);
    }

    /** The payment gateway stand-in: an unpaid order of the user stays unpaid, paying is not available. */
    static JSONObject startPay(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = order(request, store, request.getString("orderNumber"));
        if (order.getIntValue("payFlag") != 1) {
            throw TrainHandlers.refusal("订单无需支付");
        }
        throw TrainHandlers.refusal("支付暂不可用");
    }

    /** An order that asks for a bound card passes when the user has a card. */
    static JSONObject checkBindCard(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = order(request, store, request.getString("orderNumber"));
        String userId = order.getString("userID");
        if (store.first("pay_qrcode_cards", c -> userId.equals(c.getString("userID"))) == null) {
            throw TrainHandlers.refusal("请先绑定银行卡");
        }
        order.put("bindCardFlag", 1);
        return Reply.ok("已绑卡");
    }

    /** The offer (by appendId, at its price) is added to the user's order the grab names. */
    static JSONObject appendCloudReschedule(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject grab = request.getJSONObject("grab");
        JSONObject order = order(request, store, grab == null ? null : grab.getString("orderNumber"));
        String appendId = request.getString("appendId");
        JSONObject offer = store.first("trc2_reschedule_grabs", g -> g.getString("appendID").equals(appendId));
        if (offer == null || offer.getDoubleValue("appendPrice") != request.getDoubleValue("appendPrice")) {
            throw TrainHandlers.refusal("该服务已变更，请重新选择");
        }
        order.put("cloudReschedule", new JSONObject(true).fluentPut("appendID", offer.getIntValue("appendID"))
                .fluentPut("appendPrice", offer.getDoubleValue("appendPrice")).fluentPut("action", request.getIntValue("action")));
        return Reply.ok("已添加" + offer.getString("title"));
    }

    /**
     * The hotels at the destination station of the agent order (orderDetail) or of the train order
     * (order, its arrival station to_name).
     */
    static JSONObject hotelRecommend(JSONObject request, Store store) {
        JSONObject detail = request.getJSONObject("orderDetail");
        JSONObject trainInfo = detail == null ? null : detail.getJSONObject("trainInfo");
        JSONObject order = request.getJSONObject("order");
        String station = trainInfo != null ? trainInfo.getString("toStation") : order != null ? order.getString("to_name") : null;
        return Reply.ok(hotelZones(String.valueOf(station), store));
    }

    /** The hotels of the city of the station, a zone each with its count and lowest price; null when the city has none. */
    private static JSONObject hotelZones(String station, Store store) {
        Map<String, JSONObject> zones = new LinkedHashMap<>();
        String city = null;
        for (JSONObject hotel : store.all("hotels")) {
            String cityName = hotel.getString("cityName");
            if (cityName == null || cityName.isEmpty() || !station.startsWith(cityName)) {
                continue;
            }
            city = cityName;
            String name = hotel.getString("zone");
            JSONObject zone = zones.computeIfAbsent(name, n -> new JSONObject(true).fluentPut("zoneName", n)
                    .fluentPut("keyType", "zone").fluentPut("keyId", hotel.getString("cityId")).fluentPut("keyValue", n)
                    .fluentPut("hotelNum", "0").fluentPut("price", String.valueOf(hotel.getIntValue("price"))));
            zone.put("hotelNum", String.valueOf(Integer.parseInt(zone.getString("hotelNum")) + 1));
            zone.put("price", String.valueOf(Math.min(Integer.parseInt(zone.getString("price")), hotel.getIntValue("price"))));
        }
        if (city == null) {
            return null;
        }
        return new JSONObject(true).fluentPut("title", city + "酒店").fluentPut("tag", zones.size() + "个商圈")
                .fluentPut("zoneList", zones.values());
    }
}

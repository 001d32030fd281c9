// Part of the backend stand-in: the train service methods of the train module's pages (personal
// centre, merged grab form, booking forms): the user's product summary, computed from their
// unused coupons and the speed points, grab vouchers and membership kept in train_user_products;
// the WeChat notice binding kept in train_wechat_binds; a monitor added on the merged grab form,
// kept as a saved one; the seats one can choose on a high-speed train and the service packages of
// a seat (train_service_packages); the order centre's trip statistics of the train orders and the
// shops (train_sale_shops) at the arrival stations of the coming trips, with the user's best unused coupon.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;

final class TrainViewHandlers {
    private TrainViewHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "getUserProductSummary", TrainViewHandlers::productSummary);
        server.register("train", "getWechatBindStatus", TrainViewHandlers::wechatBindStatus);
        // a monitor set up on the merged grab form starts as a saved one does
        server.register("train", "addMonitor", TrainHandlers::saveMonitor);
        server.register("train", "querySeatChoose", TrainViewHandlers::seatChoose);
        server.register("train", "queryServicePackage", TrainViewHandlers::servicePackage);
        server.register("rule", "lingdaiInfoV1", TrainViewHandlers::seatBookItems);
        server.register("train", "submitResignOrder", TrainViewHandlers::submitResignOrder);
        server.register("train", "submitDGResign", TrainViewHandlers::submitAgentResign);
        server.register("order", "getTripStatistics", TrainViewHandlers::tripStatistics);
        server.register("order", "getSaleShopRecommend", TrainViewHandlers::saleShopRecommend);
    }

    /**
     * The booking choices of each seat class of the train (by ztcode): with tickets left, booking
     * on the 12306 account; with none, the cloud grab and the plain monitor.
     */
    static JSONObject seatBookItems(JSONObject request, Store store) {
        JSONObject train = request.getJSONObject("params");
        JSONArray seats = train == null ? null : train.getJSONArray("seats");
        JSONObject items = new JSONObject(true);
        for (int i = 0; seats != null && i < seats.size(); i++) {
            JSONObject seat = seats.getJSONObject(i);
            JSONArray choices = new JSONArray();
            if (seat.getIntValue("amount") > 0) {
                choices.add(bookItem("12306账号购票", "key_zl", "blue"));
            } else {
                choices.add(bookItem("加速抢票，成功率更高", "key_cloud_rob", "blue"));
                choices.add(bookItem("普通抢票", "key_monintor", "orange"));
            }
            items.put(seat.getString("ztcode"), new JSONObject().fluentPut("bookItems", choices));
        }
        return Reply.ok(items);
    }

    private static JSONObject bookItem(String describe, String callback, String background) {
        return new JSONObject(true).fluentPut("describe", describe).fluentPut("button_callback", callback)
                .fluentPut("button_background", background);
    }

    /**
     * Resigns the passengers to the waiting booking: the new order is made as a booking's is, and
     * the passengers' resignable tickets on their other orders are marked resigned.
     */
    static JSONObject submitResignOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject reply = TrainHandlers.submitOrder(request, store, "T6");
        JSONObject order = reply.getJSONObject("data");
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Object passenger : request.getJSONArray("passengers")) {
            names.add(((JSONObject) passenger).getString("name"));
        }
        for (JSONObject other : store.all("train_orders")) {
            JSONArray tickets = other == order ? null : other.getJSONArray("tickets");
            for (int i = 0; tickets != null && i < tickets.size(); i++) {
                JSONObject ticket = tickets.getJSONObject(i);
                JSONObject passenger = ticket.getJSONObject("passenger");
                if (ticket.getBooleanValue("resignable") && passenger != null && names.contains(passenger.getString("name"))) {
                    ticket.put("resignable", false);
                    ticket.put("status_name", "已改签");
                }
            }
        }
        return reply;
    }

    /**
     * Resigns tickets of an agent order to another train and seat: the seat must have a ticket for
     * each; the order moves to the new train and the tickets wait for the agent ("改签中").
     */
    static JSONObject submitAgentResign(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject asked = request.getJSONObject("order");
        String number = asked == null ? null : asked.getString("orderNumber");
        JSONObject order = store.first("train_agent_orders", o -> o.getString("orderNumber").equals(number));
        if (order == null) {
            throw TrainHandlers.refusal("订单不存在");
        }
        JSONObject seat = TrainScreenHandlers.seedSeat(TrainScreenHandlers.seedTrain(request, store), request.getJSONObject("seat"));
        JSONArray tickets = request.getJSONArray("tickets");
        int count = tickets == null ? 0 : tickets.size();
        if (count == 0) {
            throw TrainHandlers.refusal("请选择要改签的车票");
        }
        if (seat == null || seat.getIntValue("amount") < count) {
            throw TrainHandlers.refusal("所选席别余票不足");
        }
        order.put("train", request.getJSONObject("train"));
        order.put("seatName", seat.getString("name"));
        for (Object ticket : order.getJSONArray("tickets")) {
            ((JSONObject) ticket).put("ticketStatus", "改签中");
        }
        return Reply.ok("改签申请已提交，请留意出票通知");
    }

    static JSONObject tripStatistics(JSONObject request, Store store) throws BackendServer.ServiceException {
        BaseHandlers.currentUser(request, store);
        java.util.Set<String> cities = new java.util.HashSet<>();
        List<JSONObject> orders = store.all("train_orders");
        for (JSONObject order : orders) {
            cities.add(order.getString("from_name"));
            cities.add(order.getString("to_name"));
        }
        cities.remove(null);
        return Reply.ok(new JSONObject(true).fluentPut("tripCount", orders.size()).fluentPut("cityCount", cities.size()));
    }

    static JSONObject saleShopRecommend(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        String now = java.time.LocalDateTime.now().toString().replace('T', ' ');
        java.util.Set<String> stations = new java.util.LinkedHashSet<>();
        for (JSONObject order : store.all("train_orders")) {
            if (String.valueOf(order.getString("departure_at")).compareTo(now) > 0) {
                stations.add(order.getString("to_name"));
            }
        }
        List<JSONObject> shops = store.find("train_sale_shops", shop -> stations.contains(shop.getString("station")));
        JSONObject model = new JSONObject(true).fluentPut("title", "到站好店").fluentPut("shopList", shops);
        JSONObject best = null;
        for (JSONObject coupon : store.find("coupons", c -> userId.equals(c.getString("userID")) && c.getIntValue("couponState") == 0)) {
            if (best == null || coupon.getDoubleValue("couponPrice") > best.getDoubleValue("couponPrice")) {
                best = coupon;
            }
        }
        if (best != null) {
            model.put("redBun", new JSONObject(true).fluentPut("title", best.getString("couponDisplayName"))
                    .fluentPut("amount", best.getString("couponPrice")).fluentPut("url", "/coupon/list"));
        }
        return Reply.ok(model);
    }

    static JSONObject productSummary(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        String userId = user.getString("userID");
        int coupons = store.find("coupons", c -> userId.equals(c.getString("userID")) && c.getIntValue("couponState") == 0).size();
        JSONObject products = store.first("train_user_products", p -> userId.equals(p.getString("userID")));
        JSONObject summary = new JSONObject(true).fluentPut("couponInfo", count(coupons));
        if (products != null) {
            summary.put("speedPointInfo", count(products.getIntValue("speedPoints")));
            summary.put("goldGrabInfo", count(products.getIntValue("grabVouchers")));
            JSONObject vip = products.getJSONObject("vip");
            if (vip != null) {
                boolean valid = !LocalDate.parse(vip.getString("validUntil")).isBefore(LocalDate.now());
                summary.put("vipInfo", new JSONObject(true).fluentPut("vipFlag", valid ? 1 : 0)
                        .fluentPut("name", vip.getString("name")).fluentPut("url", vip.getString("badge"))
                        .fluentPut("desc", (valid ? "有效期至" : "已于") + vip.getString("validUntil") + (valid ? "" : "到期")));
            }
        }
        return Reply.ok(summary);
    }

    private static JSONObject count(int num) {
        return new JSONObject().fluentPut("num", String.valueOf(num));
    }

    /** Not bound (status 0) until the user binds; the row is offered (bindSwitch 1). */
    static JSONObject wechatBindStatus(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        JSONObject bind = store.first("train_wechat_binds", b -> userId.equals(b.getString("userID")));
        return Reply.ok(new JSONObject(true).fluentPut("status", bind == null ? 0 : bind.getIntValue("status"))
                .fluentPut("bindSwitch", bind == null ? 1 : bind.getIntValue("bindSwitch")));
    }

    /** Seat letters by seat class of the high-speed trains (G, D, C); "|" is the aisle. */
    static String seatLetters(String trainCode, String seatName) {
        if (trainCode == null || !trainCode.matches("[GDC].*") || seatName == null) {
            return null;
        }
        switch (seatName) {
            case "二等座":
                return "ABC|DF";
            case "一等座":
                return "AC|DF";
            case "商务座":
                return "AC|F";
            default:
                return null;
        }
    }

    /**
     * The seats one can choose on the train's seat class: for 1 to 5 passengers ("one".."five")
     * as many rows of the class's letters; none for the other trains and classes.
     */
    static JSONObject seatChoose(JSONObject request, Store store) {
        JSONObject train = request.getJSONObject("train");
        JSONObject seat = request.getJSONObject("seat");
        String letters = seatLetters(train == null ? null : train.getString("code"), seat == null ? null : seat.getString("name"));
        JSONObject choose = new JSONObject(true);
        if (letters == null) {
            return Reply.ok(choose);
        }
        choose.put("title", "在线选座");
        choose.put("tip", "优先按您的选择出票，如无法满足将随机分配");
        String[] counts = {"one", "two", "three", "four", "five"};
        for (int n = 1; n <= counts.length; n++) {
            JSONArray rows = new JSONArray();
            for (int r = 0; r < n; r++) {
                JSONArray row = new JSONArray();
                for (char c : letters.toCharArray()) {
                    if (c != '|') {
                        row.add(new JSONObject(true).fluentPut("text", String.valueOf(c))
                                .fluentPut("value", (r + 1) + String.valueOf(c)).fluentPut("enable", true));
                    }
                }
                rows.add(row);
            }
            choose.put(counts[n - 1], rows);
        }
        return Reply.ok(choose);
    }

    /**
     * The service packages and add-on products of a seat; the seat is bookable while it has
     * tickets left, its train has the seat class and the day has not passed.
     */
    static JSONObject servicePackage(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject seat = TrainScreenHandlers.seedSeat(TrainScreenHandlers.seedTrain(request, store), request.getJSONObject("seat"));
        JSONObject query = request.getJSONObject("query");
        String message = null;
        if (seat == null) {
            message = "该车次没有所选席别";
        } else if (query != null && TrainHandlers.date(query.getString("date")).isBefore(LocalDate.now())) {
            message = "发车日期已过";
        } else if (seat.getIntValue("amount") <= 0) {
            message = seat.getString("name") + "已无余票";
        }
        JSONArray packages = new JSONArray();
        JSONArray products = new JSONArray();
        for (JSONObject item : store.all("train_service_packages")) {
            ("package".equals(item.getString("kind")) ? packages : products).add(item);
        }
        return Reply.ok(new JSONObject(true).fluentPut("isBookable", message == null).fluentPut("isUseCoupon", true)
                .fluentPut("resultMessage", message).fluentPut("packagePrompt", "代购服务")
                .fluentPut("trainPackageProductList", packages).fluentPut("trainAppendProductList", products));
    }
}

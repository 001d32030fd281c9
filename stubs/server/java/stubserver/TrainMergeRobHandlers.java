// Part of the backend stand-in: the merged grab screens of the train module. The user's grab rights
// (grab vouchers as gold grab tokens and the membership of train_user_products), the longer
// routes of the seeded trains that a grab may also buy, the success rate of the choices, how a grab
// task can be paid (the credit pay ways the user signed, "credit_pay_signs", and the speed-up charges)
// and the task's order ("train_monitor_orders"), priced from the monitor's passengers and packs.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

final class TrainMergeRobHandlers {
    /** The speed packs of the speed levels (as many as the app's speed gradient). */
    static final int[] SPEED_RANGE = {0, 2, 5, 10, 20};
    /** The packs a member's grab needs fewer, and the membership's price a month. */
    static final double VIP_SPEED_FACTOR = 2;
    static final double VIP_PRICE = 15;

    private TrainMergeRobHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "loadGoldRobAndVipRight", TrainMergeRobHandlers::goldRobAndVipRight);
        server.register("train", "loadCrossStationRobInfos", TrainMergeRobHandlers::crossStations);
        server.register("train", "queryImprovementRate", TrainMergeRobHandlers::improvementRate);
        server.register("train", "getMergeRobPayInfo", TrainMergeRobHandlers::payInfo);
        server.register("train", "createMonitorOrder", TrainMergeRobHandlers::createOrder);
    }

    static int size(JSONObject object, String key) {
        JSONArray array = object == null ? null : object.getJSONArray(key);
        return array == null ? 0 : array.size();
    }

    static JSONObject goldRobAndVipRight(JSONObject request, Store store) {
        JSONObject user = BaseHandlers.userOrNull(request, store);
        JSONObject products = user == null ? null
                : store.first("train_user_products", p -> user.getString("userID").equals(p.getString("userID")));
        int gold = products == null ? 0 : products.getIntValue("grabVouchers");
        JSONObject membership = products == null ? null : products.getJSONObject("vip");
        int vip = membership != null && membership.getString("validUntil").compareTo(java.time.LocalDate.now().toString()) >= 0 ? 1 : 0;
        JSONObject reply = new JSONObject(true);
        reply.put("goldGrabNum", gold);
        if (gold > 0) {
            reply.put("goldGrabInfo", new JSONObject(true).fluentPut("title", "金抢券")
                    .fluentPut("subTitle", "剩余" + gold + "张，以最高速度抢票"));
        }
        reply.put("vipInfo", new JSONObject(true).fluentPut("title", vip == 1 ? "会员抢票" : "开通会员")
                .fluentPut("desc", vip == 1 ? "已开通" : VIP_PRICE + "元/月")
                .fluentPut("subTitle", "抢票速度" + VIP_SPEED_FACTOR + "倍，"));
        reply.put("vipFlag", vip);
        reply.put("speedFactor", VIP_SPEED_FACTOR);
        JSONArray vipRights = new JSONArray();
        vipRights.add(new JSONObject(true).fluentPut("title", "加速包减半").fluentPut("subTitle", "每档少用一半加速包"));
        vipRights.add(new JSONObject(true).fluentPut("title", "金抢券").fluentPut("subTitle", "每月送1张"));
        reply.put("vipRightInfo", vipRights);
        JSONArray range = new JSONArray();
        for (int packs : SPEED_RANGE) {
            range.add(packs);
        }
        reply.put("speedRange", range);
        return Reply.ok(reply);
    }

    /**
     * The longer routes of the seeded trains of the grab's route: from the stop before its station,
     * or to the stop after its destination, each costing the cheapest seat's rate of the extra km.
     */
    static JSONObject crossStations(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject query = request.getJSONObject("monitor") == null ? null : request.getJSONObject("monitor").getJSONObject("tq");
        Map<String, JSONObject> found = new LinkedHashMap<>();
        for (JSONObject trip : TrainRobHandlers.routeTrips(query, store)) {
            JSONObject train = store.first("trains", t -> trip.getString("code").equals(t.getString("code")));
            JSONArray stops = train.getJSONArray("stops");
            double rate = Double.MAX_VALUE;
            for (Object seat : train.getJSONArray("seats")) {
                rate = Math.min(rate, ((JSONObject) seat).getDoubleValue("rate"));
            }
            int from = indexOf(stops, trip.getString("from"));
            int to = indexOf(stops, trip.getString("to"));
            if (from > 0) {
                add(found, stops.getJSONObject(from - 1), stops.getJSONObject(to), rate
                        * (stops.getJSONObject(from).getIntValue("km") - stops.getJSONObject(from - 1).getIntValue("km")));
            }
            if (to < stops.size() - 1) {
                add(found, stops.getJSONObject(from), stops.getJSONObject(to + 1), rate
                        * (stops.getJSONObject(to + 1).getIntValue("km") - stops.getJSONObject(to).getIntValue("km")));
            }
        }
        return Reply.ok(new JSONObject(true).fluentPut("crossStationInfos", new JSONArray(new java.util.ArrayList<>(found.values()))));
    }

    private static int indexOf(JSONArray stops, String code) {
        for (int i = 0; i < stops.size(); i++) {
            if (code.equals(stops.getJSONObject(i).getString("code"))) {
                return i;
            }
        }
        return -1;
    }

    private static void add(Map<String, JSONObject> found, JSONObject from, JSONObject to, double extra) {
        found.putIfAbsent(from.getString("name") + "-" + to.getString("name"), new JSONObject(true)
                .fluentPut("fromStation", from.getString("name")).fluentPut("toStation", to.getString("name"))
                .fluentPut("extraPrice", Math.round(extra * 10) / 10.0));
    }

    /**
     * The rate of the chosen trains, seats and longer routes with the monitor's speed packs (a gold
     * token counts as the top level), the rate with everything chosen, and that rate for a member.
     */
    static JSONObject improvementRate(JSONObject request, Store store) {
        JSONObject monitor = request.getJSONObject("monitor");
        int packs = request.getBooleanValue("goldToken") ? SPEED_RANGE[SPEED_RANGE.length - 1]
                : monitor == null ? 0 : monitor.getIntValue("speedPacks");
        double own = Math.max(1, size(monitor, "trainCodes")) + 0.5 * size(monitor, "seatNames") + 0.05 * packs
                + 0.1 * request.getIntValue("improveLimit");
        double all = own + size(request, "trains") + 0.5 * size(request, "chosenSeats")
                + 0.5 * request.getIntValue("crossStationCount");
        JSONObject rates = new JSONObject(true);
        rates.put("currRate", TrainRobHandlers.rate(own + size(request, "chosenTrains")
                + 0.5 * request.getIntValue("chosenCrossStationCount")));
        rates.put("maxRate", TrainRobHandlers.rate(all));
        rates.put("vipRate", TrainRobHandlers.rate(all + 0.05 * packs * (VIP_SPEED_FACTOR - 1)));
        return Reply.ok(rates);
    }

    /** What the grab task costs now: its packs (or the charge's) for each passenger, the longer routes, the membership. */
    private static double amount(JSONObject request, int packs) {
        JSONObject monitor = request.getJSONObject("monitor");
        int passengers = Math.max(1, size(monitor, "passengers"));
        double amount = packs * monitor.getDoubleValue("packPrice") * passengers;
        JSONArray cross = request.getJSONArray("crossStations");
        for (int i = 0; cross != null && i < cross.size(); i++) {
            amount += cross.getJSONObject(i).getDoubleValue("extraPrice") * passengers;
        }
        JSONObject right = request.getJSONObject("goldRight");
        if (right != null && right.getJSONObject("vipInfo") != null) {
            amount += VIP_PRICE;
        }
        return Math.round(amount * 100) / 100.0;
    }

    /** The speed-up charges: the packs of each level above none, for the monitor's passengers. */
    private static JSONArray charges(JSONObject request) {
        JSONArray charges = new JSONArray();
        for (int i = 1; i < SPEED_RANGE.length; i++) {
            charges.add(new JSONObject(true).fluentPut("productCode", "SP" + SPEED_RANGE[i])
                    .fluentPut("payProductDescribe", SPEED_RANGE[i] + "份加速包 " + amount(request, SPEED_RANGE[i]) + "元"));
        }
        return charges;
    }

    static JSONObject payInfo(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject monitor = request.getJSONObject("monitor");
        if (monitor == null) {
            throw TrainHandlers.refusal("缺少监控任务");
        }
        JSONObject user = BaseHandlers.userOrNull(request, store);
        JSONArray creditPays = new JSONArray();
        JSONObject signed = null;
        for (JSONObject type : store.all("credit_pay_types")) {
            JSONObject sign = user == null ? null : store.first("credit_pay_signs", s -> user.getString("userID")
                    .equals(s.getString("userID")) && type.getString("payType").equals(s.getString("payType")));
            JSONObject creditPay = new JSONObject(true).fluentPut("code", type.getString("payType"))
                    .fluentPut("name", type.getString("payTypeName")).fluentPut("signed", sign != null && sign.getBooleanValue("open"));
            if (signed == null && creditPay.getBooleanValue("signed")) {
                signed = creditPay;
            }
            creditPays.add(creditPay);
        }
        double amount = amount(request, monitor.getIntValue("speedPacks"));
        JSONArray items = new JSONArray();
        items.add(new JSONObject(true).fluentPut("type", "credit").fluentPut("title", "抢到票再付钱")
                .fluentPut("desc", "抢票成功后自动扣款" + amount + "元").fluentPut("price", amount));
        items.add(new JSONObject(true).fluentPut("type", "pay").fluentPut("title", "立即支付")
                .fluentPut("desc", amount + "元，未抢到全额退款").fluentPut("price", amount));
        items.add(new JSONObject(true).fluentPut("type", "free").fluentPut("title", "普通抢票")
                .fluentPut("desc", "不加速，免费").fluentPut("price", 0));
        JSONObject info = new JSONObject(true);
        info.put("payItems", items);
        info.put("creditPays", creditPays);
        info.put("serviceSpeeds", charges(request));
        info.put("needCreditPay", signed == null);
        info.put("creditPayGuide", new JSONObject(true).fluentPut("title", "开通信用付")
                .fluentPut("content", "开通后先抢票，抢到票再付" + amount + "元").fluentPut("openText", "去开通")
                .fluentPut("skipText", "暂不开通"));
        info.put("creditText", signed == null ? "" : signed.getString("name") + "：抢到票再付款");
        info.put("submitText", signed == null ? "支付" + amount + "元并开始抢票" : "开始抢票，抢到再付" + amount + "元");
        info.put("chargeDesc", "每份" + monitor.getDoubleValue("packPrice") + "元，共" + Math.max(1, size(monitor, "passengers")) + "位乘客");
        return Reply.ok(info);
    }

    /**
     * The grab task's order: the charge's packs (else the packs asked, else the monitor's), paid
     * later by a credit pay way the user signed, or now when it costs anything.
     */
    static JSONObject createOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject monitor = request.getJSONObject("monitor");
        if (monitor == null) {
            throw TrainHandlers.refusal("缺少监控任务");
        }
        String charge = request.getString("chargeCode");
        int packs = charge != null && charge.matches("SP\\d+") ? Integer.parseInt(charge.substring(2))
                : request.getIntValue("speedPacks") >= 0 ? request.getIntValue("speedPacks") : monitor.getIntValue("speedPacks");
        String creditPay = request.getString("creditPay");
        JSONObject user = BaseHandlers.userOrNull(request, store);
        if (creditPay != null && (user == null || store.first("credit_pay_signs", s -> user.getString("userID")
                .equals(s.getString("userID")) && creditPay.equals(s.getString("payType")) && s.getBooleanValue("open")) == null)) {
            throw TrainHandlers.refusal("请先开通信用支付");
        }
        double amount = amount(request, packs);
        JSONObject order = new JSONObject(true);
        order.put("orderNumber", "QP" + store.newId());
        order.put("userID", user == null ? null : user.getString("userID"));
        order.put("monitor", monitor);
        order.put("speedPacks", packs);
        order.put("amount", amount);
        order.put("creditPay", creditPay);
        order.put("crossStations", request.getJSONArray("crossStations"));
        order.put("needPay", creditPay == null && amount > 0);
        store.add("train_monitor_orders", order);
        return Reply.ok(new JSONObject(true).fluentPut("orderNumber", order.getString("orderNumber"))
                .fluentPut("needPay", order.getBooleanValue("needPay")));
    }
}

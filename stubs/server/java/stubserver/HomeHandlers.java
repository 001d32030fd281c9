// Part of the backend stand-in: the home page's service methods (new-guest rights, unpaid orders,
// the ticket-grab entrance, the report lines, member recommendations, the mail popup, benefit
// draws) and the app's own ad server (an ad of a slot for the ad views).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

final class HomeHandlers {
    static final String HOME = "15791";
    static final String BENEFIT = "22716";
    static final String AD = "talsarelAd";

    private HomeHandlers() {
    }

    static void register(BackendServer server) {
        server.register(AD, "getAd", (request, store) -> {
            JSONObject ad = store.first("home_ads", a -> a.getString("slotId").equals(request.getString("slotId"))
                    && a.getString("appId").equals(request.getString("appId")));
            return ad == null ? Reply.error(0, "no ad for slot " + request.getString("slotId")) : Reply.ok(ad);
        });
        server.register(HOME, "GetHomePageRightsBag", HomeHandlers::rights);
        server.register(HOME, "GetWaitPayOrders", HomeHandlers::unpaidOrders);
        server.register(HOME, "getGrabTicketEntrance", HomeHandlers::grabEntrance);
        server.register(HOME, "getHomeReportContent", (request, store) -> {
            JSONObject report = store.first("home_reports", r -> true);
            return report == null ? Reply.ok(null) : flat(report);
        });
        server.register(HOME, "getVipRecommend", (request, store) -> {
            String userId = BaseHandlers.currentUser(request, store).getString("userID");
            JSONObject recommend = store.first("home_vip_recommends", r -> userId.equals(r.getString("userID")));
            return Reply.ok(recommend == null ? new JSONObject() : recommend);
        });
        server.register(HOME, "getHomeMailMessage", HomeHandlers::mail);
        server.register(BENEFIT, "getInitialBenefit", HomeHandlers::benefit);
    }

    /** A reply whose data's fields also stand at its top, for requests parsed as a whole reply. */
    private static JSONObject flat(JSONObject data) {
        JSONObject reply = Reply.ok(data);
        reply.putAll(data);
        return reply;
    }

    /** New-guest rights (gift card, popup) for a visitor or a user without orders; none for others. */
    private static JSONObject rights(JSONObject request, Store store) {
        JSONObject user = BaseHandlers.userOrNull(request, store);
        boolean newGuest = user == null || store.find("bus_orders", o -> user.getString("userID").equals(o.getString("userID"))).isEmpty();
        JSONObject rights = store.first("home_rights", r -> r.getBooleanValue("newGuest") == newGuest
                && r.getString("channel").equals(request.getString("channel")));
        return Reply.ok(rights == null ? "" : rights.getJSONObject("data"));
    }

    /** The signed-in user's bus orders and the train orders that wait for payment. */
    private static JSONObject unpaidOrders(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        JSONArray orders = new JSONArray();
        JSONArray notices = new JSONArray();
        for (JSONObject train : store.find("train_orders", o -> o.getIntValue("status") == TrainHandlers.UNPAID)) {
            orders.add(new JSONObject(true).fluentPut("orderNumber", train.getString("orderNumber"))
                    .fluentPut("title", train.getString("from_name") + "-" + train.getString("to_name"))
                    .fluentPut("desc", train.getString("departure_at") + " ¥" + train.getString("payPrice"))
                    .fluentPut("btnText", "去支付").fluentPut("ubtShowName", "home_unpaid_train_show"));
        }
        List<JSONObject> bus = store.find("bus_orders", o -> userId.equals(o.getString("userID"))
                && "待支付".equals(o.getString("orderStateName")));
        for (JSONObject order : bus) {
            orders.add(new JSONObject(true).fluentPut("orderNumber", order.getString("orderNumber"))
                    .fluentPut("title", order.getString("fromCityName") + "-" + order.getString("toCityName"))
                    .fluentPut("desc", order.getString("fromDate") + " " + order.getString("fromTime") + " ¥" + order.getString("totalPrice"))
                    .fluentPut("btnText", "去支付").fluentPut("ubtShowName", "home_unpaid_bus_show"));
        }
        for (int i = 0; i < orders.size(); i++) {
            notices.add(orders.getJSONObject(i).getString("title") + " 待支付");
        }
        return Reply.ok(new JSONObject(true).fluentPut("actionTitle", "待支付订单")
                .fluentPut("waitPayOrders", orders).fluentPut("noticeList", notices));
    }

    /** The grab entrance of a type with its sale date's month and day and the days left to it. */
    private static JSONObject grabEntrance(JSONObject request, Store store) {
        int type = request.getIntValue("type");
        JSONObject entrance = store.first("home_grab_entrances", e -> e.getIntValue("type") == type);
        if (entrance == null) {
            return Reply.ok(null);
        }
        LocalDate sale = LocalDate.parse(entrance.getString("saleDate"));
        JSONObject model = (JSONObject) entrance.clone();
        model.put("saleMTime", sale.getMonthValue());
        model.put("saleDTime", sale.getDayOfMonth());
        model.put("remainDays", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), sale)));
        return Reply.ok(model);
    }

    /** The signed-in user's newest unread message, marked read as it is handed out. */
    private static JSONObject mail(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        JSONObject mail = store.first("home_mails", m -> userId.equals(m.getString("userID")) && !m.getBooleanValue("read"));
        if (mail == null) {
            return Reply.ok(null);
        }
        mail.put("read", true);
        return Reply.ok(new JSONObject(true).fluentPut("message", mail.getJSONObject("message"))
                .fluentPut("ubtView", "home_mail_show").fluentPut("ubtClick", "home_mail_click"));
    }

    /**
     * A benefit of the scene for the signed-in user ("report" draws: the lot's result, once per
     * user and benefit).
     */
    private static JSONObject benefit(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        JSONObject benefit = store.first("home_benefits", b -> b.getString("scene").equals(request.getString("scene")));
        if (benefit == null) {
            return Reply.error(0, "no benefit");
        }
        JSONObject result = new JSONObject(true).fluentPut("resType", benefit.getIntValue("resType"));
        if ("report".equals(request.getString("type"))) {
            if (store.first("home_benefit_draws", d -> userId.equals(d.getString("userID"))
                    && benefit.getString("scene").equals(d.getString("scene"))) != null) {
                return Reply.error(0, "already drawn");
            }
            store.add("home_benefit_draws", new JSONObject().fluentPut("userID", userId).fluentPut("scene", benefit.getString("scene")));
            result.put("resType", 2);
            result.put("lotRes", benefit.getJSONObject("lotRes"));
        } else {
            result.put("lot", benefit.getJSONObject("lot"));
        }
        return flat(result);
    }
}

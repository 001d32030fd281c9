// Part of the backend stand-in: the bus home's service methods (notices, coupon windows, receiving
// coupons, home settings, other-business entrances, activities, recommended lines).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class BusHomeHandlers {
    static final String HOME = "20856";
    static final String COUPON = "19833";
    private static final String NOTICES = "busHomeNotices";
    private static final String OFFERS = "busHomeCoupons";
    private static final String RECEIVED = "busHomeReceivedCoupons";
    private static final String BUS_LIST_PAGE = "/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&reuseInstance=1&initialPage=SelfBusList";
    private static final String COUPON_LIST_PAGE = "/rn_bus/index.android.js?CRNModuleName=Bus&CRNType=1&initialPage=CouponList";

    private BusHomeHandlers() {
    }

    static void register(BackendServer server) {
        server.register(HOME, "getBusNotice", BusHomeHandlers::notice);
        server.register(HOME, "getBusHomeConfig", (request, store) -> Reply.ok(
                store.first("busHomeConfig", c -> c.getString("clientType").equals(request.getString("clientType")))));
        server.register(HOME, "getIndexProductLine", BusHomeHandlers::productLines);
        server.register(HOME, "getBusHomeActivities", (request, store) ->
                Reply.ok(new JSONArray(new ArrayList<>(store.find("busHomeActivities", BusHomeHandlers::current)))));
        server.register(HOME, "getRecommendLines", BusHomeHandlers::recommendLines);
        server.register(COUPON, "getIndexCouponWin", (request, store) -> Reply.ok(couponWindow(store, false)));
        server.register(COUPON, "surpriseCoupon", (request, store) -> Reply.ok(couponWindow(store, true)));
        server.register(COUPON, "receiveCoupon", BusHomeHandlers::receive);
        server.register(COUPON, "getCouponConfig", (request, store) -> {
            JSONObject config = new JSONObject();
            config.put("mNeedShow", !offers(store, false).isEmpty());
            return Reply.ok(config);
        });
    }

    /** Whether today lies in the record's startDate..endDate (either may be missing). */
    private static boolean current(JSONObject row) {
        String today = LocalDate.now().toString();
        String start = row.getString("startDate");
        String end = row.getString("endDate");
        return (start == null || start.compareTo(today) <= 0) && (end == null || end.compareTo(today) >= 0);
    }

    /** The page'th current notice (1 is the first) of the channel the request names, by priority. */
    static JSONObject notice(JSONObject request, Store store) {
        JSONObject basic = request.getJSONObject("basicParams");
        String channel = basic == null ? "" : basic.getString("bigChannel");
        List<JSONObject> notices = store.find(NOTICES, n -> current(n)
                && (channel == null || channel.isEmpty() || channel.equals(n.getString("bigChannel"))));
        notices.sort(Comparator.comparingInt(n -> -n.getIntValue("priority")));
        int page = Math.max(1, request.getIntValue("page"));
        return Reply.ok(page <= notices.size() ? notices.get(page - 1) : null);
    }

    /** The entrances shown in the city the request names; those without cities show everywhere. */
    private static JSONObject productLines(JSONObject request, Store store) {
        String cityCode = request.getString("cityCode");
        JSONArray lines = new JSONArray();
        for (JSONObject line : store.all("busHomeProductLines")) {
            JSONArray cities = line.getJSONArray("cities");
            if (cities == null || cityCode == null || cityCode.isEmpty() || cities.contains(cityCode)) {
                lines.add(line);
            }
        }
        JSONObject data = new JSONObject();
        data.put("indexProductLine", lines);
        data.put("isRequestCityList", true);
        return Reply.ok(data);
    }

    /** The most sold lines from the request's city (from anywhere when it names none), at most 5. */
    private static JSONObject recommendLines(JSONObject request, Store store) {
        String city = request.getString("city");
        List<JSONObject> lines = store.find("busRecommendLines",
                l -> city == null || city.isEmpty() || city.equals(l.getString("fromCity")));
        lines.sort(Comparator.comparingInt(l -> -l.getIntValue("sales")));
        JSONArray items = new JSONArray();
        for (JSONObject line : lines.subList(0, Math.min(5, lines.size()))) {
            JSONObject item = new JSONObject();
            item.put("title", line.getString("fromCity") + " → " + line.getString("toCity") + "  ¥" + line.getIntValue("price") + "起");
            item.put("url", BUS_LIST_PAGE + "&fromCity=" + line.getString("fromCity") + "&toCity=" + line.getString("toCity"));
            items.add(item);
        }
        return Reply.ok(items);
    }

    /** Offers of the kind (surprise or not) still to be received. */
    private static List<JSONObject> offers(Store store, boolean surprise) {
        return store.find(OFFERS, o -> o.getBooleanValue("surprise") == surprise && current(o)
                && store.first(RECEIVED, r -> o.getString("promotionKey").equals(r.getString("promotionKey"))) == null);
    }

    private static String business(int couponType) {
        return couponType == 700 ? "ship" : couponType == 600 || couponType == 1300 ? "bus" : "point";
    }

    private static JSONObject couponWindow(Store store, boolean surprise) {
        List<JSONObject> offers = offers(store, surprise);
        List<JSONObject> received = store.all(RECEIVED);
        JSONObject data = new JSONObject();
        data.put("indexCouponList", new JSONArray(new ArrayList<>(offers)));
        data.put("couponList", new JSONArray(new ArrayList<>(received)));
        for (String business : new String[]{"bus", "ship", "point"}) {
            int waiting = 0, maxPrice = 0, held = 0;
            for (JSONObject o : offers) {
                if (business.equals(business(o.getIntValue("couponType")))) {
                    waiting++;
                    maxPrice = Math.max(maxPrice, o.getIntValue("price"));
                }
            }
            for (JSONObject r : received) {
                held += business.equals(business(r.getIntValue("couponType"))) ? 1 : 0;
            }
            JSONObject notice = new JSONObject();
            notice.put("isReceive", waiting == 0);
            if (waiting > 0) {
                notice.put("couponTips", waiting + "张优惠券待领取，最高减" + maxPrice + "元");
            } else if (held > 0) {
                notice.put("couponTips", "您有" + held + "张优惠券可用");
                notice.put("goUseUrl", COUPON_LIST_PAGE);
            }
            data.put(business + "CouponNotice", notice);
        }
        if (surprise) {
            int days = 0;
            for (JSONObject o : offers) {
                days = Math.max(days, o.getIntValue("days"));
            }
            data.put("autoShow", !offers.isEmpty());
            data.put("days", days);
            data.put("couponScene", "surprise");
        }
        return data;
    }

    /** Receives the listed offers that are still open; fails when none is. */
    private static JSONObject receive(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONArray wanted = request.getJSONArray("indexCouponList");
        int count = 0;
        for (int i = 0; wanted != null && i < wanted.size(); i++) {
            String key = wanted.getJSONObject(i).getString("promotionKey");
            JSONObject offer = store.first(OFFERS, o -> o.getString("promotionKey").equals(key) && current(o));
            if (offer == null || store.first(RECEIVED, r -> key.equals(r.getString("promotionKey"))) != null) {
                continue;
            }
            JSONObject coupon = new JSONObject();
            coupon.put("couponCode", store.newId());
            coupon.put("promotionKey", key);
            coupon.put("couponDisplayName", offer.getString("promotionTitle"));
            coupon.put("showDescribe", offer.getString("promotionDes"));
            coupon.put("couponType", offer.getIntValue("couponType"));
            coupon.put("couponPrice", offer.getIntValue("price"));
            coupon.put("couponStartDate", LocalDate.now().toString());
            int days = request.getIntValue("days") > 0 ? request.getIntValue("days") : offer.getIntValue("days");
            coupon.put("couponEndDate", LocalDate.now().plusDays(Math.max(days, 1) - 1).toString());
            store.add(RECEIVED, coupon);
            count++;
        }
        if (count == 0) {
            throw new BackendServer.ServiceException(-1, "优惠券已领完");
        }
        JSONObject data = new JSONObject();
        data.put("toastTips", "成功领取" + count + "张优惠券");
        return Reply.ok(data);
    }
}

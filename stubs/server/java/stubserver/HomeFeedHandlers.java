// Part of the backend stand-in: the home page's welfare coupons and discount offers (from the
// signed-in user's unused coupons) and the 12306 account registration of the train part.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;

final class HomeFeedHandlers {
    static final int UNUSED = 0;

    private HomeFeedHandlers() {
    }

    static void register(BackendServer server) {
        server.register(HomeHandlers.HOME, "getWelfareCoupon", HomeFeedHandlers::welfareCoupon);
        server.register(HomeHandlers.HOME, "getDiscountPromotion", HomeFeedHandlers::discountPromotion);
        server.register("train", "checkUserName", (request, store) -> {
            if (account(store, request.getString("userName")) != null) {
                return Reply.error(0, "该用户名已被注册");
            }
            return Reply.ok(true);
        });
        server.register("train", "register", HomeFeedHandlers::register);
    }

    private static List<JSONObject> unusedCoupons(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        List<JSONObject> coupons = store.find("coupons", c -> userId.equals(c.getString("userID"))
                && c.getIntValue("couponState") == UNUSED);
        coupons.sort(Comparator.comparingDouble((JSONObject c) -> c.getDoubleValue("couponPrice")).reversed());
        return coupons;
    }

    /** The welfare of the user's unused coupons (the whole reply), none without coupons. */
    private static JSONObject welfareCoupon(JSONObject request, Store store) throws BackendServer.ServiceException {
        List<JSONObject> coupons = unusedCoupons(request, store);
        JSONObject reply = Reply.ok(null);
        if (coupons.isEmpty()) {
            return reply;
        }
        JSONArray list = new JSONArray();
        double total = 0;
        for (JSONObject c : coupons) {
            list.add(new JSONObject(true).fluentPut("couponName", c.getString("couponDisplayName"))
                    .fluentPut("couponPrice", c.getDoubleValue("couponPrice")));
            total += c.getDoubleValue("couponPrice");
        }
        reply.put("welfare", new JSONObject(true).fluentPut("title", "福利券")
                .fluentPut("desc", coupons.size() + "张券共" + Math.round(total) + "元"));
        reply.put("coupon", new JSONObject().fluentPut("couponList", list));
        return reply;
    }

    /** The user's unused coupons as offers, the largest first. */
    private static JSONObject discountPromotion(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONArray items = new JSONArray();
        for (JSONObject c : unusedCoupons(request, store)) {
            items.add(new JSONObject(true).fluentPut("title", c.getString("couponDisplayName"))
                    .fluentPut("jumpUrl", "/base/coupon"));
        }
        return Reply.ok(new JSONObject(true).fluentPut("title", "优惠").fluentPut("promotionList", items));
    }

    private static JSONObject account(Store store, String login) {
        return login == null ? null : store.first("train_accounts", a -> login.equalsIgnoreCase(a.getString("login")));
    }

    /** A new 12306 account, waiting for its check; its login must be free. */
    private static JSONObject register(JSONObject request, Store store) {
        JSONObject user = request.getJSONObject("user");
        if (user == null || user.getString("login") == null) {
            return Reply.error(Reply.BAD_REQUEST, "缺少账号");
        }
        if (account(store, user.getString("login")) != null) {
            return Reply.error(0, "该用户名已被注册");
        }
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"login", "password", "name", "sex", "sex_name", "mobile", "id_type", "id_no", "type"}) {
            row.put(key, user.getString(key));
        }
        row.put("status", 0);
        row.put("status_name", "待核验");
        store.add("train_accounts", row);
        return Reply.ok("注册成功，请登录");
    }
}

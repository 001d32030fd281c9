// Part of the backend stand-in: the train service methods of the train module's pages (personal
// centre, merged grab form): the user's product summary, computed from their unused coupons and
// the speed points, grab vouchers and membership kept in train_user_products; the WeChat notice
// binding kept in train_wechat_binds; a monitor added on the merged grab form, kept as a saved one.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

final class TrainViewHandlers {
    private TrainViewHandlers() {
    }

    static void register(BackendServer server) {
        server.register("train", "getUserProductSummary", TrainViewHandlers::productSummary);
        server.register("train", "getWechatBindStatus", TrainViewHandlers::wechatBindStatus);
        // a monitor set up on the merged grab form starts as a saved one does
        server.register("train", "addMonitor", TrainHandlers::saveMonitor);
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
}

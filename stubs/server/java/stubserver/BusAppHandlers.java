// Part of the backend stand-in: the bus app shell's service methods (service "busApp"): the upgrade
// check, side-menu badges, the home page's market activity, the user's bus orders, device records,
// the new-user coupon and the customer service of the about page.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class BusAppHandlers {
    static final String SERVICE = "busApp";

    private BusAppHandlers() {
    }

    static void register(BackendServer server) {
        server.register(SERVICE, "checkUpgrade", BusAppHandlers::checkUpgrade);
        server.register(SERVICE, "getMenuTags", (request, store) -> Reply.ok(current(store.all("busAppMenuTags"))));
        server.register(SERVICE, "getMarket", BusAppHandlers::getMarket);
        server.register(SERVICE, "getOrders", BusAppHandlers::getOrders);
        server.register(SERVICE, "recordDevice", BusAppHandlers::recordDevice);
        server.register(SERVICE, "getCouponConfig", (request, store) -> Reply.ok(store.first("busAppCouponConfig", row -> true)));
        server.register(SERVICE, "receiveCoupon", BusAppHandlers::receiveCoupon);
        server.register(SERVICE, "getCustomerService", (request, store) -> Reply.ok(store.first("busAppCustomerService", row -> true)));
    }

    /** The newest release above the caller's version; forced when the caller is below its forceBelow. */
    static JSONObject checkUpgrade(JSONObject request, Store store) throws BackendServer.ServiceException {
        int versionCode = request.getIntValue("versionCode");
        JSONObject newest = null;
        for (JSONObject release : store.all("busAppReleases")) {
            if (release.getIntValue("versionCode") > versionCode
                    && (newest == null || release.getIntValue("versionCode") > newest.getIntValue("versionCode"))) {
                newest = release;
            }
        }
        if (newest == null) {
            throw new BackendServer.ServiceException(0, "已是最新版本");
        }
        JSONObject upgrade = new JSONObject(true);
        upgrade.put("version", newest.getString("version"));
        upgrade.put("title", newest.getString("title"));
        upgrade.put("desc", newest.getString("desc"));
        upgrade.put("url", newest.getString("url"));
        upgrade.put("type", versionCode < newest.getIntValue("forceBelow") ? "2" : "1");
        return Reply.ok(upgrade);
    }

    /** The running activity offered to the caller's channel (an activity without channels is for all). */
    static JSONObject getMarket(JSONObject request, Store store) {
        String channel = request.getString("channel");
        for (JSONObject market : current(store.all("busAppMarkets"))) {
            String channels = market.getString("channels");
            if (channels == null || channels.isEmpty() || (channel != null && split(channels).contains(channel))) {
                return Reply.ok(market);
            }
        }
        return Reply.ok(null);
    }

    static JSONObject getOrders(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = request.getString("userId");
        if (userId == null || userId.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "请先登录");
        }
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : store.find("bus_orders", row -> userId.equals(row.getString("userID")))) {
            JSONObject detail = new JSONObject(true);
            detail.put("orderNumber", order.getString("orderNumber"));
            detail.put("orderState", order.getString("orderStateName"));
            orders.add(detail);
        }
        return Reply.ok(orders);
    }

    /** Keeps one record per device: created on its first report, updated on each later one. */
    static JSONObject recordDevice(JSONObject request, Store store) throws BackendServer.ServiceException {
        String deviceId = request.getString("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "设备号为空");
        }
        JSONObject device = store.first("busAppDevices", row -> deviceId.equals(row.getString("deviceId")));
        if (device == null) {
            device = store.add("busAppDevices", new JSONObject(true));
            device.put("id", store.newId());
            device.put("deviceId", deviceId);
        }
        for (String key : new String[]{"model", "versionName", "channel"}) {
            device.put(key, request.getString(key));
        }
        device.put("reports", device.getIntValue("reports") + 1);
        return Reply.ok(device.getString("id"));
    }

    /** A user receives the new-user coupon once: status 1 the first time, 2 after that. */
    static JSONObject receiveCoupon(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = request.getString("userId");
        if (userId == null || userId.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "请先登录");
        }
        JSONObject config = store.first("busAppCouponConfig", row -> true);
        JSONObject result = new JSONObject(true);
        if (store.first("busAppCouponReceipts", row -> userId.equals(row.getString("userId"))) != null) {
            result.put("status", 2);
            result.put("content", "您已领取过新人优惠券");
        } else {
            JSONObject receipt = new JSONObject(true);
            receipt.put("id", store.newId());
            receipt.put("userId", userId);
            receipt.put("title", config == null ? "" : config.getString("title"));
            receipt.put("date", LocalDate.now().toString());
            store.add("busAppCouponReceipts", receipt);
            result.put("status", 1);
            result.put("content", "领取成功：" + receipt.getString("title") + "已放入您的账户");
        }
        return Reply.ok(result);
    }

    /** The records whose startDate..endDate (either may be absent) holds today. */
    static List<JSONObject> current(List<JSONObject> rows) {
        String today = LocalDate.now().toString();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            String start = row.getString("startDate");
            String end = row.getString("endDate");
            if ((start == null || start.compareTo(today) <= 0) && (end == null || end.compareTo(today) >= 0)) {
                out.add(row);
            }
        }
        return out;
    }

    private static List<String> split(String list) {
        return Arrays.asList(list.split("\\s*,\\s*"));
    }
}

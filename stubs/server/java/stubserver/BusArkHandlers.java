// Part of the backend stand-in: the service methods of the older bus and car request helpers (the
// marketing notice under the coupon service, the car red packet summary) and of the ark bus screens
// (the cities buses go to from a city, by the bus lines and their stations; the city data version;
// whether the user may book; one bus of a search with its station's details; changing an account's
// password).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.Set;

final class BusArkHandlers {
    private static final String RED_PACKETS = "bus_red_packets";
    private static final String CITIES = "bus_cities";

    private BusArkHandlers() {
    }

    static void register(BackendServer server) {
        server.register(BusHomeHandlers.COUPON, "getBusNotice", BusHomeHandlers::notice);
        server.register(BusHomeHandlers.HOME, "getRedPacketBrief", BusArkHandlers::redPacketBrief);
        server.register("arkBus", "getToCities", BusArkHandlers::toCities);
        server.register("arkBus", "checkBook", BusArkHandlers::checkBook);
        server.register("arkBus", "getBusDetail", BusArkHandlers::busDetail);
        server.register("arkUser", "changePassword", BusArkHandlers::changePassword);
        server.register("arkBus", "getBusCityVersion", (request, store) -> Reply.ok(
                store.all(CITIES).stream().mapToInt(c -> c.getIntValue("version")).max().orElse(0)));
    }

    /** The ark account whose name and password the request's head carries. */
    static JSONObject arkUser(JSONObject request, Store store) throws BackendServer.ServiceException {
        return arkAccount(request.getJSONObject("head"), store);
    }

    /** The ark account whose login or mobile and password the object's userName and password are. */
    static JSONObject arkAccount(JSONObject names, Store store) throws BackendServer.ServiceException {
        String login = names == null ? null : names.getString("userName");
        JSONObject user = login == null ? null : store.first("users", u -> login.equals(u.getString("login"))
                || login.equals(u.getString("mobilephone")));
        if (user == null || !user.getString("password").equals(names.getString("password"))) {
            throw new BackendServer.ServiceException(BaseHandlers.NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    /**
     * Whether the user may book: one signed out may (the order form signs in), one signed in only while the
     * head's name and password are still the account's.
     */
    private static JSONObject checkBook(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject head = request.getJSONObject("head");
        if (head != null && head.getString("userName") != null && !head.getString("userName").isEmpty()) {
            arkUser(request, store);
        }
        return Reply.ok("");
    }

    /** The account userName (its login or mobile), if oldPassword is its password, gets newPassword (6 to 20 characters). */
    private static JSONObject changePassword(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userName = request.getString("userName");
        JSONObject user = BaseHandlers.userByPassword(store, userName, request.getString("oldPassword"), -1);
        String password = request.getString("newPassword");
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new BackendServer.ServiceException(-1, "密码长度不符合规则");
        }
        user.put("password", password);
        JSONObject account = new JSONObject();
        account.put("userName", userName);
        account.put("password", password);
        account.put("mobile", user.getString("mobilephone"));
        return Reply.ok(account);
    }

    private static String cityOf(Store store, String station) {
        JSONObject row = store.first("bus_stations", s -> s.getString("name").equals(station));
        return row == null ? null : row.getString("cityName");
    }

    /** The bus busNumber from fromStationName among the day's buses from fromCity to toCity. */
    private static JSONObject busDetail(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONArray buses = BusOrderHandlers.searchBusLines(request, store).getJSONArray("data");
        for (int i = 0; i < buses.size(); i++) {
            JSONObject bus = buses.getJSONObject(i);
            if (bus.getString("busNumber").equals(request.getString("busNumber"))
                    && bus.getString("fromStationName").equals(request.getString("fromStationName"))) {
                return Reply.ok(bus);
            }
        }
        throw new BackendServer.ServiceException(-1, "该车次已停售");
    }

    /** The cities that some bus line goes to from a station of fromCity. */
    private static JSONObject toCities(JSONObject request, Store store) {
        String fromCity = request.getString("fromCity");
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject line : store.all("bus_lines")) {
            if (fromCity != null && fromCity.equals(cityOf(store, line.getString("fromStationName")))) {
                names.add(cityOf(store, line.getString("toStationName")));
            }
        }
        JSONArray cities = new JSONArray();
        for (String name : names) {
            JSONObject city = store.first(CITIES, c -> c.getString("name").equals(name));
            if (city != null) {
                cities.add(city);
            }
        }
        return Reply.ok(cities);
    }

    /** The signed-in user's red packet that is still valid: what is left of it, its quota per order. */
    private static JSONObject redPacketBrief(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        String today = LocalDate.now().toString();
        JSONObject packet = store.first(RED_PACKETS, p -> userId.equals(p.getString("userID"))
                && p.getString("invalidTime").compareTo(today) >= 0);
        if (packet == null) {
            return Reply.ok(null);
        }
        JSONObject brief = new JSONObject();
        brief.put("remainAmount", packet.getIntValue("amount") - packet.getIntValue("usedAmount"));
        brief.put("usedAmount", packet.getIntValue("usedAmount"));
        brief.put("orderQuota", packet.getIntValue("orderQuota"));
        brief.put("invalidTime", packet.getString("invalidTime"));
        brief.put("winMsg", packet.getString("winMsg"));
        brief.put("jumpUrl", packet.getString("jumpUrl"));
        return Reply.ok(brief);
    }
}

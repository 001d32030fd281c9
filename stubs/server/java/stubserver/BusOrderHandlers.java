// Part of the backend stand-in: the bus app's line search and order list (service "bus"), over the
// collections bus_stations, bus_lines and bus_orders.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;

final class BusOrderHandlers {
    static final int REFUSED = 0;

    private BusOrderHandlers() {
    }

    static void register(BackendServer server) {
        server.register("bus", "searchBusLines", BusOrderHandlers::searchBusLines);
        server.register("bus", "getBusOrderList", BusOrderHandlers::getBusOrderList);
    }

    /** Lines leaving a station of fromCity for one of toCity (a city or a station name) on fromDate. */
    static JSONObject searchBusLines(JSONObject request, Store store) throws BackendServer.ServiceException {
        String from = request.getString("fromCity");
        String to = request.getString("toCity");
        LocalDate date;
        try {
            date = LocalDate.parse(request.getString("fromDate"));
        } catch (DateTimeParseException | NullPointerException e) {
            throw new BackendServer.ServiceException(REFUSED, "出发日期无效");
        }
        if (date.isBefore(LocalDate.now())) {
            throw new BackendServer.ServiceException(REFUSED, "出发日期已过");
        }
        // A line that already left today is not offered.
        String earliest = date.equals(LocalDate.now()) ? LocalTime.now().toString().substring(0, 5) : "";
        JSONArray result = new JSONArray();
        for (JSONObject line : store.all("bus_lines")) {
            JSONObject fromStation = station(store, line.getString("fromStationName"), from);
            JSONObject toStation = station(store, line.getString("toStationName"), to);
            if (fromStation == null || toStation == null || line.getString("fromTime").compareTo(earliest) <= 0) {
                continue;
            }
            JSONObject found = new JSONObject(true);
            found.putAll(line);
            found.put("fromCityName", fromStation.getString("cityName"));
            found.put("toCityName", toStation.getString("cityName"));
            found.put("fromStationAddress", fromStation.getString("address"));
            found.put("fromStationPhoneNumber", fromStation.getString("phone"));
            found.put("fromDate", date.toString());
            result.add(found);
        }
        result.sort(Comparator.comparing(o -> ((JSONObject) o).getString("fromTime")));
        return Reply.ok(result);
    }

    /** The station of that name if the place asked for is the station itself or its city. */
    private static JSONObject station(Store store, String name, String place) {
        return store.first("bus_stations", s -> s.getString("name").equals(name)
                && (name.equals(place) || s.getString("cityName").equals(place)));
    }

    /** The user's bus orders, the latest departure first. */
    static JSONObject getBusOrderList(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = request.getString("userId");
        if (userId == null || userId.isEmpty()) {
            throw new BackendServer.ServiceException(REFUSED, "请先登录");
        }
        List<JSONObject> orders = store.find("bus_orders", o -> userId.equals(o.getString("userID")));
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("fromDate") + " " + o.getString("fromTime")).reversed());
        return Reply.ok(orders);
    }
}

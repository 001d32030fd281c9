// Part of the backend stand-in: the flight service ("flight/..."). Seeded flights (flights.json) run
// on the weekdays they list (1 Monday .. 7 Sunday); prices per day are computed from them. Price
// monitors are kept per user in the flight_monitors collection.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FlightHandlers {
    /** Days ahead that flights can be booked (the app's flight_period). */
    static final int PERIOD_DAYS = 90;
    /** Days from the asked day in which a recommended route's lowest fare is looked for. */
    static final int RECOMMEND_DAYS = 30;
    static final int RECOMMEND_MAX = 6;

    private FlightHandlers() {
    }

    static void register(BackendServer server) {
        server.register("flight", "getLowestPrice", FlightHandlers::lowestPrice);
        server.register("flight", "getRecommendRoute", FlightHandlers::recommendRoute);
        server.register("flight", "getMonitorList", FlightHandlers::monitorList);
    }

    private static boolean runsOn(JSONObject flight, LocalDate day) {
        JSONArray weekdays = flight.getJSONArray("weekdays");
        return weekdays == null || weekdays.contains(day.getDayOfWeek().getValue());
    }

    /** The lowest fare of each day with flights of the route, from today on. */
    static JSONObject lowestPrice(JSONObject request, Store store) throws BackendServer.ServiceException {
        String depart = request.getString("departCityCode");
        String arrive = request.getString("arriveCityCode");
        if (depart == null || arrive == null) {
            throw new BackendServer.ServiceException(-1, "departCityCode and arriveCityCode are required");
        }
        List<JSONObject> flights = store.find("flights",
                f -> depart.equals(f.getString("departCityCode")) && arrive.equals(f.getString("arriveCityCode")));
        JSONArray days = new JSONArray();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < PERIOD_DAYS; i++) {
            LocalDate day = today.plusDays(i);
            double lowest = -1;
            for (JSONObject flight : flights) {
                if (runsOn(flight, day) && (lowest < 0 || flight.getDoubleValue("price") < lowest)) {
                    lowest = flight.getDoubleValue("price");
                }
            }
            if (lowest >= 0) {
                JSONObject price = new JSONObject(true);
                price.put("flightDate", day + " 00:00:00");
                price.put("price", String.valueOf((long) lowest));
                days.add(price);
            }
        }
        return Reply.ok(days);
    }

    /**
     * Routes leaving the city: for each destination the lowest fare within RECOMMEND_DAYS from the
     * day asked (today when it is past), cheapest first, with the search that opens it.
     */
    static JSONObject recommendRoute(JSONObject request, Store store) throws BackendServer.ServiceException {
        String city = request.getString("cityCode");
        if (city == null) {
            throw new BackendServer.ServiceException(-1, "cityCode is required");
        }
        LocalDate from = LocalDate.now();
        try {
            LocalDate asked = LocalDate.parse(request.getString("departDate"));
            from = asked.isAfter(from) ? asked : from;
        } catch (RuntimeException ignored) {
            // no day or no date: from today
        }
        Map<String, JSONObject> best = new LinkedHashMap<>();
        Map<String, LocalDate> bestDay = new LinkedHashMap<>();
        for (JSONObject flight : store.find("flights", f -> city.equals(f.getString("departCityCode")))) {
            String arrive = flight.getString("arriveCityCode");
            for (int i = 0; i < RECOMMEND_DAYS; i++) {
                LocalDate day = from.plusDays(i);
                JSONObject kept = best.get(arrive);
                if (runsOn(flight, day) && (kept == null || flight.getDoubleValue("price") < kept.getDoubleValue("price"))) {
                    best.put(arrive, flight);
                    bestDay.put(arrive, day);
                }
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (Map.Entry<String, JSONObject> entry : best.entrySet()) {
            JSONObject flight = entry.getValue();
            JSONObject query = new JSONObject(true);
            query.put("fromStation", flight.getString("departCityName"));
            query.put("toStation", flight.getString("arriveCityName"));
            query.put("departCityCode", flight.getString("departCityCode"));
            query.put("arriveCityCode", flight.getString("arriveCityCode"));
            query.put("departDate", bestDay.get(entry.getKey()).toString());
            JSONObject item = new JSONObject(true);
            item.put("queryModel", query);
            item.put("price", flight.getDoubleValue("price"));
            items.add(item);
        }
        items.sort((a, b) -> Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price")));
        List<JSONObject> shown = items.subList(0, Math.min(RECOMMEND_MAX, items.size()));
        JSONObject route = new JSONObject(true);
        route.put("recommendCount", shown.size());
        route.put("recommendList", new JSONArray(new ArrayList<Object>(shown)));
        return Reply.ok(route);
    }

    /** The price monitors of the user. */
    static JSONObject monitorList(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = request.getString("userId");
        if (userId == null || userId.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "not signed in");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("orders", store.find("flight_monitors", m -> userId.equals(m.getString("userId"))));
        return Reply.ok(reply);
    }
}

// Part of the backend stand-in: the flight service methods of the international fares page and of
// the after-sale screens (checks of a fare chosen, monitors, rebooks, refunds); records are kept in
// the store's flight_* collections.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

final class Flight2Handlers {
    private Flight2Handlers() {
    }

    static void register(BackendServer server) {
        server.register("globalFlight", "getCabinDetail", Flight2Handlers::globalCabinDetail);
    }

    /**
     * Checks the international fare the route token names (route, day, cabin grade) and holds its
     * cabin for the booking under a new token. A fare of a day gone or a route no longer sold
     * answers code 2: the app searches again.
     */
    static JSONObject globalCabinDetail(JSONObject request, Store store) {
        String token = request.getString("routeSearchToken");
        String[] parts = token == null ? new String[0] : token.split("\\|");
        JSONObject route = parts.length < 3 ? null
                : store.first("flight_global_routes", r -> parts[0].equals(r.getString("routeId")));
        if (route == null || LocalDate.parse(parts[1], FlightScreenHandlers.DAY).isBefore(LocalDate.now())) {
            return Reply.error(2, "该舱位已售完或已失效，请重新搜索");
        }
        int grade = Integer.parseInt(parts[2]);
        JSONObject policy = FlightScreenHandlers.globalGroup(store, route, LocalDate.parse(parts[1], FlightScreenHandlers.DAY),
                grade).getJSONObject("policyInfo");
        JSONObject hold = new JSONObject(true);
        hold.put("tokenNumber", store.newId());
        hold.put("searchCriteriaToken", request.getString("searchCriteriaToken"));
        hold.put("routeSearchToken", token);
        hold.put("vendorCode", request.getString("vendorCode"));
        hold.put("adultCount", request.getIntValue("adultCount"));
        hold.put("childCount", request.getIntValue("childCount"));
        store.add("flight_global_holds", hold);
        JSONObject response = new JSONObject(true);
        response.put("tokenNumber", hold.getString("tokenNumber"));
        response.put("searchCriteriaToken", hold.getString("searchCriteriaToken"));
        response.put("routeSearchToken", token);
        response.put("policyInfo", policy);
        return Reply.ok(response);
    }
}

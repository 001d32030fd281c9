// Part of the backend stand-in: the transfer service of the main module ("transfer/..."): the cabins
// of a seeded flight (flights.json) on a day it runs, and what to share of a transfer trip; and the
// car service of the pick-up / drop-off page ("car/..."): its settings by kind (car_pas_configs.json)
// and a city's airports and stations (car_pas_cities.json).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

final class AppExtraHandlers {
    private AppExtraHandlers() {
    }

    static void register(BackendServer server) {
        server.register("transfer", "getFlightCabins", AppExtraHandlers::flightCabins);
        server.register("transfer", "getShareInfo", AppExtraHandlers::shareInfo);
        server.register("car", "getPasConfig", (request, store) -> {
            String type = request.getString("type") == null ? "" : request.getString("type");
            JSONObject config = store.first("car_pas_configs", c -> type.equals(c.getString("type")));
            return Reply.ok(config != null ? config : store.first("car_pas_configs", c -> "".equals(c.getString("type"))));
        });
        server.register("car", "getPasCityData", AppExtraHandlers::pasCityData);
    }

    /** The city of the id (its code); the first city when no id is given. */
    static JSONObject pasCityData(JSONObject request, Store store) throws BackendServer.ServiceException {
        String city = request.getString("cityId");
        JSONObject found = city == null || city.isEmpty() ? store.first("car_pas_cities", c -> true)
                : store.first("car_pas_cities", c -> city.equals(c.getString("cityCode")));
        if (found == null) {
            throw new BackendServer.ServiceException(-1, "该城市暂未开通接送机: " + city);
        }
        return Reply.ok(found);
    }

    /** The cabins of the flight on the day: its economy cabin at the flight's fare. */
    static JSONObject flightCabins(JSONObject request, Store store) throws BackendServer.ServiceException {
        String number = request.getString("flightNumber");
        LocalDate day = TrainHandlers.date(request.getString("departDate"));
        JSONObject flight = store.first("flights", f -> f.getString("flightNumber").equals(number));
        JSONArray weekdays = flight == null ? null : flight.getJSONArray("weekdays");
        if (flight == null || (weekdays != null && !weekdays.contains(day.getDayOfWeek().getValue()))) {
            throw new BackendServer.ServiceException(-1, "该日没有航班 " + number);
        }
        JSONArray cabins = new JSONArray();
        cabins.add(new JSONObject(true).fluentPut("cabinCode", "Y").fluentPut("cabinName", "经济舱")
                .fluentPut("isEconomy", true).fluentPut("price", flight.getDoubleValue("price")));
        return Reply.ok(cabins);
    }

    /** The trip from its first place to its last, each leg on a line. */
    static JSONObject shareInfo(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONArray lines = request.getJSONArray("lines");
        if (lines == null || lines.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "缺少行程");
        }
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject leg = lines.getJSONObject(i);
            content.append(i == 0 ? "" : "\n").append(leg.getString("number") == null ? "" : leg.getString("number") + " ")
                    .append(leg.getString("departureTime")).append(' ').append(leg.getString("departureName"))
                    .append(" - ").append(leg.getString("arrivalName"));
        }
        JSONObject share = new JSONObject(true);
        share.put("canShare", 1);
        share.put("title", "我的中转行程：" + lines.getJSONObject(0).getString("departureName") + " → "
                + lines.getJSONObject(lines.size() - 1).getString("arrivalName"));
        share.put("content", content.toString());
        return Reply.ok(share);
    }
}

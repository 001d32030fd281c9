// Part of the backend stand-in: the round-trip list of the flight service (flight/getRoundFlightList).
// Pairs are computed from the seeded flights of the route on the outward day and of the way back on
// the return day; a return leaves after the outward flight lands.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.List;

final class FlightRoundHandlers {
    private FlightRoundHandlers() {
    }

    static void register(BackendServer server) {
        server.register("flight", "getRoundFlightList", FlightRoundHandlers::roundFlightList);
    }

    /**
     * Without goFlight: the outward flights that have a return, each priced as its cheapest pair.
     * With goFlight (its token): that flight's returns, each priced as the pair, cheapest first.
     */
    static JSONObject roundFlightList(JSONObject request, Store store) throws BackendServer.ServiceException {
        String depart = request.getString("departCityCode");
        String arrive = request.getString("arriveCityCode");
        if (FlightScreenHandlers.city(store, depart) == null || FlightScreenHandlers.city(store, arrive) == null) {
            throw new BackendServer.ServiceException(-1, "暂不支持该航线");
        }
        LocalDate goDay = FlightScreenHandlers.day(request, "departDate");
        LocalDate backDay = FlightScreenHandlers.day(request, "nextDepartDate");
        List<JSONObject> outs = FlightScreenHandlers.flightsOn(store, depart, arrive, goDay);
        List<JSONObject> backs = FlightScreenHandlers.flightsOn(store, arrive, depart, backDay);
        JSONObject chosen = request.getJSONObject("goFlight");
        JSONArray list = new JSONArray();
        if (chosen == null) {
            for (JSONObject out : outs) {
                for (JSONObject back : backs) {
                    if (returnsAfter(out, back)) {
                        list.add(compact(out, out.getString("flightData"), out, back));
                        break;
                    }
                }
            }
        } else {
            JSONObject out = null;
            for (JSONObject flight : outs) {
                if (flight.getString("flightData").equals(chosen.getString("token"))) {
                    out = flight;
                }
            }
            if (out == null) {
                throw new BackendServer.ServiceException(0, "去程航班已无座");
            }
            for (JSONObject back : backs) {
                if (returnsAfter(out, back)) {
                    list.add(compact(back, out.getString("flightData") + "/" + back.getString("flightData"), out, back));
                }
            }
        }
        return Reply.ok(list);
    }

    /** Both flights have seats, and the return leaves after the outward flight lands. */
    static boolean returnsAfter(JSONObject out, JSONObject back) {
        return out.getDoubleValue("adultPrice") > 0 && back.getDoubleValue("adultPrice") > 0
                && back.getString("departTime").compareTo(out.getString("arriveTime")) > 0;
    }

    /** The flight as the round-trip lists read it, with the fares of the pair. */
    static JSONObject compact(JSONObject flight, String token, JSONObject out, JSONObject back) {
        JSONObject item = new JSONObject(true);
        item.put("token", token);
        item.put("dptTime", flight.getString("departTime"));
        item.put("arrTime", flight.getString("arriveTime"));
        item.put("dptName", flight.getString("departCityName"));
        item.put("arrName", flight.getString("arriveCityName"));
        item.put("dptAFullName", flight.getString("departAirportName"));
        item.put("arrAFullName", flight.getString("arriveAirportName"));
        item.put("apr", out.getDoubleValue("adultPrice") + back.getDoubleValue("adultPrice"));
        item.put("cpr", out.getDoubleValue("childPrice") + back.getDoubleValue("childPrice"));
        item.put("bpr", out.getDoubleValue("babyPrice") + back.getDoubleValue("babyPrice"));
        item.put("ahpr", businessFare(out) + businessFare(back));
        item.put("chpr", out.getDoubleValue("childPrice") + back.getDoubleValue("childPrice"));
        item.put("bhpr", out.getDoubleValue("babyPrice") + back.getDoubleValue("babyPrice"));
        item.put("shared", false);
        item.put("ccd", "");
        JSONObject sequence = new JSONObject(true);
        sequence.put("flightNo", flight.getString("flightNumber"));
        sequence.put("airCode", flight.getString("airlineCode"));
        sequence.put("airFullName", flight.getString("airlineName"));
        sequence.put("airIcon", "");
        sequence.put("cfts", "中");
        JSONArray sequences = new JSONArray();
        sequences.add(sequence);
        item.put("sequences", sequences);
        return item;
    }

    static double businessFare(JSONObject flight) {
        for (Object o : flight.getJSONArray("cabinList")) {
            if (!((JSONObject) o).getBooleanValue("isEconomy")) {
                return ((JSONObject) o).getDoubleValue("price");
            }
        }
        return 0;
    }
}

// Part of the backend stand-in: the flight screens' service methods ("flight/..."): city search,
// flight search on a day from the seeded flights (flights.json, cities in flight_cities.json),
// cabins and their fares, vendor prices (flight_vendors.json), and the orders, refunds, rebooks,
// passengers and monitors the flight screens keep in the store (collections flight_*).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FlightScreenHandlers {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Seats of a cabin on one flight of one day, less those booked. */
    static final int CABIN_SEATS = 9;

    private FlightScreenHandlers() {
    }

    static void register(BackendServer server) {
        server.register("flight", "fuzzySearch", FlightScreenHandlers::fuzzySearch);
        server.register("flight", "getFlightList", FlightScreenHandlers::flightList);
        server.register("flight", "getFlightDetail", FlightScreenHandlers::flightDetail);
        server.register("flight", "getRadarPrice", FlightScreenHandlers::radarPrice);
        server.register("flight", "getSearchHistory", FlightScreenHandlers::searchHistory);
        server.register("flight", "getNearbyRoutes", FlightScreenHandlers::nearbyRoutes);
        server.register("flight", "getPriceTrend", FlightScreenHandlers::priceTrend);
        server.register("flight", "getSuggestion", FlightScreenHandlers::suggestion);
        server.register("flight", "getCabinDetail", FlightScreenHandlers::cabinDetail);
        server.register("flight", "getCabinCombinations", FlightScreenHandlers::cabinCombinations);
        server.register("flight", "checkFavorite", FlightScreenHandlers::checkFavorite);
        server.register("flight", "verifyBook", FlightScreenHandlers::verifyBook);
        server.register("flight", "submitOrder", FlightScreenHandlers::submitOrder);
        server.register("flight", "cancelOrder", FlightScreenHandlers::cancelOrder);
        server.register("flight", "getOrderList", FlightScreenHandlers::orderList);
        server.register("globalFlight", "searchFlightList", FlightScreenHandlers::globalSearch);
        server.register("globalFlight", "getFlightDetail", FlightScreenHandlers::globalDetail);
        server.register("flight", "deleteOrder", FlightScreenHandlers::deleteOrder);
        server.register("flight", "deleteGrabOrder", FlightScreenHandlers::deleteGrabOrder);
    }

    /* ------------------------------ cities ------------------------------ */

    static JSONObject city(Store store, String code) {
        return code == null ? null : store.first("flight_cities", c -> code.equals(c.getString("cityCode")));
    }

    /** Cities and their airports whose name, code or pinyin starts with (or holds) the keyword. */
    static JSONObject fuzzySearch(JSONObject request, Store store) throws BackendServer.ServiceException {
        String keyword = request.getString("keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new BackendServer.ServiceException(-1, "keyword is required");
        }
        String key = keyword.trim().toLowerCase();
        JSONArray items = new JSONArray();
        for (JSONObject city : store.all("flight_cities")) {
            boolean cityMatch = city.getString("cityName").contains(key) || city.getString("cityCode").toLowerCase().startsWith(key)
                    || city.getString("pinyin").startsWith(key) || city.getString("jianpin").startsWith(key);
            JSONArray children = new JSONArray();
            for (Object o : city.getJSONArray("airports")) {
                JSONObject airport = (JSONObject) o;
                if (cityMatch || airport.getString("name").contains(key) || airport.getString("code").toLowerCase().startsWith(key)) {
                    children.add(place(city, airport));
                }
            }
            if (cityMatch || !children.isEmpty()) {
                JSONObject item = place(city, null);
                item.put("children", children);
                items.add(item);
            }
        }
        JSONObject result = new JSONObject();
        result.put("items", items);
        return Reply.ok(result);
    }

    private static JSONObject place(JSONObject city, JSONObject airport) {
        JSONObject item = new JSONObject(true);
        item.put("cityName", city.getString("cityName"));
        item.put("cityCode", city.getString("cityCode"));
        item.put("international", city.getBooleanValue("international"));
        if (airport != null) {
            item.put("airportName", airport.getString("name"));
            item.put("airportCode", airport.getString("code"));
        }
        return item;
    }

    /* ------------------------------ flights of a day ------------------------------ */

    static LocalDate day(JSONObject request, String key) throws BackendServer.ServiceException {
        String text = request.getString(key);
        try {
            return LocalDate.parse(text == null ? "" : text.length() > 10 ? text.substring(0, 10) : text, DAY);
        } catch (DateTimeParseException e) {
            throw new BackendServer.ServiceException(-1, key + " must be yyyy-MM-dd");
        }
    }

    static boolean runsOn(JSONObject flight, LocalDate day) {
        JSONArray weekdays = flight.getJSONArray("weekdays");
        return weekdays == null || weekdays.contains(day.getDayOfWeek().getValue());
    }

    /** The full economy fare, of which the seeded (lowest) fare is a discount: rounded up to tens. */
    static long fullFare(JSONObject seed) {
        return (long) Math.ceil(seed.getDoubleValue("price") / 0.6 / 10) * 10;
    }

    /** Seats left in the cabin of the flight on the day. */
    static int seatsLeft(Store store, String flightNumber, String day, String cabinCode) {
        int booked = 0;
        for (JSONObject order : store.find("flight_orders", o -> !"cancelled".equals(o.getString("state"))
                && !"refunded".equals(o.getString("state")))) {
            for (Object o : order.getJSONArray("segments")) {
                JSONObject segment = (JSONObject) o;
                if (flightNumber.equals(segment.getString("flightNumber")) && day.equals(segment.getString("departDate"))
                        && cabinCode.equals(segment.getString("cabinCode"))) {
                    booked += order.getJSONArray("passengers").size();
                }
            }
        }
        return Math.max(0, CABIN_SEATS - booked);
    }

    /** The cabins of a seeded flight on a day: the discount and full economy fares and business. */
    static JSONArray cabins(Store store, JSONObject seed, LocalDate day) {
        long full = fullFare(seed);
        long lowest = seed.getLongValue("price");
        Object[][] kinds = {{"V", "经济舱", lowest, true}, {"Y", "经济舱", full, true}, {"C", "公务舱", full * 3, false}};
        JSONArray cabins = new JSONArray();
        for (Object[] kind : kinds) {
            long price = (Long) kind[2];
            JSONObject cabin = new JSONObject(true);
            cabin.put("cabinCode", kind[0]);
            cabin.put("cabinName", kind[1]);
            cabin.put("isEconomy", kind[3]);
            cabin.put("price", price);
            cabin.put("childPrice", Math.round(full / 2.0));
            cabin.put("babyPrice", Math.round(full / 10.0));
            cabin.put("discount", price < full ? String.format("%.1f折", price * 10.0 / full) : "全价");
            int seats = seatsLeft(store, seed.getString("flightNumber"), day.format(DAY), (String) kind[0]);
            cabin.put("inventory", seats);
            cabin.put("inventoryRemark", seats < 5 ? "剩" + seats + "张" : "");
            cabin.put("hasChildTicket", true);
            cabin.put("hasBabyTicket", true);
            cabin.put("rescheduleRefundRemark", refundRule(price, full));
            cabin.put("productCode", seed.getString("flightNumber") + "-" + kind[0]);
            if (seats == 0) {
                cabin.put("grabType", (Boolean) kind[3] ? 2 : 1);
                cabin.put("grabprice", price);
            }
            cabins.add(cabin);
        }
        return cabins;
    }

    /** The refund and change terms of a fare: the cheaper the fare, the higher the fee. */
    static String refundRule(long price, long full) {
        int percent = price >= full ? 5 : price * 10 >= full * 7 ? 10 : 20;
        return "起飞前退票收取票面价" + percent + "%手续费，改期收取" + (percent / 2) + "%";
    }

    static int refundPercent(double price, double full) {
        return price >= full ? 5 : price * 10 >= full * 7 ? 10 : 20;
    }

    static String airportOf(Store store, String cityCode, String key) {
        JSONObject city = city(store, cityCode);
        if (city == null || city.getJSONArray("airports").isEmpty()) {
            return "";
        }
        return city.getJSONArray("airports").getJSONObject(0).getString(key);
    }

    /** A seeded flight on a day, as the app's flight model. */
    static JSONObject flight(Store store, JSONObject seed, LocalDate day) {
        LocalTime departs = LocalTime.parse(seed.getString("departTime"));
        LocalTime arrives = LocalTime.parse(seed.getString("arriveTime"));
        LocalDate arriveDay = arrives.isBefore(departs) ? day.plusDays(1) : day;
        long minutes = java.time.Duration.between(day.atTime(departs), arriveDay.atTime(arrives)).toMinutes();
        JSONObject flight = new JSONObject(true);
        String number = seed.getString("flightNumber");
        flight.put("flightNumber", number);
        flight.put("airlineCode", number.substring(0, 2));
        flight.put("airlineName", seed.getString("airlineName"));
        flight.put("airlineFullName", seed.getString("airlineName"));
        for (String side : new String[]{"depart", "arrive"}) {
            String cityCode = seed.getString(side + "CityCode");
            flight.put(side + "CityCode", cityCode);
            flight.put(side + "CityName", seed.getString(side + "CityName"));
            flight.put(side + "AirportCode", airportOf(store, cityCode, "code"));
            flight.put(side + "AirportName", airportOf(store, cityCode, "name"));
            flight.put(side + "AirportShortName", airportOf(store, cityCode, "name").replace("国际机场", "").replace("机场", ""));
            flight.put(side + "Terminal", "T2");
        }
        flight.put("departTime", day.format(DAY) + " " + departs + ":00");
        flight.put("arriveTime", arriveDay.format(DAY) + " " + arrives + ":00");
        flight.put("flightData", number + "|" + day.format(DAY));
        flight.put("costTimeInMinutes", minutes);
        flight.put("costTime", (minutes / 60) + "h" + (minutes % 60) + "m");
        flight.put("stopType", 0);
        JSONArray cabins = cabins(store, seed, day);
        double lowest = 0;
        for (Object o : cabins) {
            JSONObject cabin = (JSONObject) o;
            if (cabin.getIntValue("inventory") > 0 && (lowest == 0 || cabin.getDoubleValue("price") < lowest)) {
                lowest = cabin.getDoubleValue("price");
            }
        }
        flight.put("cabinList", cabins);
        flight.put("adultPrice", lowest);
        flight.put("childPrice", Math.round(fullFare(seed) / 2.0));
        flight.put("babyPrice", Math.round(fullFare(seed) / 10.0));
        flight.put("adRemark1", cabins.getJSONObject(0).getString("discount"));
        flight.put("adRemark2", String.valueOf(cabins.getJSONObject(0).getIntValue("inventory")));
        flight.put("hasChildTicket", true);
        flight.put("hasBabyTicket", true);
        if (lowest == 0) {
            flight.put("grabType", 1);
            flight.put("grabPrice", seed.getDoubleValue("price"));
        }
        return flight;
    }

    static List<JSONObject> seedsOn(Store store, String depart, String arrive, LocalDate day) {
        List<JSONObject> seeds = new ArrayList<>();
        for (JSONObject seed : store.all("flights")) {
            if (seed.getString("departCityCode").equals(depart) && seed.getString("arriveCityCode").equals(arrive) && runsOn(seed, day)) {
                seeds.add(seed);
            }
        }
        return seeds;
    }

    static JSONObject seedOf(Store store, String flightNumber) {
        return flightNumber == null ? null : store.first("flights", f -> flightNumber.equals(f.getString("flightNumber")));
    }

    /** The flights of the route on the day, cheapest first; a day past or out of sale has none. */
    static List<JSONObject> flightsOn(Store store, String depart, String arrive, LocalDate day) {
        List<JSONObject> flights = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (day.isBefore(today) || !day.isBefore(today.plusDays(FlightHandlers.PERIOD_DAYS))) {
            return flights;
        }
        for (JSONObject seed : seedsOn(store, depart, arrive, day)) {
            flights.add(flight(store, seed, day));
        }
        flights.sort(Comparator.comparingDouble(f -> f.getDoubleValue("adultPrice")));
        return flights;
    }

    static double lowestOn(Store store, String depart, String arrive, LocalDate day) {
        List<JSONObject> flights = flightsOn(store, depart, arrive, day);
        return flights.isEmpty() ? 0 : flights.get(0).getDoubleValue("adultPrice");
    }

    static JSONObject flightList(JSONObject request, Store store) throws BackendServer.ServiceException {
        String depart = request.getString("departCityCode");
        String arrive = request.getString("arriveCityCode");
        if (city(store, depart) == null || city(store, arrive) == null) {
            throw new BackendServer.ServiceException(-1, "暂不支持该航线");
        }
        JSONObject response = new JSONObject(true);
        response.put("productGroupList", flightsOn(store, depart, arrive, day(request, "departDate")));
        response.put("transferPreferenceProductList", new JSONArray());
        response.put("transferRecommendProductList", new JSONArray());
        JSONObject radar = new JSONObject();
        radar.put("open", true);
        radar.put("minPrice", 0);
        response.put("priceRadarConfig", radar);
        if (request.getLongValue("orderid") > 0) {
            response.put("remark", "改签仅可选择同一航空公司的航班");
        }
        return Reply.ok(response);
    }

    /** The flight of the last segment on its day, with its cabins. */
    static JSONObject flightDetail(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject segment = lastSegment(request);
        JSONObject seed = seedOf(store, segment.getString("flightNumber"));
        LocalDate day = day(segment, "departDate");
        if (seed == null || !runsOn(seed, day)) {
            return Reply.error(0, "航班不存在");
        }
        JSONObject flight = flight(store, seed, day);
        JSONObject detail = new JSONObject(true);
        detail.put("flightOverview", flight);
        detail.put("cabinList", flight.getJSONArray("cabinList"));
        return Reply.ok(detail);
    }

    static JSONObject lastSegment(JSONObject request) throws BackendServer.ServiceException {
        JSONArray segments = request.getJSONArray("flightSegments");
        if (segments == null || segments.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "flightSegments are required");
        }
        return segments.getJSONObject(segments.size() - 1);
    }

    /** The flight's price at each vendor. */
    static JSONObject radarPrice(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject single = request.getJSONObject("singleFlightData");
        JSONObject round = request.getJSONObject("roundFlightData");
        JSONObject data = single != null ? single : round;
        if (data == null) {
            throw new BackendServer.ServiceException(-1, "flight data is required");
        }
        double price = data.getDoubleValue("price");
        JSONArray vendors = new JSONArray();
        for (JSONObject vendor : store.all("flight_vendors")) {
            JSONObject info = new JSONObject(true);
            info.put("vendorCode", vendor.getString("vendorCode"));
            info.put("vendorName", vendor.getString("vendorName"));
            info.put("vendorType", vendor.getIntValue("vendorType"));
            info.put("price", Math.round(price * vendor.getDoubleValue("rate")));
            info.put("tagDesc", vendor.getString("tagDesc"));
            vendors.add(info);
        }
        vendors.sort(Comparator.comparingDouble(v -> ((JSONObject) v).getDoubleValue("price")));
        JSONObject result = new JSONObject();
        result.put("vendorPriceInfos", vendors);
        return Reply.ok(result);
    }

    /** The searches still to come: those whose day is past are dropped. */
    static JSONObject searchHistory(JSONObject request, Store store) {
        JSONArray kept = new JSONArray();
        JSONArray history = request.getJSONArray("history");
        LocalDate today = LocalDate.now();
        for (int i = 0; history != null && i < history.size(); i++) {
            JSONObject item = history.getJSONObject(i);
            try {
                if (!day(item, "departDate").isBefore(today)) {
                    kept.add(item);
                }
            } catch (BackendServer.ServiceException ignored) {
                // an item without a day is no search to repeat
            }
        }
        return Reply.ok(kept);
    }

    /** Routes between nearby cities on the day (cheapest flight of each), shown after the third flight. */
    static JSONObject nearbyRoutes(JSONObject request, Store store) throws BackendServer.ServiceException {
        String depart = request.getString("departCityCode");
        String arrive = request.getString("arriveCityCode");
        LocalDate day = day(request, "departDate");
        JSONObject from = city(store, depart);
        JSONObject to = city(store, arrive);
        if (from == null || to == null) {
            throw new BackendServer.ServiceException(-1, "暂不支持该航线");
        }
        Map<String, JSONObject> routes = new LinkedHashMap<>();
        for (Object near : from.getJSONArray("nearby")) {
            addRoute(routes, store, (String) near, arrive, day);
        }
        for (Object near : to.getJSONArray("nearby")) {
            addRoute(routes, store, depart, (String) near, day);
        }
        JSONObject response = new JSONObject(true);
        List<JSONObject> list = new ArrayList<>(routes.values());
        list.sort(Comparator.comparingDouble(r -> r.getDoubleValue("price")));
        response.put("lowestPriceFlightRoutes", list);
        response.put("showPlace", Math.min(3, flightsOn(store, depart, arrive, day).size()));
        return Reply.ok(response);
    }

    private static void addRoute(Map<String, JSONObject> routes, Store store, String depart, String arrive, LocalDate day) {
        double price = lowestOn(store, depart, arrive, day);
        if (price <= 0) {
            return;
        }
        JSONObject route = new JSONObject(true);
        route.put("departureCityCode", depart);
        route.put("departureCityName", city(store, depart).getString("cityName"));
        route.put("arrivalCityCode", arrive);
        route.put("arrivalCityName", city(store, arrive).getString("cityName"));
        route.put("departureDate", day.format(DAY));
        route.put("price", price);
        routes.put(depart + "-" + arrive, route);
    }

    /** Whether the day's lowest fare is below the mean of the next seven days' (rising) or not (falling). */
    static JSONObject priceTrend(JSONObject request, Store store) throws BackendServer.ServiceException {
        String depart = request.getString("departCityCode");
        String arrive = request.getString("arriveCityCode");
        LocalDate day = day(request, "departDate");
        double price = lowestOn(store, depart, arrive, day);
        double sum = 0;
        int days = 0;
        for (int i = 1; i <= 7; i++) {
            double next = lowestOn(store, depart, arrive, day.plusDays(i));
            if (next > 0) {
                sum += next;
                days++;
            }
        }
        JSONObject trend = new JSONObject(true);
        if (price > 0 && days > 0) {
            boolean rising = price <= sum / days;
            trend.put("trendType", rising ? 0 : 1);
            trend.put("title", rising ? "当日价格低于未来7天均价，建议尽早购买" : "未来7天有更低价格，可关注价格变化");
        }
        return Reply.ok(trend);
    }

    /** A cheaper day within three days of the one searched, if there is one. */
    static JSONObject suggestion(JSONObject request, Store store) throws BackendServer.ServiceException {
        String depart = request.getString("departCityCode");
        String arrive = request.getString("arriveCityCode");
        LocalDate day = day(request, "departDate");
        double price = lowestOn(store, depart, arrive, day);
        JSONObject suggestion = new JSONObject(true);
        LocalDate best = null;
        double bestPrice = price;
        for (int i = -3; i <= 3; i++) {
            double other = i == 0 ? 0 : lowestOn(store, depart, arrive, day.plusDays(i));
            if (other > 0 && (bestPrice <= 0 || other < bestPrice)) {
                best = day.plusDays(i);
                bestPrice = other;
            }
        }
        if (best != null) {
            suggestion.put("title", best.getMonthValue() + "月" + best.getDayOfMonth() + "日 ¥" + Math.round(bestPrice) + " 更便宜");
            suggestion.put("subTitle", best.format(DAY));
        }
        return Reply.ok(suggestion);
    }

    /* ------------------------------ booking ------------------------------ */

    /** Airport tax of an adult (and of a child on an adult ticket) per flight. */
    static final int AIRPORT_TAX = 50;

    /** The cabin of a seeded flight on a day, by code; null when the flight doesn't fly then. */
    static JSONObject cabinOf(Store store, JSONObject seed, LocalDate day, String cabinCode) {
        if (seed == null || !runsOn(seed, day)) {
            return null;
        }
        for (Object o : cabins(store, seed, day)) {
            if (((JSONObject) o).getString("cabinCode").equals(cabinCode)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /**
     * The prices and terms of the cabins of the segments (flight, day, cabin), for the order form:
     * refused when a flight or cabin is unknown or the cabin is sold out.
     */
    static JSONObject cabinDetail(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONArray segments = request.getJSONArray("flightSegments");
        if (segments == null || segments.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "flightSegments are required");
        }
        JSONArray details = new JSONArray();
        StringBuilder rules = new StringBuilder();
        StringBuilder token = new StringBuilder();
        int seats = CABIN_SEATS;
        for (int i = 0; i < segments.size(); i++) {
            JSONObject segment = segments.getJSONObject(i);
            JSONObject seed = seedOf(store, segment.getString("flightNumber"));
            LocalDate day = day(segment, "departDate");
            JSONObject cabin = cabinOf(store, seed, day, segment.getString("cabinCode"));
            if (cabin == null) {
                return Reply.error(0, "舱位不存在，请重新选择");
            }
            if (cabin.getIntValue("inventory") == 0) {
                return Reply.error(0, "舱位已售完，请重新查询");
            }
            seats = Math.min(seats, cabin.getIntValue("inventory"));
            double price = cabin.getDoubleValue("price");
            JSONObject detail = new JSONObject(true);
            detail.put("flightOverview", flight(store, seed, day));
            detail.put("cabinOverview", cabin);
            detail.put("routeIndex", i);
            detail.put("cabinCodeForChild", cabin.getString("cabinCode"));
            detail.put("cabinCodeForBaby", cabin.getString("cabinCode"));
            detail.put("adultFarePrice", price);
            detail.put("adultMarketPrice", price);
            detail.put("adultAirportTaxPrice", AIRPORT_TAX);
            detail.put("childFarePrice", cabin.getDoubleValue("childPrice"));
            detail.put("childMarketPrice", cabin.getDoubleValue("childPrice"));
            detail.put("childAsAdultAirportTaxPrice", AIRPORT_TAX);
            detail.put("babyFarePrice", cabin.getDoubleValue("babyPrice"));
            detail.put("babyMarketPrice", cabin.getDoubleValue("babyPrice"));
            detail.put("minPassengerNum", 1);
            detail.put("maxPassengerNum", cabin.getIntValue("inventory"));
            detail.put("supportAdultChild", true);
            detail.put("rescheduleRefundText", cabin.getString("rescheduleRefundRemark"));
            details.add(detail);
            rules.append(i > 0 ? "<br>" : "").append(cabin.getString("rescheduleRefundRemark"));
            token.append(i > 0 ? ";" : "").append(seed.getString("flightNumber")).append('|').append(day.format(DAY))
                    .append('|').append(cabin.getString("cabinCode"));
        }
        JSONObject list = new JSONObject(true);
        list.put("cabinDetailList", details);
        list.put("mainProductCode", details.getJSONObject(0).getJSONObject("cabinOverview").getString("productCode"));
        list.put("rescheduleRefundRemark", rules.toString());
        list.put("favToken", token.toString());
        list.put("pataToken", token.toString());
        list.put("productType", 0);
        list.put("supportIdentities", new JSONArray());
        JSONObject invoice = new JSONObject(true);
        invoice.put("invoiceType", 1);
        invoice.put("invoiceAlterable", true);
        invoice.put("deliveryType", "快递");
        invoice.put("deliveryText", "行程单快递");
        invoice.put("deliveryPrice", 10);
        list.put("invoiceRelateInfo", invoice);
        list.put("showInvoiceFlag", false);
        list.put("additionalProducts", store.all("flight_products"));
        return Reply.ok(list);
    }

    /** The round trip's cabin pairs of the same class, with seats on both flights, cheapest first. */
    static JSONObject cabinCombinations(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject from = request.getJSONObject("fromFlight");
        JSONObject back = request.getJSONObject("roundFlight");
        if (from == null || back == null) {
            throw new BackendServer.ServiceException(-1, "both flights are required");
        }
        LocalDate fromDay = day(request, "departDate");
        LocalDate backDay = day(request, "nextDepartDate");
        JSONObject fromSeed = seedOf(store, from.getString("flightNumber"));
        JSONObject backSeed = seedOf(store, back.getString("flightNumber"));
        if (fromSeed == null || backSeed == null) {
            return Reply.error(0, "航班不存在");
        }
        List<JSONObject> pairs = new ArrayList<>();
        JSONArray fromCabins = cabins(store, fromSeed, fromDay);
        JSONArray backCabins = cabins(store, backSeed, backDay);
        for (int i = 0; i < fromCabins.size(); i++) {
            JSONObject out = fromCabins.getJSONObject(i);
            JSONObject ret = backCabins.getJSONObject(i);
            if (out.getIntValue("inventory") == 0 || ret.getIntValue("inventory") == 0) {
                continue;
            }
            JSONObject pair = new JSONObject(true);
            pair.put("cabinName", out.getString("cabinName") + "+" + ret.getString("cabinName"));
            pair.put("cabins", new JSONArray(java.util.Arrays.asList(out, ret)));
            pair.put("combinationPrice", out.getDoubleValue("price") + ret.getDoubleValue("price"));
            pair.put("combinationChildPrice", out.getDoubleValue("childPrice") + ret.getDoubleValue("childPrice"));
            pair.put("combinationBabyPrice", out.getDoubleValue("babyPrice") + ret.getDoubleValue("babyPrice"));
            int seats = Math.min(out.getIntValue("inventory"), ret.getIntValue("inventory"));
            pair.put("inventoryRemark", seats < 5 ? "剩" + seats + "张" : "");
            pairs.add(pair);
        }
        pairs.sort(Comparator.comparingDouble(p -> p.getDoubleValue("combinationPrice")));
        return Reply.ok(pairs);
    }

    /** The seats still sold at the fare of each flight the fare token names. */
    static JSONObject checkFavorite(JSONObject request, Store store) throws BackendServer.ServiceException {
        String token = request.getString("favToken");
        if (token == null || token.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "favToken is required");
        }
        JSONArray flights = new JSONArray();
        for (String part : token.split(";")) {
            String[] fields = part.split("\\|");
            if (fields.length < 3) {
                throw new BackendServer.ServiceException(-1, "bad favToken");
            }
            JSONObject check = new JSONObject(true);
            check.put("flightNumber", fields[0]);
            check.put("seatCount", seatsLeft(store, fields[0], fields[1], fields[2]));
            flights.add(check);
        }
        return Reply.ok(flights);
    }

    static String cardKey(String name, String card) {
        return (name == null ? "" : name) + "/" + (card == null ? "" : card);
    }

    /**
     * Whether the signed-in user already has a live order of one of the passengers on one of the
     * flights: code -1 with those orders, unless the repeat is to be cancelled.
     */
    static JSONObject verifyBook(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        java.util.Set<String> people = new java.util.HashSet<>();
        for (Object o : request.getJSONArray("bookVerifyPassenger")) {
            JSONObject passenger = (JSONObject) o;
            people.add(cardKey(passenger.getString("passengerName"), passenger.getString("cardNo")));
        }
        JSONArray repeats = new JSONArray();
        boolean paid = false;
        for (JSONObject order : store.find("flight_orders", o -> userId.equals(o.getString("userID"))
                && ("unpaid".equals(o.getString("state")) || "paid".equals(o.getString("state"))))) {
            boolean samePerson = false;
            for (Object p : order.getJSONArray("passengers")) {
                JSONObject passenger = (JSONObject) p;
                samePerson |= people.contains(cardKey(passenger.getString("passengerName"), passenger.getString("identityNo")));
            }
            for (Object f : request.getJSONArray("bookVerifyFlight")) {
                JSONObject flight = (JSONObject) f;
                for (Object s : order.getJSONArray("segments")) {
                    JSONObject segment = (JSONObject) s;
                    if (samePerson && flight.getString("flightNumber").equals(segment.getString("flightNumber"))
                            && flight.getString("departTime").equals(segment.getString("departDateTime"))) {
                        JSONObject repeat = new JSONObject(true);
                        repeat.put("orderId", order.getString("orderNumber"));
                        repeat.put("flightNumber", segment.getString("flightNumber"));
                        repeat.put("departTime", segment.getString("departDateTime"));
                        repeats.add(repeat);
                        paid |= "paid".equals(order.getString("state"));
                    }
                }
            }
        }
        if (repeats.isEmpty() || request.getBooleanValue("repeatOrderCancel")) {
            return Reply.ok(null);
        }
        JSONObject result = new JSONObject(true);
        result.put("repeatOrderStatus", 1);
        result.put("havePaid", paid);
        result.put("bookVerifyFlight", repeats);
        JSONObject reply = Reply.error(-1, "您已有相同乘客、相同航班的订单");
        reply.put("data", result);
        return reply;
    }

    /**
     * Places the order of the signed-in user: code -5 when a cabin has too few seats, 2 when a
     * fare changed (the order is placed at the new fare), else 1 with the order to pay.
     */
    static JSONObject submitOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        JSONArray segments = request.getJSONArray("flightSegments");
        JSONArray passengers = request.getJSONArray("passengers");
        JSONObject contact = request.getJSONObject("contactInfo");
        if (segments == null || segments.isEmpty() || passengers == null || passengers.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "flights and passengers are required");
        }
        if (contact == null || contact.getString("contactPhone") == null || !contact.getString("contactPhone").matches("1\\d{10}")) {
            return Reply.error(0, "请填写正确的联系手机");
        }
        JSONArray kept = new JSONArray();
        boolean fareChanged = false;
        double total = 0;
        for (Object o : segments) {
            JSONObject segment = (JSONObject) o;
            String departTime = segment.getString("departDateTime");
            LocalDate day = LocalDate.parse(departTime == null ? "" : departTime.substring(0, 10), DAY);
            JSONObject seed = seedOf(store, segment.getString("flightNumber"));
            JSONObject cabin = cabinOf(store, seed, day, segment.getString("cabinCode"));
            if (cabin == null || cabin.getIntValue("inventory") < passengers.size()) {
                return Reply.error(-5, "舱位余票不足，请重新选择");
            }
            JSONArray prices = segment.getJSONArray("prices");
            if (prices != null && !prices.isEmpty()
                    && prices.getJSONObject(0).getDoubleValue("marketPrice") != cabin.getDoubleValue("price")) {
                fareChanged = true;
            }
            for (Object p : passengers) {
                String type = ((JSONObject) p).getString("passengerType");
                total += "儿童票".equals(type) ? cabin.getDoubleValue("childPrice")
                        : "婴儿票".equals(type) ? cabin.getDoubleValue("babyPrice") : cabin.getDoubleValue("price") + AIRPORT_TAX;
            }
            JSONObject booked = new JSONObject(true);
            booked.putAll(segment);
            booked.put("departDate", day.format(DAY));
            booked.put("price", cabin.getDoubleValue("price"));
            kept.add(booked);
        }
        JSONArray products = request.getJSONArray("appendProducts");
        for (int i = 0; products != null && i < products.size(); i++) {
            String code = products.getJSONObject(i).getString("productId");
            JSONObject product = store.first("flight_products", pr -> pr.getString("productCode").equals(code));
            if (product != null) {
                total += product.getDoubleValue("price") * passengers.size();
            }
        }
        if (request.getBooleanValue("invoiceFlag")) {
            total += 10;
        }
        String orderNumber = "FL" + store.newId();
        JSONObject order = new JSONObject(true);
        order.put("orderNumber", orderNumber);
        order.put("userID", user.getString("userID"));
        order.put("state", "unpaid");
        order.put("segments", kept);
        order.put("passengers", passengers);
        order.put("contactInfo", contact);
        order.put("orderPrice", total);
        order.put("couponNo", request.getString("couponNo"));
        order.put("appendProducts", products == null ? new JSONArray() : products);
        order.put("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        store.add("flight_orders", order);
        JSONObject pay = new JSONObject(true);
        pay.put("orderType", "pay_type_flight");
        pay.put("payOrderNumber", orderNumber);
        pay.put("totalPrice", total);
        JSONObject result = new JSONObject(true);
        result.put("orderNumber", orderNumber);
        result.put("orderPaymentInfo", pay);
        JSONArray names = new JSONArray();
        for (Object p : passengers) {
            names.add(new JSONObject(true).fluentPut("passengerName", ((JSONObject) p).getString("passengerName")));
        }
        result.put("passengerList", names);
        result.put("payTypes", store.all("flight_pay_types"));
        if (fareChanged) {
            JSONObject reply = Reply.error(2, "航班价格已变化，订单总价为¥" + Math.round(total));
            reply.put("data", result);
            return reply;
        }
        return Reply.ok(result);
    }

    static JSONObject ownOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        String number = request.getString("orderNumber");
        JSONObject order = number == null ? null : store.first("flight_orders",
                o -> number.equals(o.getString("orderNumber")) && userId.equals(o.getString("userID")));
        if (order == null) {
            throw new BackendServer.ServiceException(0, "订单不存在");
        }
        return order;
    }

    /** Cancels an unpaid order of the signed-in user; its seats are sold again. */
    static JSONObject cancelOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = ownOrder(request, store);
        if (!"unpaid".equals(order.getString("state"))) {
            return Reply.error(0, "该订单不能取消");
        }
        order.put("state", "cancelled");
        order.put("cancelReason", request.getString("reason"));
        return Reply.ok(order.getString("orderNumber"));
    }

    /* ------------------------------ orders ------------------------------ */

    static final int ORDER_PAGE = 10;
    static final Map<String, String> STATE_NAMES = new LinkedHashMap<>();

    static {
        STATE_NAMES.put("unpaid", "待支付");
        STATE_NAMES.put("paid", "已出票");
        STATE_NAMES.put("cancelled", "已取消");
        STATE_NAMES.put("refunding", "退票中");
        STATE_NAMES.put("refunded", "已退票");
        STATE_NAMES.put("rebooked", "已改签");
    }

    /** An order as the order list shows it. */
    static JSONObject listItem(JSONObject order) {
        String state = order.getString("state");
        boolean over = "cancelled".equals(state) || "refunded".equals(state);
        JSONObject item = new JSONObject(true);
        item.put("orderNumber", order.getString("orderNumber"));
        item.put("orderPrice", order.getDoubleValue("orderPrice"));
        item.put("orderType", order.getJSONArray("segments").size() > 1 ? 2 : 1);
        item.put("orderState", STATE_NAMES.getOrDefault(state, state));
        item.put("payFlag", "unpaid".equals(state));
        item.put("cancelFlag", "unpaid".equals(state));
        item.put("deleteFlag", over);
        item.put("deleteDes", over ? "删除后订单将不再显示，是否删除？" : "只能删除已取消或已退票的订单");
        item.put("validFlag", !over);
        item.put("orderTime", order.getString("createTime"));
        item.put("countryMode", order.getIntValue("countryMode"));
        item.put("flightSegments", order.getJSONArray("segments"));
        return item;
    }

    /** A page of the signed-in user's flight orders, by booking time (latest first) or departure. */
    static JSONObject orderList(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        List<JSONObject> orders = store.find("flight_orders", o -> userId.equals(o.getString("userID")) && !o.getBooleanValue("deleted"));
        if (request.getIntValue("sortType") == 1) {
            orders.sort(Comparator.comparing(o -> o.getJSONArray("segments").getJSONObject(0).getString("departDateTime")));
        } else {
            orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        }
        int from = Math.max(0, request.getIntValue("pageIndex")) * ORDER_PAGE;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(orders.size(), from + ORDER_PAGE); i++) {
            page.add(listItem(orders.get(i)));
        }
        return Reply.ok(page);
    }

    /** Deletes (hides) a cancelled or refunded order of the signed-in user. */
    static JSONObject deleteOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject order = ownOrder(request, store);
        String state = order.getString("state");
        if (!"cancelled".equals(state) && !"refunded".equals(state)) {
            return Reply.error(0, "只能删除已取消或已退票的订单");
        }
        order.put("deleted", true);
        return Reply.ok(order.getString("orderNumber"));
    }

    /** Deletes a monitor of the signed-in user by its order number. */
    static JSONObject deleteGrabOrder(JSONObject request, Store store) throws BackendServer.ServiceException {
        String userId = BaseHandlers.currentUser(request, store).getString("userID");
        String number = request.getString("orderNumber");
        if (!store.remove("flight_monitors", m -> userId.equals(m.getString("userId")) && number != null
                && number.equals(m.getString("orderNumber")))) {
            return Reply.error(0, "监控不存在");
        }
        return Reply.ok(number);
    }

    /* ------------------------------ international flights ------------------------------ */

    /** The leg being chosen of an international search: {depart, arrive, day}. */
    static String[] currentLeg(JSONObject query) throws BackendServer.ServiceException {
        JSONArray legs = query.getJSONArray("segmentList");
        if (legs == null || legs.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "segmentList is required");
        }
        JSONObject leg = legs.getJSONObject(Math.max(0, Math.min(query.getIntValue("tripSegmentNo"), legs.size()) - 1));
        return new String[]{leg.getJSONObject("departCity").getString("cityCode"),
                leg.getJSONObject("arriveCity").getString("cityCode"), leg.getString("departDate")};
    }

    static JSONObject globalAirport(Store store, String cityCode) {
        JSONObject city = city(store, cityCode);
        JSONObject airport = new JSONObject(true);
        airport.put("cityCode", cityCode);
        airport.put("cityName", city == null ? cityCode : city.getString("cityName"));
        airport.put("airportCode", airportOf(store, cityCode, "code"));
        airport.put("airportName", airportOf(store, cityCode, "name"));
        airport.put("airportShortName", airportOf(store, cityCode, "name").replace("国际机场", "").replace("机场", ""));
        return airport;
    }

    /** A seeded international route on a day as the app's trip; its fare's token names route and day. */
    static JSONObject globalGroup(Store store, JSONObject route, LocalDate day, int grade) {
        JSONArray flights = new JSONArray();
        JSONArray changes = new JSONArray();
        LocalDate current = day;
        LocalTime previous = null;
        long minutes = 0;
        java.time.LocalDateTime start = null;
        java.time.LocalDateTime end = null;
        JSONArray legs = route.getJSONArray("flights");
        for (int i = 0; i < legs.size(); i++) {
            JSONObject leg = legs.getJSONObject(i);
            LocalTime departs = LocalTime.parse(leg.getString("departTime"));
            LocalTime arrives = LocalTime.parse(leg.getString("arriveTime"));
            if (previous != null && departs.isBefore(previous)) {
                current = current.plusDays(1);
            }
            java.time.LocalDateTime out = current.atTime(departs);
            java.time.LocalDateTime in = (arrives.isBefore(departs) ? current.plusDays(1) : current).atTime(arrives);
            start = start == null ? out : start;
            end = in;
            previous = arrives;
            JSONObject flight = new JSONObject(true);
            JSONObject basic = new JSONObject(true);
            basic.put("flightNo", leg.getString("flightNo"));
            basic.put("airlineCode", leg.getString("airlineCode"));
            basic.put("airlineShortName", leg.getString("airlineName"));
            flight.put("basicInfo", basic);
            flight.put("departAirportInfo", globalAirport(store, leg.getString("from")));
            flight.put("arriveAirportInfo", globalAirport(store, leg.getString("to")));
            JSONObject date = new JSONObject(true);
            date.put("departDate", out.toString().replace('T', ' ') + ":00");
            date.put("arriveDate", in.toString().replace('T', ' ') + ":00");
            flight.put("dateInfo", date);
            JSONObject craft = new JSONObject(true);
            craft.put("craftDisplayStr", leg.getString("craft"));
            craft.put("craftSizeStr", leg.getString("size"));
            flight.put("craftInfo", craft);
            flights.add(flight);
            if (i > 0) {
                JSONObject change = new JSONObject(true);
                change.put("cityCode", leg.getString("from"));
                change.put("cityName", globalAirport(store, leg.getString("from")).getString("cityName"));
                changes.add(change);
            }
        }
        minutes = java.time.Duration.between(start, end).toMinutes();
        double price = route.getDoubleValue("price") * (grade > 1 ? 3 : 1);
        JSONObject policy = new JSONObject(true);
        JSONObject gradeInfo = new JSONObject(true);
        gradeInfo.put("classGrade", grade);
        gradeInfo.put("displayClass", grade > 1 ? "公务舱" : "经济舱");
        policy.put("grades", new JSONArray(java.util.Collections.singletonList(gradeInfo)));
        policy.put("avgPrice", price);
        policy.put("avgTax", route.getDoubleValue("tax"));
        policy.put("avgSalePrice", price + route.getDoubleValue("tax"));
        policy.put("currency", "CNY");
        policy.put("routeSearchToken", route.getString("routeId") + "|" + day.format(DAY) + "|" + grade);
        JSONObject adult = new JSONObject(true);
        adult.put("passengerType", 1);
        adult.put("price", price);
        adult.put("tax", route.getDoubleValue("tax"));
        policy.put("priceList", new JSONArray(java.util.Collections.singletonList(adult)));
        policy.put("policyRemark", grade > 1 ? "可免费改期一次" : "退改收取手续费");
        JSONObject group = new JSONObject(true);
        group.put("segmentNo", 1);
        group.put("policyInfo", policy);
        group.put("flightList", flights);
        JSONObject travel = new JSONObject();
        travel.put("duration", minutes);
        group.put("travelTime", travel);
        group.put("changeCityList", changes);
        return group;
    }

    /**
     * The international trips of the leg being chosen, answered in two parts: the direct trips
     * first (asked again after a second with the part token), then all of them.
     */
    static JSONObject globalSearch(JSONObject request, Store store) throws BackendServer.ServiceException {
        String[] leg = currentLeg(request);
        LocalDate day;
        try {
            day = LocalDate.parse(leg[2], DAY);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new BackendServer.ServiceException(-1, "departDate must be yyyy-MM-dd");
        }
        boolean firstPart = request.getString("partitionSearchToken") == null || request.getString("partitionSearchToken").isEmpty();
        int grade = Math.max(1, request.getIntValue("cabinGrade"));
        JSONArray direct = new JSONArray();
        JSONArray transfer = new JSONArray();
        for (JSONObject route : store.all("flight_global_routes")) {
            JSONArray legs = route.getJSONArray("flights");
            if (legs.getJSONObject(0).getString("from").equals(leg[0]) && legs.getJSONObject(legs.size() - 1).getString("to").equals(leg[1])
                    && runsOn(route, day) && !day.isBefore(LocalDate.now())) {
                (legs.size() == 1 ? direct : transfer).add(globalGroup(store, route, day, grade));
            }
        }
        JSONObject response = new JSONObject(true);
        response.put("searchCriteriaToken", leg[0] + "-" + leg[1] + "|" + day.format(DAY));
        response.put("productGroupList", direct);
        response.put("transferRecommendProductList", firstPart ? new JSONArray() : transfer);
        JSONObject rate = new JSONObject(true);
        rate.put("processBar", firstPart ? 50 : 100);
        rate.put("timeline", firstPart ? 1 : 0);
        rate.put("partitionSearchToken", firstPart ? "part-2" : "");
        response.put("partitionSearchRateInfo", rate);
        return Reply.ok(response);
    }

    /** The fares of the trip the route token names: economy and business, with the notes. */
    static JSONObject globalDetail(JSONObject request, Store store) throws BackendServer.ServiceException {
        String token = request.getString("routeSearchToken");
        String[] parts = token == null ? new String[0] : token.split("\\|");
        JSONObject route = parts.length < 3 ? null : store.first("flight_global_routes", r -> parts[0].equals(r.getString("routeId")));
        if (route == null) {
            return Reply.error(0, "航班已失效，请重新搜索");
        }
        LocalDate day = LocalDate.parse(parts[1], DAY);
        JSONObject group = globalGroup(store, route, day, 1);
        JSONObject detail = new JSONObject(true);
        detail.put("segmentInfoList", new JSONArray(java.util.Collections.singletonList(group)));
        detail.put("policyList", new JSONArray(java.util.Arrays.asList(group.getJSONObject("policyInfo"),
                globalGroup(store, route, day, 2).getJSONObject("policyInfo"))));
        JSONObject note = new JSONObject(true);
        note.put("noteTitle", "出行提示");
        note.put("noteContent", "国际航班起降均为当地时间，请提前办理签证");
        detail.put("flightNoteList", new JSONArray(java.util.Collections.singletonList(note)));
        JSONObject response = new JSONObject(true);
        response.put("productDetail", detail);
        response.put("searchCriteriaToken", request.getString("searchCriteriaToken"));
        return Reply.ok(response);
    }
}

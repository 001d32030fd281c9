// Part of the backend stand-in: the searches of the ship and hotel home tabs. Sailings are built for
// the asked date from the ship lines' timetables (data/ship_lines.json, ports in data/ship_ports.json);
// hotels (data/hotels.json) are filtered by city, keyword and brand and priced for each night of the stay; a city's
// filters are its hotels' zones and brands.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShipHotelHandlers {
    private ShipHotelHandlers() {
    }

    static void register(BackendServer server) {
        server.register("ship", "searchSailings", ShipHotelHandlers::searchSailings);
        server.register("14784", "hotelListSearch", ShipHotelHandlers::hotelListSearch);
        server.register("14784", "getHotelCityFilter", ShipHotelHandlers::getHotelCityFilter);
    }

    /** The sailings of a date between two ports (a port's name or its city), earliest first. */
    static JSONObject searchSailings(JSONObject request, Store store) throws BackendServer.ServiceException {
        String from = text(request, "fromPort");
        String to = text(request, "toPort");
        LocalDate date = date(request, "date");
        if (from.isEmpty() || to.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "请填写出发港口和到达港口");
        }
        if (date.isBefore(LocalDate.now())) {
            throw new BackendServer.ServiceException(-1, "出发日期已过");
        }
        int weekday = date.getDayOfWeek().getValue();
        JSONArray sailings = new JSONArray();
        for (JSONObject line : store.find("ship_lines", l -> atPort(store, l.getString("fromPort"), from)
                && atPort(store, l.getString("toPort"), to) && l.getJSONArray("weekdays").contains(weekday))) {
            LocalTime depart = LocalTime.parse(line.getString("departTime"));
            long minutes = depart.toSecondOfDay() / 60 + line.getIntValue("durationMinutes");
            JSONObject sailing = new JSONObject(true);
            sailing.put("shipName", line.getString("shipName"));
            sailing.put("fromPort", line.getString("fromPort"));
            sailing.put("toPort", line.getString("toPort"));
            sailing.put("departDate", date.toString());
            sailing.put("departTime", depart.toString());
            sailing.put("arriveDate", date.plusDays(minutes / (24 * 60)).toString());
            sailing.put("arriveTime", LocalTime.ofSecondOfDay(minutes % (24 * 60) * 60).toString());
            sailing.put("price", line.getBigDecimal("price"));
            sailings.add(sailing);
        }
        sailings.sort(Comparator.comparing(s -> ((JSONObject) s).getString("departTime")));
        return Reply.ok(sailings);
    }

    private static boolean atPort(Store store, String port, String asked) {
        return port.equals(asked)
                || store.first("ship_ports", p -> port.equals(p.getString("name")) && asked.equals(p.getString("city"))) != null;
    }

    /**
     * The hotels of a city, or of the city a station's name begins with (南京 for 南京南), (of the hotel group and brands, when asked) whose name, zone or address holds the keyword, each priced for the stay
     * ({"data": query}): a Friday or Saturday night costs the weekend price. Sorted by price when asked (orderBy 1; desc 1
     * dearest first), and cut to the page index (from 1) of pageSize hotels when a page size is given.
     */
    static JSONObject hotelListSearch(JSONObject request, Store store) throws BackendServer.ServiceException {
        JSONObject query = request.getJSONObject("data") != null ? request.getJSONObject("data") : request;
        String city = text(query, "cityName");
        String keyword = text(query, "keyWord");
        int groupId = query.getIntValue("groupId");
        LocalDate checkIn = date(query, "checkInDate");
        LocalDate checkOut = date(query, "checkOutDate");
        if (city.isEmpty()) {
            throw new BackendServer.ServiceException(-1, "请填写目的地城市");
        }
        if (checkIn.isBefore(LocalDate.now())) {
            throw new BackendServer.ServiceException(-1, "入住日期已过");
        }
        if (!checkOut.isAfter(checkIn)) {
            throw new BackendServer.ServiceException(-1, "离店日期须晚于入住日期");
        }
        JSONArray types = query.getJSONArray("queryHotelList");
        List<String> brands = new ArrayList<>();
        for (int i = 0; types != null && i < types.size(); i++) {
            if (types.getJSONObject(i).getIntValue("itemType") == 3) {
                brands.add(types.getJSONObject(i).getString("itemValue"));
            }
        }
        JSONArray hotels = new JSONArray();
        for (JSONObject seed : store.find("hotels", h -> city.startsWith(h.getString("cityName"))
                && (groupId == 0 || groupId == h.getIntValue("groupId"))
                && (brands.isEmpty() || brands.contains(h.getString("brandId")))
                && (keyword.isEmpty() || (h.getString("name") + h.getString("zone") + h.getString("address")).contains(keyword)))) {
            BigDecimal total = BigDecimal.ZERO;
            int nights = 0;
            for (LocalDate night = checkIn; night.isBefore(checkOut); night = night.plusDays(1), nights++) {
                boolean weekend = night.getDayOfWeek() == DayOfWeek.FRIDAY || night.getDayOfWeek() == DayOfWeek.SATURDAY;
                total = total.add(seed.getBigDecimal(weekend ? "weekendPrice" : "price"));
            }
            JSONObject hotel = new JSONObject(true);
            for (String key : new String[]{"hotelId", "cityId", "cityName", "name", "zone", "address", "hotelStar", "commonScore"}) {
                hotel.put(key, seed.get(key));
            }
            hotel.put("realPrice", total.divide(BigDecimal.valueOf(nights), 2, RoundingMode.HALF_UP));
            hotel.put("totalPrice", total);
            hotels.add(hotel);
        }
        if (query.getIntValue("orderBy") == 1) {
            Comparator<Object> byPrice = Comparator.comparing(h -> ((JSONObject) h).getBigDecimal("realPrice"));
            hotels.sort(query.getIntValue("desc") == 1 ? byPrice.reversed() : byPrice);
        }
        int pageSize = request.getIntValue("pageSize");
        int from = pageSize <= 0 ? 0 : Math.min(hotels.size(), (Math.max(query.getIntValue("index"), 1) - 1) * pageSize);
        JSONObject result = new JSONObject(true);
        result.put("totalCount", hotels.size());
        result.put("hotelList", new JSONArray(hotels.subList(from, pageSize <= 0 ? hotels.size() : Math.min(hotels.size(), from + pageSize))));
        return Reply.ok(result);
    }

    /**
     * The filters of a city's hotels ({"cityId"}; of one hotel group's hotels with "groupId"): their zones, and their
     * brands under their groups (a group's brands are the items of its node).
     */
    static JSONObject getHotelCityFilter(JSONObject request, Store store) {
        int groupId = request.getIntValue("groupId");
        JSONArray zones = new JSONArray();
        JSONArray groups = new JSONArray();
        JSONArray brands = new JSONArray();
        for (JSONObject hotel : store.find("hotels", h -> h.getString("cityId").equals(request.getString("cityId"))
                && (groupId == 0 || groupId == h.getIntValue("groupId")))) {
            if (zones.stream().noneMatch(z -> ((JSONObject) z).getString("name").equals(hotel.getString("zone")))) {
                zones.add(new JSONObject(true).fluentPut("id", zones.size() + 1).fluentPut("name", hotel.getString("zone")));
            }
            JSONObject group = store.first("hotel_groups", g -> g.getIntValue("groupId") == hotel.getIntValue("groupId"));
            if (group != null && groups.stream().noneMatch(g -> ((JSONObject) g).getIntValue("id") == group.getIntValue("groupId"))) {
                groups.add(new JSONObject(true).fluentPut("id", group.getIntValue("groupId")).fluentPut("name", group.getString("groupName")));
            }
            if (hotel.containsKey("brandId") && brands.stream().noneMatch(b -> ((JSONObject) b).getIntValue("id") == hotel.getIntValue("brandId"))) {
                brands.add(new JSONObject(true).fluentPut("id", hotel.getIntValue("brandId")).fluentPut("name", hotel.getString("brandName"))
                        .fluentPut("parent", hotel.getIntValue("groupId")));
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("zoneData", new JSONObject(true).fluentPut("type", 1).fluentPut("title", "行政区").fluentPut("itemList", zones));
        result.put("brandData", new JSONObject(true).fluentPut("type", 5).fluentPut("title", "品牌").fluentPut("itemList", groups)
                .fluentPut("brandList", brands));
        return Reply.ok(result);
    }

    private static String text(JSONObject json, String key) {
        String value = json.getString(key);
        return value == null ? "" : value.trim();
    }

    private static LocalDate date(JSONObject json, String key) throws BackendServer.ServiceException {
        try {
            return LocalDate.parse(text(json, key));
        } catch (DateTimeParseException e) {
            throw new BackendServer.ServiceException(-1, "日期格式有误: " + key);
        }
    }
}

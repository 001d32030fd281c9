// Part of the backend stand-in: the hotel jobs. Service 14784: a hotel's detail, its rooms priced
// for a stay, pictures, comments, questions, price calendar and trend, similar and nearby hotels,
// favourites, price watching and sharing; the booking check and the user's hotel orders. Service
// 16583: a hotel's coupons (got into the user's coupons), the reward for staying longer, the
// discounts an order can take (coupons, promotions, membership cards) and the membership cards. Over the collections hotels, hotel_rooms (room types with their
// rate plans and counts), hotel_requirements, hotel_activities, hotel_cards and hotel_orders. A
// room's price of a night is its weekday or weekend (Friday, Saturday) price plus its rate plan's
// extra; the rooms left are its count less those booked by live orders for that night. Orders paid
// online are paid through the payment stand-in ("payments": {orderNumber, paid}).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer.ServiceException;

final class HotelHandlers {
    static final int REFUSED = 0;
    /** The rooms changed since the booking check: the app checks again. */
    static final int ROOMS_CHANGED = -5;
    static final int PAGE_SIZE = 10;
    static final int PAY_ONLINE = 1;
    static final int PAY_AT_HOTEL = 2;
    static final int PAY_GUARANTEE = 3;
    static final double INVOICE_FEE = 10;
    static final long PAY_MINUTES = 30;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] STATES = {"", "待支付", "已支付", "确认中", "已确认", "已入住", "已取消", "已退款", "已离店", "预订失败"};
    static final String[] STATE_REMARKS = {"", "请在30分钟内完成支付，超时订单将自动取消", "已支付，等待酒店确认",
            "酒店确认中，请留意短信通知", "酒店已为您保留房间，请按时入住", "祝您入住愉快", "订单已取消",
            "订单已取消，房费将退回原支付账户", "感谢您的入住，欢迎再次光临", "很抱歉，房间已满，预订未成功"};

    private HotelHandlers() {
    }

    static void register(BackendServer server) {
        server.register("14784", "getTyHotelDetail", HotelHandlers::getHotelDetail);
        server.register("14784", "getTyHotelRoomPrice", HotelHandlers::getHotelRoomPrice);
        server.register("14784", "getHotelPictures", (req, store) -> Reply.ok(new JSONObject(true)
                .fluentPut("hotelImageList", hotel(store, req.getString("hotelId")).getJSONArray("pictures"))));
        server.register("14784", "getHotelCommentGroup", HotelHandlers::getHotelCommentGroup);
        server.register("14784", "getHotelAskReplyList", (req, store) -> {
            JSONArray asks = hotel(store, req.getString("hotelId")).getJSONArray("asks");
            return Reply.ok(new JSONObject(true).fluentPut("totalCount", asks.size()).fluentPut("askReplyList", asks));
        });
        server.register("14784", "getHotelPriceCalendar", HotelHandlers::getHotelPriceCalendar);
        server.register("14784", "getHotelPriceTrend", HotelHandlers::getHotelPriceTrend);
        server.register("14784", "getHotelTopRecommend", HotelHandlers::getHotelTopRecommend);
        server.register("14784", "recommendHotelListSearch", HotelHandlers::recommendHotelListSearch);
        server.register("14784", "updateHotelFavorite", HotelHandlers::updateHotelFavorite);
        server.register("14784", "addHotelPriceMonitor", HotelHandlers::addHotelPriceMonitor);
        server.register("14784", "getHotelShareInfo", HotelHandlers::getHotelShareInfo);
        server.register("14784", "getHotelGroupInfo", HotelHandlers::getHotelGroupInfo);
        server.register("16583", "getHotelDetailCoupons", HotelHandlers::getHotelDetailCoupons);
        server.register("16583", "receiveHotelCoupon", HotelHandlers::receiveHotelCoupon);
        server.register("16583", "continuousBookingState", HotelHandlers::continuousBookingState);
        server.register("14784", "hotelBookCheck", HotelHandlers::hotelBookCheck);
        server.register("14784", "createHotelOrder", HotelHandlers::createHotelOrder);
        server.register("14784", "getHotelOrderList", HotelHandlers::getHotelOrderList);
        server.register("14784", "getHotelOrderDetail", (req, store) -> Reply.ok(orderView(store, ownOrder(req, store))));
        server.register("14784", "cancelHotelOrder", HotelHandlers::cancelHotelOrder);
        server.register("14784", "deleteHotelOrder", HotelHandlers::deleteHotelOrder);
        server.register("16583", "getHotelPreferentialList", HotelHandlers::getHotelPreferentialList);
        server.register("16583", "getUserHotelCardList", HotelHandlers::getUserHotelCardList);
        server.register("16583", "getUserHotelCardDetail", HotelHandlers::getUserHotelCardDetail);
    }

    /* ------------------------------ rooms and prices ------------------------------ */

    /** The request's "data" object, or the request itself when it has none. */
    static JSONObject data(JSONObject request) {
        JSONObject data = request.getJSONObject("data");
        return data != null ? data : request;
    }

    static LocalDate date(String text, String what) throws ServiceException {
        try {
            return LocalDate.parse(text == null ? "" : text.trim());
        } catch (DateTimeParseException e) {
            throw new ServiceException(REFUSED, what + "日期有误");
        }
    }

    /** The nights of the stay of a query (checkInDate, checkOutDate). */
    static List<LocalDate> nights(JSONObject query) throws ServiceException {
        if (query == null) {
            throw new ServiceException(REFUSED, "请选择入住日期");
        }
        LocalDate checkIn = date(query.getString("checkInDate"), "入住");
        LocalDate checkOut = date(query.getString("checkOutDate"), "离店");
        if (checkIn.isBefore(LocalDate.now())) {
            throw new ServiceException(REFUSED, "入住日期已过");
        }
        if (!checkOut.isAfter(checkIn)) {
            throw new ServiceException(REFUSED, "离店日期须晚于入住日期");
        }
        List<LocalDate> nights = new ArrayList<>();
        for (LocalDate night = checkIn; night.isBefore(checkOut); night = night.plusDays(1)) {
            nights.add(night);
        }
        return nights;
    }

    static BigDecimal nightPrice(JSONObject room, JSONObject plan, LocalDate night) {
        boolean weekend = night.getDayOfWeek() == DayOfWeek.FRIDAY || night.getDayOfWeek() == DayOfWeek.SATURDAY;
        return room.getBigDecimal(weekend ? "weekendPrice" : "price").add(plan.getBigDecimal("extra"));
    }

    static BigDecimal average(BigDecimal total, int count) {
        return total.divide(BigDecimal.valueOf(count), 2, RoundingMode.HALF_UP);
    }

    /** Rooms of the type still free on every night of the stay. */
    static int roomsLeft(Store store, JSONObject room, List<LocalDate> nights) {
        int left = room.getIntValue("count");
        for (LocalDate night : nights) {
            int booked = 0;
            for (JSONObject order : store.find("hotel_orders", o -> room.getString("roomId").equals(o.getString("roomId"))
                    && live(o.getIntValue("orderState")))) {
                if (!night.isBefore(LocalDate.parse(order.getString("checkInDate")))
                        && night.isBefore(LocalDate.parse(order.getString("checkOutDate")))) {
                    booked += order.getIntValue("checkNum");
                }
            }
            left = Math.min(left, room.getIntValue("count") - booked);
        }
        return Math.max(left, 0);
    }

    static boolean live(int state) {
        return state >= 1 && state <= 5;
    }

    static JSONObject hotel(Store store, String hotelId) throws ServiceException {
        JSONObject hotel = store.first("hotels", h -> h.getString("hotelId").equals(hotelId));
        if (hotel == null) {
            throw new ServiceException(REFUSED, "酒店不存在");
        }
        return hotel;
    }

    static JSONArray geoList(JSONObject hotel) {
        return new JSONArray().fluentAdd(new JSONObject(true).fluentPut("type", 3)
                .fluentPut("lat", hotel.get("lat")).fluentPut("lon", hotel.get("lon")));
    }

    /** The room type and rate plan a booking names (hotelRoomDetailItemModel: roomId, ratePlanID). */
    static JSONObject[] roomAndPlan(Store store, JSONObject item) throws ServiceException {
        String roomId = item == null ? "" : item.getString("roomId");
        String planId = item == null ? "" : item.getString("ratePlanID");
        JSONObject room = store.first("hotel_rooms", r -> r.getString("roomId").equals(roomId));
        JSONObject plan = null;
        if (room != null) {
            for (Object p : room.getJSONArray("ratePlans")) {
                if (((JSONObject) p).getString("ratePlanID").equals(planId)) {
                    plan = (JSONObject) p;
                }
            }
        }
        if (plan == null) {
            throw new ServiceException(REFUSED, "该房型已不可预订，请选择其他房型");
        }
        return new JSONObject[]{room, plan};
    }

    /** The discount rate of the user's membership card of a hotel group (0 without a card). */
    static double cardRate(Store store, JSONObject user, int vendorId) {
        JSONObject card = user == null ? null : store.first("hotel_cards", c ->
                c.getString("userID").equals(user.getString("userID")) && c.getIntValue("vendorId") == vendorId);
        return card == null ? 0 : cardLevel(card).getDoubleValue("discountRate");
    }

    /* ------------------------------ a hotel's detail ------------------------------ */

    static String userId(JSONObject request, Store store) {
        JSONObject user = BaseHandlers.userOrNull(request, store);
        return user == null ? "" : user.getString("userID");
    }

    /** The detail of a hotel (data: hotelId), with whether the user keeps it and watches its price. */
    static JSONObject getHotelDetail(JSONObject request, Store store) throws ServiceException {
        JSONObject hotel = hotel(store, data(request).getString("hotelId"));
        String hotelId = hotel.getString("hotelId");
        String user = userId(request, store);
        JSONObject detail = new JSONObject(true);
        for (String key : new String[]{"hotelId", "cityId", "name", "star", "address", "zone", "commonScore", "commentRemark",
                "commentNum", "openYear", "fitmentYear"}) {
            detail.put(key, hotel.get(key));
        }
        detail.put("type", 1);
        detail.put("starLevel", hotel.getIntValue("hotelStar"));
        detail.put("geoList", geoList(hotel));
        detail.put("commonTagList", hotel.getJSONArray("tags"));
        detail.put("commentInfoList", hotel.getJSONArray("commentTags"));
        JSONArray traffic = new JSONArray();
        for (Object remark : hotel.getJSONArray("traffic")) {
            traffic.add(new JSONObject(true).fluentPut("trafficRemark", remark));
        }
        detail.put("hotelTrafficList", traffic);
        detail.put("hotelTelePhoneList", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("title", "酒店前台")
                .fluentPut("phoneNumber", hotel.getString("phone"))));
        detail.put("monitorFlag", true);
        detail.put("monitorState", store.first("hotel_monitors", m -> m.getString("userID").equals(user)
                && m.getString("hotelId").equals(hotelId)) != null ? 1 : 0);
        detail.put("favoriteFlag", store.first("hotel_favorites", f -> f.getString("userID").equals(user)
                && f.getString("hotelId").equals(hotelId)) != null);
        JSONArray acts = new JSONArray();
        for (JSONObject activity : store.find("hotel_activities", a -> a.getString("hotelId").isEmpty()
                || a.getString("hotelId").equals(hotelId))) {
            acts.add(new JSONObject(true).fluentPut("activityName", activity.getString("activityName"))
                    .fluentPut("activityDesc", activity.getString("activityDetail"))
                    .fluentPut("reducePrice", reduction(activity, hotel.getBigDecimal("price"))));
        }
        detail.put("actInfo", acts);
        detail.put("cName", hotel.getString("cityName"));
        detail.put("policyList", hotel.getJSONArray("policies"));
        JSONObject group = store.first("hotel_groups", g -> g.getIntValue("groupId") == hotel.getIntValue("groupId"));
        if (group != null) {
            detail.put("hotelExtraInfo", new JSONObject(true).fluentPut("brandId", group.get("groupId"))
                    .fluentPut("brandName", group.get("groupName")));
            detail.put("groupTagUrl", group.getString("logoUrl"));
        }
        return Reply.ok(detail);
    }

    /** The hotel groups with hotels in the query's city, the most hotels first. */
    static JSONObject getHotelGroupInfo(JSONObject request, Store store) {
        String cityId = data(request).getString("cityId");
        JSONArray groups = new JSONArray();
        for (JSONObject group : store.find("hotel_groups", g -> true)) {
            int count = store.find("hotels", h -> h.getString("cityId").equals(cityId)
                    && group.getIntValue("groupId") == h.getIntValue("groupId")).size();
            if (count > 0) {
                groups.add(new JSONObject(true).fluentPut("groupId", group.get("groupId"))
                        .fluentPut("groupName", group.get("groupName")).fluentPut("logoUrl", group.get("logoUrl"))
                        .fluentPut("hotelCount", count));
            }
        }
        groups.sort((a, b) -> ((JSONObject) b).getIntValue("hotelCount") - ((JSONObject) a).getIntValue("hotelCount"));
        return Reply.ok(new JSONObject(true).fluentPut("groupInfoList", groups));
    }

    /** A rate plan of a room type for a stay, as the room list shows it. */
    static JSONObject ratePlan(JSONObject hotel, JSONObject room, JSONObject plan, List<LocalDate> nights, int left) {
        BigDecimal total = BigDecimal.ZERO;
        for (LocalDate night : nights) {
            total = total.add(nightPrice(room, plan, night));
        }
        String bed = room.getString("bed");
        String breakfast = plan.getString("breakfast");
        List<String> codes = new ArrayList<>();
        codes.add(bed.contains("两张") ? "4|2" : "4|1");
        if (breakfast.startsWith("含")) {
            codes.add("3|1");
        }
        codes.add("7|" + plan.getIntValue("payType"));
        if (plan.getBooleanValue("freeCancel")) {
            codes.add("9|1");
        }
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"roomId", "roomName", "area"}) {
            item.put(key, room.get(key));
        }
        item.put("ratePlanID", plan.getString("ratePlanID"));
        item.put("baseName", room.getString("roomName"));
        item.put("bed", bed);
        item.put("breakfast", breakfast);
        item.put("roomPrice", average(total, nights.size()));
        item.put("payType", plan.getIntValue("payType"));
        item.put("vendorId", hotel.getIntValue("vendorId"));
        item.put("max", left);
        item.put("filterCodes", codes);
        item.put("cancelRemark", plan.getBooleanValue("freeCancel") ? "入住当天18:00前免费取消" : "不可取消");
        item.put("roomBasicList", new JSONArray()
                .fluentAdd(new JSONObject(true).fluentPut("type", 1).fluentPut("itemName", "床型").fluentPut("itemValue", bed))
                .fluentAdd(new JSONObject(true).fluentPut("type", 2).fluentPut("itemName", "早餐").fluentPut("itemValue", breakfast))
                .fluentAdd(new JSONObject(true).fluentPut("type", 3).fluentPut("itemName", "面积").fluentPut("itemValue", room.getString("area"))));
        return item;
    }

    static JSONObject filterItem(String id, String title, boolean single, JSONObject... subItems) {
        JSONObject item = new JSONObject(true).fluentPut("data", new JSONObject(true).fluentPut("filterID", id)
                .fluentPut("title", title).fluentPut("type", id.split("\\|")[0]))
                .fluentPut("operation", new JSONObject(true).fluentPut("isRoomFilter", true).fluentPut("isLocalFilter", true)
                        .fluentPut("isSingleChoice", single));
        if (subItems.length > 0) {
            item.put("subItems", Arrays.asList(subItems));
        }
        return item;
    }

    /**
     * The rooms of a hotel (data: the search and hotelId) priced for the stay: rooms sold by the
     * hour for a search of type 7, the others otherwise; a room type no longer free is left out.
     * With them the room filters (51 quick, 52 all, by group), the quick ones that some plan has
     * (roomFilters: type|key of a plan's filter codes), and the user's member saving.
     */
    static JSONObject getHotelRoomPrice(JSONObject request, Store store) throws ServiceException {
        JSONObject query = data(request);
        JSONObject hotel = hotel(store, query.getString("hotelId"));
        boolean hourRooms = query.getIntValue("hotelType") == 7;
        List<LocalDate> nights = hourRooms ? nights(query).subList(0, 1) : nights(query);
        JSONArray plans = new JSONArray();
        JSONObject cheapest = null;
        for (JSONObject room : store.find("hotel_rooms", r -> r.getString("hotelId").equals(hotel.getString("hotelId"))
                && r.getBooleanValue("hourRoom") == hourRooms)) {
            int left = roomsLeft(store, room, nights);
            if (left == 0) {
                continue;
            }
            for (Object plan : room.getJSONArray("ratePlans")) {
                JSONObject item = ratePlan(hotel, room, (JSONObject) plan, nights, left);
                if (cheapest == null || item.getBigDecimal("roomPrice").compareTo(cheapest.getBigDecimal("roomPrice")) < 0) {
                    cheapest = item;
                }
                plans.add(item);
            }
        }
        if (cheapest != null) {
            cheapest.put("lowestPriceRoomFlag", true);
        }
        JSONObject result = new JSONObject(true);
        result.put("roomList", plans);
        JSONObject quick = filterItem("fast", "快筛", false, filterItem("4|1", "大床", false), filterItem("4|2", "双床", false),
                filterItem("3|1", "含早餐", false), filterItem("9|1", "免费取消", false));
        result.put("filters", new JSONArray()
                .fluentAdd(new JSONObject(true).fluentPut("type", 51).fluentPut("filter", quick))
                .fluentAdd(new JSONObject(true).fluentPut("type", 52).fluentPut("filter", filterItem("room", "房型筛选", false,
                        filterItem("4", "床型", true, filterItem("4|1", "大床", false), filterItem("4|2", "双床", false)),
                        filterItem("3", "早餐", true, filterItem("3|1", "含早餐", false)),
                        filterItem("7", "支付方式", true, filterItem("7|1", "在线付", false), filterItem("7|2", "到店付", false)),
                        filterItem("9", "取消政策", true, filterItem("9|1", "免费取消", false))))));
        double rate = cardRate(store, BaseHandlers.userOrNull(request, store), hotel.getIntValue("vendorId"));
        if (rate > 0 && cheapest != null) {
            JSONObject card = store.first("hotel_cards", c -> c.getString("userID").equals(userId(request, store))
                    && c.getIntValue("vendorId") == hotel.getIntValue("vendorId"));
            result.put("memberRightInfo", new JSONObject(true).fluentPut("cardName", card.getString("cardName") + cardLevel(card).getString("levelName"))
                    .fluentPut("discountPrice", cheapest.getBigDecimal("roomPrice").multiply(BigDecimal.valueOf(rate * nights.size()))
                            .setScale(0, RoundingMode.HALF_UP)));
        }
        if (hourRooms && !plans.isEmpty()) {
            result.put("roomRewardTag", "随时入住，按小时计费");
        }
        JSONArray roomFilters = new JSONArray();
        for (Object item : quick.getJSONArray("subItems")) {
            JSONObject filter = ((JSONObject) item).getJSONObject("data");
            String code = filter.getString("filterID");
            if (plans.stream().anyMatch(plan -> ((JSONObject) plan).getJSONArray("filterCodes").contains(code))) {
                roomFilters.add(new JSONObject(true).fluentPut("type", filter.getIntValue("type"))
                        .fluentPut("key", Integer.parseInt(code.split("\\|")[1])).fluentPut("name", filter.getString("title")));
            }
        }
        result.put("roomFilters", roomFilters);
        result.put("traceData", hotel.getString("hotelId") + "|" + nights.get(0));
        return Reply.ok(result);
    }

    static JSONObject getHotelCommentGroup(JSONObject request, Store store) throws ServiceException {
        JSONObject hotel = hotel(store, data(request).getString("hotelId"));
        return Reply.ok(new JSONObject(true).fluentPut("hotelCommentStaticInfo", new JSONObject(true)
                .fluentPut("commentScore", hotel.getString("commonScore")).fluentPut("commentCount", hotel.getIntValue("commentNum"))
                .fluentPut("recommendRatio", hotel.getString("recommendRatio")))
                .fluentPut("tagList", hotel.getJSONArray("commentTags")));
    }

    /** The price of the hotel's cheapest room of a night for a check-in day (null when it has none). */
    static BigDecimal cheapestNight(Store store, JSONObject hotel, LocalDate night) {
        BigDecimal cheapest = null;
        for (JSONObject room : store.find("hotel_rooms", r -> r.getString("hotelId").equals(hotel.getString("hotelId"))
                && !r.getBooleanValue("hourRoom"))) {
            for (Object plan : room.getJSONArray("ratePlans")) {
                BigDecimal price = nightPrice(room, (JSONObject) plan, night);
                cheapest = cheapest == null || price.compareTo(cheapest) < 0 ? price : cheapest;
            }
        }
        return cheapest;
    }

    static JSONArray priceDays(Store store, JSONObject hotel, LocalDate from, int days) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < days; i++) {
            LocalDate day = from.plusDays(i);
            list.add(new JSONObject(true).fluentPut("checkInDate", day.toString()).fluentPut("price", cheapestNight(store, hotel, day)));
        }
        return list;
    }

    /** The hotel's cheapest price of a night for each of the next 60 days. */
    static JSONObject getHotelPriceCalendar(JSONObject request, Store store) throws ServiceException {
        return Reply.ok(new JSONObject(true).fluentPut("priceList",
                priceDays(store, hotel(store, request.getString("hotelId")), LocalDate.now(), 60)));
    }

    /** The hotel's cheapest price of a night over the week up to the check-in. */
    static JSONObject getHotelPriceTrend(JSONObject request, Store store) throws ServiceException {
        LocalDate checkIn = nights(data(request)).get(0);
        JSONArray days = priceDays(store, hotel(store, request.getString("hotelId")), checkIn.minusDays(6), 7);
        BigDecimal first = days.getJSONObject(0).getBigDecimal("price");
        BigDecimal last = days.getJSONObject(6).getBigDecimal("price");
        return Reply.ok(new JSONObject(true).fluentPut("hotelPriceList", days).fluentPut("trendRemark",
                last.compareTo(first) > 0 ? "入住日价格较一周前上涨" : last.compareTo(first) < 0 ? "入住日价格较一周前下降" : "价格平稳"));
    }

    /** Hotels of a city priced for a stay (the mean price of a night and the whole stay's), the given one left out. */
    static List<JSONObject> pricedHotels(Store store, String cityName, String leftOut, List<LocalDate> nights) {
        List<JSONObject> hotels = new ArrayList<>();
        for (JSONObject seed : store.find("hotels", h -> h.getString("cityName").equals(cityName)
                && !h.getString("hotelId").equals(leftOut))) {
            BigDecimal total = BigDecimal.ZERO;
            for (LocalDate night : nights) {
                total = total.add(cheapestNight(store, seed, night));
            }
            JSONObject hotel = new JSONObject(true);
            for (String key : new String[]{"hotelId", "cityId", "cityName", "name", "zone", "address", "hotelStar", "commonScore", "lat", "lon"}) {
                hotel.put(key, seed.get(key));
            }
            hotel.put("geoList", geoList(seed));
            hotel.put("realPrice", average(total, nights.size()));
            hotel.put("totalPrice", total);
            hotels.add(hotel);
        }
        return hotels;
    }

    /** The other hotels of the city guests of this one looked at, the best scored first. */
    static JSONObject getHotelTopRecommend(JSONObject request, Store store) throws ServiceException {
        JSONObject hotel = hotel(store, request.getString("hotelId"));
        List<JSONObject> hotels = pricedHotels(store, hotel.getString("cityName"), hotel.getString("hotelId"), nights(data(request)));
        hotels.sort(Comparator.comparing((JSONObject h) -> h.getString("commonScore")).reversed());
        return Reply.ok(new JSONObject(true).fluentPut("title", "看过" + hotel.getString("name") + "的人还看了").fluentPut("hotelList", hotels));
    }

    /**
     * Hotels of the query's city nearest to its position filter (type 36: "lat|lon|name"), the
     * hotel asked about left out, at most pageSize.
     */
    static JSONObject recommendHotelListSearch(JSONObject request, Store store) throws ServiceException {
        JSONObject query = data(request);
        String city = query.getString("cityName");
        if (city == null || city.isEmpty()) {
            JSONObject cityHotel = store.first("hotels", h -> h.getString("cityId").equals(query.getString("cityId")));
            city = cityHotel == null ? "" : cityHotel.getString("cityName");
        }
        List<JSONObject> hotels = pricedHotels(store, city, request.getString("excludeHotelId"), nights(query));
        JSONArray filters = query.getJSONArray("queryFilterList");
        for (int i = 0; filters != null && i < filters.size(); i++) {
            JSONObject filter = filters.getJSONObject(i);
            String[] position = filter.getString("value") == null ? new String[0] : filter.getString("value").split("\\|");
            if ("36".equals(filter.getString("type")) && position.length >= 2) {
                double lat = Double.parseDouble(position[0]);
                double lon = Double.parseDouble(position[1]);
                hotels.sort(Comparator.comparingDouble(h -> Math.hypot(h.getDoubleValue("lat") - lat, h.getDoubleValue("lon") - lon)));
            }
        }
        int size = request.getIntValue("pageSize") > 0 ? request.getIntValue("pageSize") : hotels.size();
        List<JSONObject> page = hotels.subList(0, Math.min(size, hotels.size()));
        return Reply.ok(new JSONObject(true).fluentPut("totalCount", page.size()).fluentPut("hotelList", page));
    }

    /** Keeps the hotel among the user's favourites, or drops it (isCancel 1). */
    static JSONObject updateHotelFavorite(JSONObject request, Store store) throws ServiceException {
        String user = BaseHandlers.currentUser(request, store).getString("userID");
        String hotelId = hotel(store, request.getString("hotelId")).getString("hotelId");
        store.remove("hotel_favorites", f -> f.getString("userID").equals(user) && f.getString("hotelId").equals(hotelId));
        if (request.getIntValue("isCancel") == 1) {
            return Reply.ok(false);
        }
        store.add("hotel_favorites", new JSONObject(true).fluentPut("userID", user).fluentPut("hotelId", hotelId));
        return Reply.ok(true).fluentPut("message", "收藏成功");
    }

    /** Watches the price of the hotel for the stay (once per hotel). */
    static JSONObject addHotelPriceMonitor(JSONObject request, Store store) throws ServiceException {
        String user = BaseHandlers.currentUser(request, store).getString("userID");
        String hotelId = hotel(store, request.getString("hotelId")).getString("hotelId");
        if (store.first("hotel_monitors", m -> m.getString("userID").equals(user) && m.getString("hotelId").equals(hotelId)) != null) {
            throw new ServiceException(REFUSED, "当前酒店正在监控中");
        }
        store.add("hotel_monitors", new JSONObject(true).fluentPut("userID", user).fluentPut("hotelId", hotelId)
                .fluentPut("checkInDate", request.getString("checkInDate")).fluentPut("checkOutDate", request.getString("checkOutDate")));
        return Reply.ok(hotelId);
    }

    static JSONObject getHotelShareInfo(JSONObject request, Store store) throws ServiceException {
        JSONObject hotel = hotel(store, request.getString("hotelId"));
        return Reply.ok(new JSONObject(true).fluentPut("canShare", 1).fluentPut("title", hotel.getString("name"))
                .fluentPut("content", hotel.getString("zone") + hotel.getString("address") + " ¥" + request.getString("price") + "起")
                .fluentPut("shareUrl", "http://m.travel.example/webapp/hotel/detail?hotelId=" + hotel.getString("hotelId"))
                .fluentPut("iconUrl", request.getString("imageUrl")));
    }

    /**
     * The coupons of a hotel (received: the user got it already) and, while the user has got
     * none of them, the same offered in a window.
     */
    static JSONObject getHotelDetailCoupons(JSONObject request, Store store) throws ServiceException {
        JSONObject hotel = hotel(store, request.getString("hotelId"));
        String user = userId(request, store);
        JSONArray coupons = new JSONArray();
        boolean anyReceived = false;
        for (Object c : hotel.getJSONArray("coupons")) {
            JSONObject coupon = new JSONObject(true);
            coupon.putAll((JSONObject) c);
            boolean received = store.first("coupons", u -> u.getString("userID").equals(user)
                    && coupon.getString("promotionCode").equals(u.getString("couponCode"))) != null;
            coupon.put("received", received);
            anyReceived |= received;
            coupons.add(coupon);
        }
        JSONObject result = new JSONObject(true).fluentPut("hotelId", hotel.getString("hotelId")).fluentPut("couponsList", coupons);
        if (!user.isEmpty() && !anyReceived && !coupons.isEmpty()) {
            result.put("popUpCoupon", new JSONObject(true).fluentPut("title", "新客专享").fluentPut("couponList", coupons));
        }
        return Reply.ok(result);
    }

    /** Gets the user a coupon of the hotel (promotionCode): it joins the user's hotel coupons. */
    static JSONObject receiveHotelCoupon(JSONObject request, Store store) throws ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        JSONObject hotel = hotel(store, request.getString("hotelId"));
        String code = request.getString("promotionCode");
        JSONObject offered = null;
        for (Object c : hotel.getJSONArray("coupons")) {
            offered = ((JSONObject) c).getString("promotionCode").equals(code) ? (JSONObject) c : offered;
        }
        if (offered == null) {
            throw new ServiceException(REFUSED, "优惠券不存在");
        }
        if (store.first("coupons", u -> u.getString("userID").equals(user.getString("userID"))
                && code.equals(u.getString("couponCode"))) != null) {
            throw new ServiceException(REFUSED, "您已领取过该优惠券");
        }
        store.add("coupons", new JSONObject(true).fluentPut("userID", user.getString("userID"))
                .fluentPut("couponId", "C" + store.newId()).fluentPut("couponCode", code)
                .fluentPut("couponName", offered.getString("couponName")).fluentPut("couponDisplayName", offered.getString("couponDesc"))
                .fluentPut("couponPrice", offered.getBigDecimal("couponPrice")).fluentPut("couponType", 300)
                .fluentPut("couponState", 0).fluentPut("priority", 2));
        return Reply.ok(code).fluentPut("message", "领取成功");
    }

    /** The reward for staying longer at the hotel (a promotion for more nights than the stay), until midnight. */
    static JSONObject continuousBookingState(JSONObject request, Store store) throws ServiceException {
        JSONObject data = data(request);
        int nights = nights(data).size();
        String hotelId = data.getString("hotelId");
        JSONObject offer = null;
        for (JSONObject activity : store.find("hotel_activities", a -> a.getIntValue("minNights") > nights
                && (a.getString("hotelId").isEmpty() || a.getString("hotelId").equals(hotelId)))) {
            offer = new JSONObject(true).fluentPut("title", "再住" + (activity.getIntValue("minNights") - nights) + "晚，"
                    + activity.getString("activityDetail")).fluentPut("endTime", LocalDate.now().atTime(23, 59, 59).format(TIME));
        }
        return Reply.ok(offer);
    }

    /* ------------------------------ booking ------------------------------ */

    /** Whether the rate plan can be booked for the stay and room count, at what price and on which terms. */
    static JSONObject hotelBookCheck(JSONObject request, Store store) throws ServiceException {
        JSONObject data = data(request);
        List<LocalDate> nights = nights(data.getJSONObject("queryModel"));
        JSONObject item = data.getJSONObject("hotelRoomDetailItemModel");
        JSONObject[] roomAndPlan = roomAndPlan(store, item);
        JSONObject room = roomAndPlan[0];
        JSONObject plan = roomAndPlan[1];
        JSONObject hotel = hotel(store, room.getString("hotelId"));
        int quantity = Math.max(1, data.getIntValue("quantity"));
        int left = roomsLeft(store, room, nights);
        JSONArray rates = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (LocalDate night : nights) {
            BigDecimal price = nightPrice(room, plan, night);
            total = total.add(price);
            rates.add(new JSONObject(true).fluentPut("effectDate", night.toString()).fluentPut("amountAfterTax", price)
                    .fluentPut("breakfast", plan.getString("breakfast")));
        }
        BigDecimal mean = average(total, nights.size());
        BigDecimal firstNight = rates.getJSONObject(0).getBigDecimal("amountAfterTax").multiply(BigDecimal.valueOf(quantity));
        int payType = payType(plan, data.getJSONObject("guaranteeTypeModel"));
        int bookingType = left < quantity ? 0 : item.getBigDecimal("roomPrice") != null
                && item.getBigDecimal("roomPrice").compareTo(mean) != 0 ? 3 : 1;
        double rate = cardRate(store, BaseHandlers.userOrNull(request, store), hotel.getIntValue("vendorId"));

        JSONObject result = new JSONObject(true);
        result.put("bookingType", bookingType);
        result.put("payType", payType);
        result.put("roomInfo", new JSONObject(true).fluentPut("roomId", room.getString("roomId"))
                .fluentPut("roomName", room.getString("roomName")).fluentPut("minQuantity", 1)
                .fluentPut("maxQuantity", left).fluentPut("isInstantConfirm", 1)
                .fluentPut("amountAfterTax", mean).fluentPut("isReceiveRemark", 1)
                .fluentPut("cardPrice", mean.multiply(BigDecimal.valueOf(1 - rate)).setScale(2, RoundingMode.HALF_UP)));
        result.put("roomRate", new JSONObject(true).fluentPut("roomId", room.getString("roomId"))
                .fluentPut("roomTypeId", room.getString("roomId")).fluentPut("everyRoomRateList", rates));
        if (plan.getBooleanValue("freeCancel")) {
            result.put("hotelCancelPenalty", new JSONObject(true)
                    .fluentPut("startTime", nights.get(0).atTime(18, 0).format(TIME)).fluentPut("amount", firstNight));
        }
        if (payType == PAY_GUARANTEE) {
            result.put("depositPayment", new JSONObject(true).fluentPut("guaranteeAmount", firstNight)
                    .fluentPut("guaranteeRemark", "担保金额为首晚房费，未入住且未取消将扣除担保金")
                    .fluentPut("cancelRemark", "入住当天18:00前取消，担保金全额退还"));
        }
        result.put("hotelExt", new JSONObject(true).fluentPut("lateArriveTime", "18:00")
                .fluentPut("specialHotelList", store.all("hotel_requirements")));
        JSONArray arrivals = new JSONArray();
        arrivals.add(arrival("18:00前", "18:00", false, 0, true));
        if (plan.getIntValue("payType") == PAY_AT_HOTEL) {
            arrivals.add(arrival("20:00前", "20:00", false, 0, false));
        }
        arrivals.add(arrival("次日06:00前", "06:00", plan.getIntValue("payType") == PAY_AT_HOTEL,
                plan.getIntValue("payType") == PAY_AT_HOTEL ? firstNight.doubleValue() : 0, false));
        result.put("hotelGuaranteeList", arrivals);
        if (room.getBooleanValue("hourRoom")) {
            result.put("hourRoomInfo", new JSONObject(true).fluentPut("duringTime", room.getIntValue("hours") + "小时")
                    .fluentPut("earliestArriveTime", "08:00").fluentPut("latestArriveTime", "20:00")
                    .fluentPut("cnName", room.getString("roomName")));
        }
        result.put("vendorHotelId", hotel.getString("hotelId"));
        return Reply.ok(result);
    }

    /** The rate plan's way to pay; paying at the hotel is a guarantee when the booking asks for one. */
    static int payType(JSONObject plan, JSONObject guarantee) {
        int payType = plan.getIntValue("payType");
        return payType == PAY_AT_HOTEL && guarantee != null && guarantee.getBooleanValue("guarantee") ? PAY_GUARANTEE : payType;
    }

    static JSONObject arrival(String title, String time, boolean guarantee, double price, boolean isDefault) {
        return new JSONObject(true).fluentPut("title", title).fluentPut("arriveTime", time).fluentPut("guarantee", guarantee)
                .fluentPut("price", price).fluentPut("defaultItem", isDefault);
    }

    /**
     * Books the rooms: checks the guests and the phone, that the rooms are still free, prices the
     * stay again with the invoice fee and the discount taken; an order paid online (or guaranteed)
     * waits for its payment, one paid at the hotel is confirmed at once.
     */
    static JSONObject createHotelOrder(JSONObject request, Store store) throws ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        JSONObject data = data(request);
        String mobile = data.getString("mobile");
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            throw new ServiceException(REFUSED, "请填写正确的手机号码");
        }
        int quantity = Math.max(1, data.getIntValue("quantity"));
        List<String> guests = new ArrayList<>();
        JSONArray passengers = data.getJSONArray("passengerList");
        for (int i = 0; passengers != null && i < passengers.size(); i++) {
            String name = passengers.getString(i);
            if (name != null && !name.trim().isEmpty()) {
                guests.add(name.trim());
            }
        }
        if (guests.size() < quantity) {
            throw new ServiceException(REFUSED, "请填写入住人姓名，每间房至少填写1人");
        }
        List<LocalDate> nights = nights(data.getJSONObject("queryModel"));
        JSONObject[] roomAndPlan = roomAndPlan(store, data.getJSONObject("hotelRoomDetailItemModel"));
        JSONObject room = roomAndPlan[0];
        JSONObject plan = roomAndPlan[1];
        JSONObject hotel = hotel(store, room.getString("hotelId"));
        if (roomsLeft(store, room, nights) < quantity) {
            throw new ServiceException(ROOMS_CHANGED, "房间数量不足，请重新选择房间数");
        }
        JSONArray priceList = new JSONArray();
        BigDecimal rooms = BigDecimal.ZERO;
        for (LocalDate night : nights) {
            BigDecimal price = nightPrice(room, plan, night).multiply(BigDecimal.valueOf(quantity));
            rooms = rooms.add(price);
            priceList.add(new JSONObject(true).fluentPut("title", night.toString()).fluentPut("totalPrice", price)
                    .fluentPut("remark", plan.getString("breakfast")));
        }
        JSONObject invoice = data.getJSONObject("hotelInvoiceModel");
        BigDecimal total = rooms.add(invoice != null ? BigDecimal.valueOf(INVOICE_FEE) : BigDecimal.ZERO);
        JSONObject order = new JSONObject(true);
        total = total.subtract(discount(store, user, hotel, data, rooms, nights.size(), order)).max(BigDecimal.ZERO);
        JSONObject guarantee = data.getJSONObject("guaranteeTypeModel");
        int payType = payType(plan, guarantee);
        LocalDateTime now = LocalDateTime.now();
        String orderNumber = "HO" + store.newId() + System.currentTimeMillis() % 100000;
        order.put("userID", user.getString("userID"));
        order.put("orderNumber", orderNumber);
        for (String key : new String[]{"hotelId", "cityId", "cityName", "address"}) {
            order.put(key, hotel.get(key));
        }
        order.put("hotelName", hotel.getString("name"));
        order.put("phoneNumber", hotel.getString("phone"));
        order.put("vendorId", hotel.getIntValue("vendorId"));
        order.put("roomId", room.getString("roomId"));
        order.put("ratePlanID", plan.getString("ratePlanID"));
        order.put("roomName", room.getString("roomName"));
        order.put("bedType", room.getString("bed"));
        order.put("breakfastType", plan.getString("breakfast"));
        order.put("broadnetType", "免费WiFi");
        order.put("checkInDate", nights.get(0).toString());
        order.put("checkOutDate", nights.get(nights.size() - 1).plusDays(1).toString());
        order.put("checkDayNum", nights.size());
        order.put("checkNum", quantity);
        order.put("lastArriveTime", guarantee == null ? "18:00" : guarantee.getString("arriveTime"));
        order.put("payType", payType);
        order.put("orderPrice", total);
        order.put("roomPriceList", priceList);
        order.put("contactUser", String.join(",", guests));
        order.put("contactMobile", mobile.trim());
        order.put("specialRequestRemark", requests(data.getJSONArray("requirementList")));
        order.put("needInvoiceFlag", invoice != null);
        if (invoice != null) {
            order.put("invoiceInfo", new JSONObject(true).fluentPut("title", invoice.getString("title"))
                    .fluentPut("contactName", invoice.getString("contactName")).fluentPut("zone", invoice.getString("zone"))
                    .fluentPut("address", invoice.getString("address")).fluentPut("mobile", invoice.getString("mobile"))
                    .fluentPut("state", "离店后寄出"));
        }
        order.put("createTime", now.format(TIME));
        JSONArray history = new JSONArray().fluentAdd(step("订单已提交", now, null));
        order.put("stateHistory", history);
        boolean payNow = payType != PAY_AT_HOTEL;
        if (payNow) {
            order.put("orderState", 1);
            order.put("lastPayTime", now.plusMinutes(PAY_MINUTES).format(TIME));
            order.put("payAmount", payType == PAY_GUARANTEE
                    ? priceList.getJSONObject(0).getBigDecimal("totalPrice") : total);
        } else {
            order.put("orderState", 4);
            history.add(step("酒店已确认", now, null));
        }
        store.add("hotel_orders", order);

        JSONObject result = new JSONObject(true);
        result.put("orderId", orderNumber);
        result.put("continuePayFlag", payNow);
        if (payNow) {
            result.put("orderPaymentInfo", new JSONObject(true).fluentPut("payOrderNumber", orderNumber)
                    .fluentPut("totalPrice", order.getBigDecimal("payAmount")));
            result.put("payTypes", payTypes());
        }
        BigDecimal asked = data.getBigDecimal("price");
        if (asked != null && asked.compareTo(total) != 0) {
            result.put("priceChangedPrompt", "订单总价已由¥" + asked.stripTrailingZeros().toPlainString()
                    + "变为¥" + total.stripTrailingZeros().toPlainString());
        }
        return Reply.ok(result);
    }

    /**
     * The discount an order takes (one of its coupon, promotion or membership card), noted on the
     * order; a coupon is used up.
     */
    static BigDecimal discount(Store store, JSONObject user, JSONObject hotel, JSONObject data, BigDecimal rooms,
                               int nights, JSONObject order) throws ServiceException {
        JSONObject coupon = data.getJSONObject("coupon");
        if (coupon != null) {
            JSONObject owned = store.first("coupons", c -> c.getString("couponId").equals(coupon.getString("couponId"))
                    && c.getString("userID").equals(user.getString("userID")));
            if (owned == null || owned.getIntValue("couponState") != 0 || owned.getIntValue("couponType") != 300) {
                throw new ServiceException(REFUSED, "该优惠券不可用");
            }
            owned.put("couponState", 1);
            order.put("couponInfo", owned);
            return owned.getBigDecimal("couponPrice");
        }
        JSONObject activity = data.getJSONObject("preferential");
        if (activity != null) {
            JSONObject offered = null;
            for (JSONObject a : activities(store, hotel.getString("hotelId"), nights, rooms)) {
                if (a.getIntValue("activityId") == activity.getIntValue("activityId")) {
                    offered = a;
                }
            }
            if (offered == null) {
                throw new ServiceException(REFUSED, "该促销活动不可用");
            }
            order.put("activityInfo", offered);
            return offered.getBigDecimal("activityPrice");
        }
        if (data.getJSONObject("vipCardModel") != null) {
            double rate = cardRate(store, user, hotel.getIntValue("vendorId"));
            BigDecimal off = rooms.multiply(BigDecimal.valueOf(rate)).setScale(0, RoundingMode.HALF_UP);
            order.put("cardInfo", data.getJSONObject("vipCardModel").fluentPut("discountPrice", off));
            return off;
        }
        return BigDecimal.ZERO;
    }

    static String requests(JSONArray list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            String text = item.getString("text");
            words.add(text != null && !text.isEmpty() ? text : item.getString("context"));
        }
        return String.join("，", words);
    }

    static JSONObject step(String title, LocalDateTime time, String remark) {
        return new JSONObject(true).fluentPut("title", title).fluentPut("time", time.format(TIME)).fluentPut("remark", remark);
    }

    static JSONArray payTypes() {
        return new JSONArray().fluentAdd(new JSONObject(true).fluentPut("code", "alipay").fluentPut("name", "支付宝")
                .fluentPut("isSupport", true)).fluentAdd(new JSONObject(true).fluentPut("code", "weixin")
                .fluentPut("name", "微信支付").fluentPut("isSupport", true));
    }

    /* ------------------------------ orders ------------------------------ */

    /**
     * Moves an order on with the time and its payment: an unpaid order is paid (payments) or
     * cancelled once its time to pay is over; a stay whose check-out day came is done.
     */
    static JSONObject advance(Store store, JSONObject order) {
        JSONArray history = order.getJSONArray("stateHistory");
        LocalDateTime now = LocalDateTime.now();
        if (order.getIntValue("orderState") == 1) {
            if (BaseHandlers.paid(store, order.getString("orderNumber"))) {
                order.put("orderState", 4);
                order.put("paid", true);
                history.add(step("已支付", now, null));
                history.add(step("酒店已确认", now, null));
            } else if (LocalDateTime.parse(order.getString("lastPayTime"), TIME).isBefore(now)) {
                order.put("orderState", 6);
                history.add(step("订单已取消", now, "超时未支付"));
            }
        }
        if (live(order.getIntValue("orderState")) && order.getIntValue("orderState") != 1
                && !LocalDate.parse(order.getString("checkOutDate")).isAfter(LocalDate.now())) {
            order.put("orderState", 8);
            history.add(step("已离店", now, null));
        }
        return order;
    }

    static JSONObject ownOrder(JSONObject request, Store store) throws ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        String number = request.getString("orderNumber");
        JSONObject order = store.first("hotel_orders", o -> o.getString("orderNumber").equals(number)
                && o.getString("userID").equals(user.getString("userID")));
        if (order == null) {
            throw new ServiceException(REFUSED, "订单不存在");
        }
        return advance(store, order);
    }

    static boolean cancellable(JSONObject order) {
        int state = order.getIntValue("orderState");
        return state >= 1 && state <= 4 && !LocalDate.parse(order.getString("checkInDate")).isBefore(LocalDate.now());
    }

    static boolean deletable(JSONObject order) {
        return order.getIntValue("orderState") >= 6;
    }

    /** An order as its detail screen reads it: the stored order with its state told and its history. */
    static JSONObject orderView(Store store, JSONObject order) {
        JSONObject view = new JSONObject(true);
        view.putAll(order);
        view.remove("userID");
        view.remove("stateHistory");
        int state = order.getIntValue("orderState");
        view.put("orderStateDesc", STATES[state]);
        view.put("orderStateRemark", STATE_REMARKS[state]);
        view.put("payTypeDesc", new String[]{"", "在线付", "到店付", "担保"}[order.getIntValue("payType")]);
        view.put("payFlag", state == 1);
        view.put("cancelFlag", cancellable(order));
        if (state == 1) {
            view.put("payTypes", payTypes());
        } else {
            view.remove("lastPayTime");
        }
        JSONObject hotel = store.first("hotels", h -> h.getString("hotelId").equals(order.getString("hotelId")));
        if (hotel != null) {
            view.put("geoList", geoList(hotel));
        }
        boolean cancelled = state == 6 || state == 7 || state == 9;
        List<String> titles = cancelled ? Arrays.asList("提交订单", STATES[state]) : Arrays.asList("提交订单", "酒店确认", "入住", "离店");
        int current = cancelled ? 1 : state == 4 ? 1 : state == 5 ? 2 : state == 8 ? 3 : 0;
        JSONArray steps = new JSONArray();
        JSONArray history = order.getJSONArray("stateHistory");
        for (int i = history.size() - 1; i >= 0; i--) {
            steps.add(history.get(i));
        }
        view.put("orderStateChangeInfo", new JSONObject(true).fluentPut("titleList", titles)
                .fluentPut("currentIndex", current).fluentPut("orderStateList", steps));
        return view;
    }

    /** A page (pageIndex from 0) of the user's orders, the newest first. */
    static JSONObject getHotelOrderList(JSONObject request, Store store) throws ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        List<JSONObject> orders = store.find("hotel_orders", o -> o.getString("userID").equals(user.getString("userID")));
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        int from = Math.min(orders.size(), Math.max(0, request.getIntValue("pageIndex")) * PAGE_SIZE);
        JSONArray page = new JSONArray();
        for (JSONObject order : orders.subList(from, Math.min(orders.size(), from + PAGE_SIZE))) {
            advance(store, order);
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"orderNumber", "hotelName", "roomName", "checkInDate", "checkOutDate", "orderPrice", "orderState"}) {
                row.put(key, order.get(key));
            }
            row.put("quantity", order.getIntValue("checkNum"));
            row.put("orderStateDesc", STATES[order.getIntValue("orderState")]);
            row.put("deleteFlag", deletable(order));
            row.put("deleteDes", deletable(order) ? "" : "进行中的订单不能删除");
            page.add(row);
        }
        return Reply.ok(page);
    }

    /** Cancels the order: one already paid is refunded in full. */
    static JSONObject cancelHotelOrder(JSONObject request, Store store) throws ServiceException {
        JSONObject order = ownOrder(request, store);
        if (!cancellable(order)) {
            throw new ServiceException(REFUSED, "该订单不可取消");
        }
        LocalDateTime now = LocalDateTime.now();
        JSONArray history = order.getJSONArray("stateHistory");
        if (order.getBooleanValue("paid")) {
            BigDecimal refund = order.getBigDecimal("payAmount");
            order.put("orderState", 7);
            order.put("refundStatusInfo", new JSONObject(true)
                    .fluentPut("refundsStatus", new JSONObject(true).fluentPut("refundTitle", "退款金额")
                            .fluentPut("refundPrice", refund).fluentPut("refundTime", "预计3个工作日内退回原支付账户")
                            .fluentPut("refundDetailList", new JSONArray().fluentAdd(new JSONObject(true)
                                    .fluentPut("refundTag", "房费").fluentPut("refundPrice", refund))))
                    .fluentPut("refundStatusList", new JSONArray().fluentAdd(new JSONObject(true)
                            .fluentPut("refundTitle", "申请退款").fluentPut("refundTime", now.format(TIME))
                            .fluentPut("refundRemark", "退款处理中"))));
            history.add(step("订单已取消", now, "全额退款"));
        } else {
            order.put("orderState", 6);
            history.add(step("订单已取消", now, null));
        }
        return Reply.ok(order.getString("orderNumber"));
    }

    static JSONObject deleteHotelOrder(JSONObject request, Store store) throws ServiceException {
        JSONObject order = ownOrder(request, store);
        if (!deletable(order)) {
            throw new ServiceException(REFUSED, "该订单不允许删除");
        }
        store.remove("hotel_orders", o -> o == order);
        return Reply.ok(order.getString("orderNumber"));
    }

    /* ------------------------------ discounts and cards ------------------------------ */

    /** The promotions of the hotel a stay of that many nights and price takes, each with what it takes off. */
    static List<JSONObject> activities(Store store, String hotelId, int nights, BigDecimal price) {
        List<JSONObject> offered = new ArrayList<>();
        for (JSONObject activity : store.find("hotel_activities", a -> a.getString("hotelId").isEmpty()
                || a.getString("hotelId").equals(hotelId))) {
            if (nights < activity.getIntValue("minNights")) {
                continue;
            }
            JSONObject copy = new JSONObject(true);
            copy.putAll(activity);
            copy.put("activityPrice", reduction(activity, price));
            offered.add(copy);
        }
        return offered;
    }

    /** What a promotion takes off a price: its fixed reduction, or its rate of the price. */
    static BigDecimal reduction(JSONObject activity, BigDecimal price) {
        return activity.containsKey("reduce") ? activity.getBigDecimal("reduce")
                : price.multiply(activity.getBigDecimal("rate")).setScale(0, RoundingMode.HALF_UP);
    }

    /**
     * The discounts an order can take, from its facts (keyValues: HotelId, Price, CheckIn,
     * CheckOut, VendorId...): the user's hotel coupons (usable ones first, the biggest chosen by
     * default), the hotel's promotions and the user's membership card of the hotel's group.
     */
    static JSONObject getHotelPreferentialList(JSONObject request, Store store) throws ServiceException {
        Map<String, String> facts = new HashMap<>();
        JSONArray keyValues = request.getJSONArray("keyValues");
        for (int i = 0; keyValues != null && i < keyValues.size(); i++) {
            facts.put(keyValues.getJSONObject(i).getString("key"), keyValues.getJSONObject(i).getString("value"));
        }
        BigDecimal price = new BigDecimal(facts.getOrDefault("Price", "0"));
        int nights = 1;
        try {
            nights = Math.max(1, (int) (date(facts.get("CheckOut"), "离店").toEpochDay() - date(facts.get("CheckIn"), "入住").toEpochDay()));
        } catch (ServiceException e) {
            // no stay named: a one-night stay
        }
        JSONObject user = BaseHandlers.userOrNull(request, store);
        JSONObject result = new JSONObject(true);
        JSONArray coupons = new JSONArray();
        if (user != null) {
            JSONObject best = null;
            for (JSONObject coupon : store.find("coupons", c -> c.getString("userID").equals(user.getString("userID"))
                    && c.getIntValue("couponType") == 300 && c.getIntValue("couponState") == 0)) {
                JSONObject copy = new JSONObject(true);
                copy.putAll(coupon);
                copy.put("couponState", price.compareTo(coupon.getBigDecimal("couponPrice")) > 0 ? 0 : 2);
                copy.put("defaultFlag", 0);
                if (copy.getIntValue("couponState") == 0 && (best == null
                        || best.getBigDecimal("couponPrice").compareTo(copy.getBigDecimal("couponPrice")) < 0)) {
                    best = copy;
                }
                coupons.add(copy);
            }
            if (best != null) {
                best.put("defaultFlag", 1);
            }
            int vendorId = Integer.parseInt(facts.getOrDefault("VendorId", "0"));
            JSONObject card = store.first("hotel_cards", c -> c.getString("userID").equals(user.getString("userID"))
                    && c.getIntValue("vendorId") == vendorId);
            if (card != null) {
                JSONObject level = cardLevel(card);
                result.put("cardInfo", new JSONObject(true).fluentPut("cardName", card.getString("cardName") + level.getString("levelName"))
                        .fluentPut("level", level.getIntValue("level")).fluentPut("priority", 3)
                        .fluentPut("discountPrice", price.multiply(level.getBigDecimal("discountRate")).setScale(0, RoundingMode.HALF_UP)));
            }
        }
        List<JSONObject> activities = activities(store, facts.getOrDefault("HotelId", ""), nights, price);
        activities.stream().max(Comparator.comparing(a -> a.getBigDecimal("activityPrice"))).ifPresent(a -> a.put("defaultFlag", 1));
        result.put("couponList", coupons);
        result.put("activityList", activities);
        return Reply.ok(result);
    }

    /** The level of a card: the highest whose nights the user reached. */
    static JSONObject cardLevel(JSONObject card) {
        JSONObject reached = null;
        for (Object level : card.getJSONArray("levelInfoList")) {
            if (((JSONObject) level).getIntValue("roomNight") <= card.getIntValue("currentNum")) {
                reached = (JSONObject) level;
            }
        }
        return reached;
    }

    static JSONObject cardView(JSONObject card) {
        JSONObject level = cardLevel(card);
        JSONArray levels = card.getJSONArray("levelInfoList");
        return new JSONObject(true).fluentPut("vendorId", card.getIntValue("vendorId"))
                .fluentPut("cardName", card.getString("cardName")).fluentPut("cardDesc", card.getString("cardDesc"))
                .fluentPut("levelName", level.getString("levelName")).fluentPut("level", level.getIntValue("level"))
                .fluentPut("backgroundImage", card.getString("backgroundImage"))
                .fluentPut("upgradeFlag", level != levels.get(levels.size() - 1))
                .fluentPut("upgradeText", card.getString("upgradeText")).fluentPut("upgradeUrl", card.getString("upgradeUrl"));
    }

    static JSONObject getUserHotelCardList(JSONObject request, Store store) throws ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        List<JSONObject> cards = store.find("hotel_cards", c -> c.getString("userID").equals(user.getString("userID")));
        int from = Math.min(cards.size(), (Math.max(1, request.getIntValue("pageIndex")) - 1) * PAGE_SIZE);
        JSONArray page = new JSONArray();
        for (JSONObject card : cards.subList(from, Math.min(cards.size(), from + PAGE_SIZE))) {
            page.add(cardView(card));
        }
        return Reply.ok(new JSONObject(true).fluentPut("count", cards.size()).fluentPut("userCardList", page));
    }

    static JSONObject getUserHotelCardDetail(JSONObject request, Store store) throws ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        int vendorId = request.getIntValue("vendorId");
        JSONObject card = store.first("hotel_cards", c -> c.getString("userID").equals(user.getString("userID"))
                && c.getIntValue("vendorId") == vendorId);
        if (card == null) {
            throw new ServiceException(REFUSED, "您还没有该酒店集团的会员卡");
        }
        JSONArray levels = card.getJSONArray("levelInfoList");
        return Reply.ok(new JSONObject(true).fluentPut("cardInfo", cardView(card))
                .fluentPut("currentNum", card.getIntValue("currentNum"))
                .fluentPut("maxNum", levels.getJSONObject(levels.size() - 1).getIntValue("roomNight"))
                .fluentPut("levelTip", card.getString("levelTip")).fluentPut("levelInfoList", levels)
                .fluentPut("remarkList", card.getJSONArray("remarkList")));
    }
}

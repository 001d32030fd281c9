// Part of the backend stand-in: the base module's service methods (login, the user's account,
// passengers, coupons, ads, notices, recommendations, payment and credit payment, the mini-program
// code). The signed-in user is the one whose login ticket the request's "head.auth" carries. The
// payment side is a stand-in of the payment gateway: nothing is paid or signed here unless a test
// sets it in the store ("payments": {orderNumber, paid}; "credit_pay_signs": {userID, payType, open}).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import stubserver.BackendServer.ServiceException;

final class BaseHandlers {
    static final int REFUSED = 0;
    static final int NOT_SIGNED_IN = -401;
    static final int PAGE_SIZE = 10;
    static final long CODE_VALID_MILLIS = 5 * 60 * 1000;
    private static final Random random = new Random();

    private BaseHandlers() {
    }

    static void register(BackendServer server) {
        server.register("login", "sendVerifyCode", BaseHandlers::sendVerifyCode);
        server.register("login", "loginByMobileCode", (req, store) ->
                signIn(store, userByMobile(store, checkCode(req, store), true)));
        server.register("login", "loginByPassword", BaseHandlers::loginByPassword);
        server.register("login", "bindThirdPartyPhone", BaseHandlers::bindThirdPartyPhone);

        server.register("user", "getUserFinanceInfo", (req, store) -> {
            JSONObject finance = currentUser(req, store).getJSONObject("finance");
            return Reply.ok(finance == null ? new JSONObject() : finance);
        });
        server.register("user", "getCommonPassenger", BaseHandlers::getCommonPassenger);
        server.register("user", "getFlightCommonPassenger", BaseHandlers::getCommonPassenger);
        server.register("user", "saveCommonPassenger", BaseHandlers::saveCommonPassenger);
        server.register("user", "deleteCommonPassenger", BaseHandlers::deleteCommonPassenger);
        server.register("user", "validateContact", BaseHandlers::validateContact);
        server.register("user", "getReimburseInfo", (req, store) -> Reply.ok(ownedBy(store, "reimburses", currentUser(req, store))));
        server.register("user", "getRecipientAddress", (req, store) -> Reply.ok(ownedBy(store, "recipients", currentUser(req, store))));

        server.register("coupon", "getCouponList", BaseHandlers::getCouponList);
        server.register("coupon", "getUserCouponReceiveInfo", BaseHandlers::getUserCouponReceiveInfo);

        server.register("advert", "getLaunchSplashAd", (req, store) -> adData(ads(store, "splash", null, null, 1)));
        server.register("advert", "getBannerAds", (req, store) ->
                adData(ads(store, "banner", req.getString("pageId"), req.getString("adKey"), Integer.MAX_VALUE)));
        server.register("advert", "getAdInfos", (req, store) -> Reply.ok(ads(store, req.getString("placement"),
                req.getString("pageId"), null, req.getIntValue("count") > 0 ? req.getIntValue("count") : Integer.MAX_VALUE)));
        server.register("common", "getPublicNotice", (req, store) -> Reply.ok(store.first("notices", n ->
                n.getString("appName").equals(req.getString("appName")) && current(n))));
        server.register("recommend", "getRecommendInfo", BaseHandlers::getRecommendInfo);
        server.register("wechat", "getWexinQRCode", BaseHandlers::getWexinQRCode);

        server.register("pay", "getPayInfo", (req, store) -> Reply.ok(payment(req, store)));
        server.register("pay", "getRechargePayInfo", (req, store) -> Reply.ok(payment(req, store)));
        server.register("pay", "paySubmitNotify", BaseHandlers::payNotify);
        server.register("pay", "payResultNotify", BaseHandlers::payNotify);
        server.register("pay", "queryCreditPay", BaseHandlers::queryCreditPay);
        server.register("pay", "queryCreditPayStatus", (req, store) ->
                Reply.ok(creditSign(store, currentUser(req, store), creditPayType(req, store)).getBooleanValue("open")));
        server.register("pay", "signCreditPay", BaseHandlers::signCreditPay);
        server.register("pay", "updateCreditPay", BaseHandlers::updateCreditPay);
        server.register("pay", "unSignCreditPay", (req, store) -> {
            creditSign(store, currentUser(req, store), creditPayType(req, store)).fluentPut("open", false).put("isDefault", false);
            return Reply.ok("已关闭");
        });
    }

    /** The user whose login ticket the request carries. */
    static JSONObject currentUser(JSONObject request, Store store) throws ServiceException {
        JSONObject head = request.getJSONObject("head");
        String auth = head == null ? "" : head.getString("auth");
        JSONObject user = auth == null || auth.isEmpty() ? null : store.first("users", u -> auth.equals(u.getString("authentication")));
        if (user == null) {
            throw new ServiceException(NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    /** The signed in user of the request, or null. */
    static JSONObject userOrNull(JSONObject request, Store store) {
        try {
            return currentUser(request, store);
        } catch (ServiceException e) {
            return null;
        }
    }

    static String mobile(JSONObject request) throws ServiceException {
        String mobile = request.getString("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ServiceException(REFUSED, "请输入正确的手机号");
        }
        return mobile;
    }

    static JSONObject sendVerifyCode(JSONObject request, Store store) throws ServiceException {
        String mobile = mobile(request);
        store.remove("verify_codes", c -> mobile.equals(c.getString("mobile")));
        store.add("verify_codes", new JSONObject()
                .fluentPut("mobile", mobile)
                .fluentPut("code", String.format("%06d", random.nextInt(1000000)))
                .fluentPut("expires", System.currentTimeMillis() + CODE_VALID_MILLIS));
        return Reply.ok(new JSONObject().fluentPut("message", request.getBooleanValue("voice") ? "语音验证码已发送" : "验证码已发送"));
    }

    /** Checks the code the server issued for the request's mobile (used once); returns the mobile. */
    static String checkCode(JSONObject request, Store store) throws ServiceException {
        String mobile = mobile(request);
        String code = request.getString("code");
        JSONObject issued = store.first("verify_codes", c -> mobile.equals(c.getString("mobile")));
        if (issued == null || issued.getLongValue("expires") < System.currentTimeMillis()
                || !issued.getString("code").equals(code)) {
            throw new ServiceException(REFUSED, "验证码错误或已过期");
        }
        store.remove("verify_codes", c -> c == issued);
        return mobile;
    }

    static JSONObject userByMobile(Store store, String mobile, boolean create) {
        JSONObject user = store.first("users", u -> mobile.equals(u.getString("mobilephone")));
        if (user == null && create) {
            user = store.add("users", new JSONObject()
                    .fluentPut("userID", "U" + store.newId())
                    .fluentPut("nickName", mobile.substring(0, 3) + "****" + mobile.substring(7))
                    .fluentPut("mobilephone", mobile));
        }
        return user;
    }

    /** Gives the user a new login ticket and answers with the user as the sign-in store keeps it. */
    private static JSONObject signIn(Store store, JSONObject user) {
        user.put("authentication", UUID.randomUUID().toString());
        JSONObject model = new JSONObject(true);
        for (String key : Arrays.asList("userID", "nickName", "mobilephone", "telephone", "authentication")) {
            model.put(key, user.getString(key) == null ? "" : user.getString(key));
        }
        model.put("bindedMobilePhone", model.getString("mobilephone"));
        return Reply.ok(model);
    }

    private static JSONObject loginByPassword(JSONObject request, Store store) throws ServiceException {
        return signIn(store, userByPassword(store, request.getString("userName"), request.getString("password"), REFUSED));
    }

    /** The user whose login or mobile is name, if password is the user's password; else a refusal with the code given. */
    static JSONObject userByPassword(Store store, String name, String password, int code) throws ServiceException {
        JSONObject user = name == null || name.isEmpty() ? null : store.first("users", u -> name.equals(u.getString("login"))
                || name.equals(u.getString("mobilephone")));
        if (user == null || user.getString("password") == null || !user.getString("password").equals(password)) {
            throw new ServiceException(code, "用户名或密码错误");
        }
        return user;
    }

    private static JSONObject bindThirdPartyPhone(JSONObject request, Store store) throws ServiceException {
        String token = request.getString("thirdToken");
        if (token == null || token.isEmpty()) {
            throw new ServiceException(REFUSED, "第三方登录已失效，请重新登录");
        }
        JSONObject user = userByMobile(store, checkCode(request, store), true);
        JSONArray tokens = user.getJSONArray("thirdTokens");
        if (tokens == null) {
            user.put("thirdTokens", tokens = new JSONArray());
        }
        if (!tokens.contains(token)) {
            tokens.add(token);
        }
        return signIn(store, user);
    }

    private static List<JSONObject> ownedBy(Store store, String collection, JSONObject user) {
        return store.find(collection, r -> user.getString("userID").equals(r.getString("userID")));
    }

    private static JSONObject getCommonPassenger(JSONObject request, Store store) throws ServiceException {
        String type = request.getString("passengerType");
        List<JSONObject> passengers = ownedBy(store, "common_passengers", currentUser(request, store));
        passengers.removeIf(p -> type != null && !type.isEmpty() && !type.equals(p.getString("passengerType")));
        return Reply.ok(passengers);
    }

    private static JSONObject saveCommonPassenger(JSONObject request, Store store) throws ServiceException {
        JSONObject user = currentUser(request, store);
        String name = request.getString("passengerName");
        String code = request.getString("passportCode");
        if (name == null || name.trim().isEmpty() || code == null || code.trim().isEmpty()) {
            throw new ServiceException(REFUSED, "请填写乘客姓名和证件号码");
        }
        String id = request.getString("passengerID");
        JSONObject passenger = id == null || id.isEmpty() ? null : store.first("common_passengers", p ->
                id.equals(p.getString("passengerID")) && user.getString("userID").equals(p.getString("userID")));
        if (passenger == null) {
            passenger = store.add("common_passengers", new JSONObject().fluentPut("passengerID", "P" + store.newId()));
        }
        for (String key : request.keySet()) {
            if (!key.equals("head") && !key.equals("passengerID")) {
                passenger.put(key, request.get(key));
            }
        }
        passenger.put("userID", user.getString("userID"));
        return Reply.ok(passenger.getString("passengerID"));
    }

    private static JSONObject deleteCommonPassenger(JSONObject request, Store store) throws ServiceException {
        String userId = currentUser(request, store).getString("userID");
        String id = request.getString("passengerID");
        if (!store.remove("common_passengers", p -> p.getString("passengerID").equals(id) && userId.equals(p.getString("userID")))) {
            throw new ServiceException(REFUSED, "乘客不存在");
        }
        return Reply.ok(id);
    }

    private static JSONObject validateContact(JSONObject request, Store store) {
        JSONArray results = new JSONArray();
        JSONArray contacts = request.getJSONArray("validateContactRequestTypes");
        for (int i = 0; contacts != null && i < contacts.size(); i++) {
            JSONObject contact = contacts.getJSONObject(i);
            String name = contact.getString("name");
            String number = contact.getString("passportNo");
            String type = contact.getString("passportType");
            boolean idCard = "1".equals(type) || "身份证".equals(type);
            boolean pass = name != null && !name.trim().isEmpty() && name.length() <= 30 && number != null
                    && (idCard ? isIdCardNumber(number) : !number.trim().isEmpty());
            results.add(new JSONObject(true).fluentPut("name", name).fluentPut("passportNo", number)
                    .fluentPut("isPass", String.valueOf(pass)).fluentPut("retCode", pass ? 1 : 0));
        }
        return Reply.ok(new JSONObject().fluentPut("validateContactResponseTypes", results));
    }

    /** An 18-character resident ID number with a right check character. */
    static boolean isIdCardNumber(String number) {
        if (!number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    /** One page (10 a page, from 1) of the user's coupons of a type (0: all) in a state. */
    private static JSONObject getCouponList(JSONObject request, Store store) throws ServiceException {
        int type = request.getIntValue("couponType");
        int status = request.getIntValue("status");
        int page = Math.max(1, request.getIntValue("pageIndex"));
        List<JSONObject> coupons = ownedBy(store, "coupons", currentUser(request, store));
        coupons.removeIf(c -> (type != 0 && c.getIntValue("couponType") != type) || c.getIntValue("couponState") != status);
        coupons.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("priority")).reversed());
        int from = Math.min(coupons.size(), (page - 1) * PAGE_SIZE);
        return Reply.ok(new JSONObject(true)
                .fluentPut("couponList", coupons.subList(from, Math.min(coupons.size(), from + PAGE_SIZE)))
                .fluentPut("totalCount", coupons.size()));
    }

    /** The coupons (of the given products) the user got with an order. */
    private static JSONObject getUserCouponReceiveInfo(JSONObject request, Store store) throws ServiceException {
        String order = request.getString("orderNumber");
        List<String> products = Arrays.asList(String.valueOf(request.getString("couponTypes")).split(","));
        List<JSONObject> coupons = ownedBy(store, "coupons", currentUser(request, store));
        coupons.removeIf(c -> !Objects.equals(c.getString("orderNumber"), order) || !products.contains(c.getString("productType")));
        JSONObject info = new JSONObject(true);
        if (!coupons.isEmpty()) {
            double total = 0;
            for (JSONObject c : coupons) {
                total += c.getDoubleValue("couponPrice");
            }
            String text = String.format("已获得%d张优惠券，共%s元", coupons.size(), new BigDecimal(String.valueOf(total)).stripTrailingZeros().toPlainString());
            info.put("receiveInfo", text);
            info.put("couponPackage", new JSONObject(true).fluentPut("title", "优惠券已放入账户")
                    .fluentPut("desc", text).fluentPut("couponList", coupons));
        }
        return Reply.ok(info);
    }

    private static boolean current(JSONObject row) {
        String today = LocalDate.now().toString();
        String start = row.getString("startDate");
        String end = row.getString("endDate");
        return (start == null || start.compareTo(today) <= 0) && (end == null || end.compareTo(today) >= 0);
    }

    /** Current ads of a position (and page and key, where given), high priority first, at most count. */
    private static List<JSONObject> ads(Store store, String position, String pageId, String adKey, int count) {
        List<JSONObject> ads = store.find("ads", a -> a.getString("position").equals(position) && current(a)
                && (pageId == null || pageId.equals(a.getString("pageId")))
                && (adKey == null || adKey.equals(a.getString("adKey"))));
        ads.sort(Comparator.comparing((JSONObject a) -> !a.getBooleanValue("highPriorityFlag")));
        return new ArrayList<>(ads.subList(0, Math.min(count, ads.size())));
    }

    private static JSONObject adData(List<JSONObject> ads) {
        return Reply.ok(new JSONObject().fluentPut("adInfos", ads));
    }

    /** The recommendations of the request's kind, made for its trip. */
    private static JSONObject getRecommendInfo(JSONObject request, Store store) {
        String arrive = request.getString("arriveName") == null ? "" : request.getString("arriveName");
        JSONArray items = new JSONArray();
        for (JSONObject template : store.find("recommends", r -> r.getString("requestType").equals(request.getString("requestType")))) {
            JSONObject item = new JSONObject(true);
            for (String key : template.keySet()) {
                Object value = template.get(key);
                item.put(key, value instanceof String ? ((String) value).replace("{arrive}", arrive) : value);
            }
            item.put("params", new JSONObject(true).fluentPut("fromCode", request.getString("departCode"))
                    .fluentPut("toCode", request.getString("arriveCode")).fluentPut("fromPage", request.getString("fromPage")));
            items.add(item);
        }
        return Reply.ok(items);
    }

    /** The mini-program code of a page and scene: a QR image (PNG), gzip-compressed, in base64. */
    private static JSONObject getWexinQRCode(JSONObject request, Store store) throws ServiceException {
        int width = request.getIntValue("width") > 0 ? request.getIntValue("width") : 430;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(request.getString("page") + "?scene=" + request.getString("scene"),
                    BarcodeFormat.QR_CODE, width, width);
            BufferedImage image = new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < width; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(packed)) {
                ImageIO.write(image, "png", out);
            }
            return Reply.ok(Base64.getEncoder().encodeToString(packed.toByteArray()));
        } catch (WriterException | IOException | IllegalArgumentException e) {
            throw new ServiceException(REFUSED, "二维码生成失败: " + e.getMessage());
        }
    }

    /** An order's payment as the gateway stand-in knows it: unpaid unless a test set it paid. */
    private static JSONObject payment(JSONObject request, Store store) throws ServiceException {
        String order = request.getString("orderNumber");
        if (order == null || order.isEmpty()) {
            throw new ServiceException(REFUSED, "订单号不能为空");
        }
        return new JSONObject(true).fluentPut("orderNumber", order).fluentPut("payType", request.getString("payType"))
                .fluentPut("payResult", paid(store, order) ? "success" : "unpaid").fluentPut("payUrl", "");
    }

    /** Whether a test set the order paid ("payments"): the gateway stand-in pays nothing itself. */
    static boolean paid(Store store, String orderNumber) {
        return store.first("payments", p -> orderNumber.equals(p.getString("orderNumber")) && p.getBooleanValue("paid")) != null;
    }

    private static JSONObject payNotify(JSONObject request, Store store) throws ServiceException {
        String order = request.getString("orderNumber");
        if (order == null || order.isEmpty()) {
            throw new ServiceException(REFUSED, "订单号不能为空");
        }
        store.add("pay_notices", new JSONObject(true).fluentPut("orderNumber", order)
                .fluentPut("status", request.getString("status")).fluentPut("time", System.currentTimeMillis()));
        return Reply.ok(order);
    }

    private static JSONObject creditPayType(JSONObject request, Store store) throws ServiceException {
        String payType = request.getString("payType");
        JSONObject type = store.first("credit_pay_types", t -> t.getString("payType").equalsIgnoreCase(String.valueOf(payType)));
        if (type == null) {
            throw new ServiceException(REFUSED, "不支持的信用支付方式");
        }
        return type;
    }

    /** The user's state of a credit payment type (kept once asked for). */
    private static JSONObject creditSign(Store store, JSONObject user, JSONObject type) {
        String userId = user.getString("userID");
        JSONObject sign = store.first("credit_pay_signs", s -> userId.equals(s.getString("userID"))
                && type.getString("payType").equals(s.getString("payType")));
        return sign != null ? sign : store.add("credit_pay_signs", new JSONObject(true).fluentPut("userID", userId)
                .fluentPut("payType", type.getString("payType")).fluentPut("open", false).fluentPut("isDefault", false));
    }

    private static JSONObject queryCreditPay(JSONObject request, Store store) throws ServiceException {
        JSONObject user = currentUser(request, store);
        JSONArray types = new JSONArray();
        for (JSONObject type : store.all("credit_pay_types")) {
            JSONObject sign = creditSign(store, user, type);
            types.add(new JSONObject(true).fluentPutAll(type).fluentPut("open", sign.getBooleanValue("open"))
                    .fluentPut("isDefault", sign.getBooleanValue("isDefault")));
        }
        return Reply.ok(types);
    }

    /** Opening goes through the gateway's signing page; an opened type answers code 2. */
    private static JSONObject signCreditPay(JSONObject request, Store store) throws ServiceException {
        JSONObject type = creditPayType(request, store);
        if (creditSign(store, currentUser(request, store), type).getBooleanValue("open")) {
            return Reply.error(2, type.getString("payTypeName") + "已开通");
        }
        String back = request.getString("callbackUrl") == null ? "" : request.getString("callbackUrl");
        return Reply.ok(back + (back.contains("?") ? "&" : "?") + "payType=" + type.getString("payType") + "&signResult=unsigned");
    }

    private static JSONObject updateCreditPay(JSONObject request, Store store) throws ServiceException {
        JSONObject user = currentUser(request, store);
        JSONObject sign = creditSign(store, user, creditPayType(request, store));
        if (!sign.getBooleanValue("open")) {
            throw new ServiceException(REFUSED, "请先开通该支付方式");
        }
        for (JSONObject other : ownedBy(store, "credit_pay_signs", user)) {
            other.put("isDefault", other == sign);
        }
        return Reply.ok("已设为默认支付方式");
    }
}

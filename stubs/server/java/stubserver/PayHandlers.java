// Part of the backend stand-in: the pay module's SOTP services (service "sotp", one method per request
// bean, named by the bean's class): SMS verification codes, the fingerprint pay setting, third-party
// agreements, installment plans and QR code pay. It stands in for the payment gateway too, so nothing
// is paid or signed here: a QR code is paid, or an agreement signed, only when a test sets it in the
// store ("pay_qrcode_scans": paid, payDetail; "pay_sign_contracts": signed). A code that a merchant
// scanned (a test sets its payDetail) first passes the risk checks of "pay_qrcode_risk_rules".
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.YearMonth;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import stubserver.BackendServer.ServiceException;

final class PayHandlers {
    static final String SERVICE = "sotp";
    /** The result code of a business refusal inside a reply (0 is success). */
    static final int REFUSED = 1;
    static final int QR_NOT_PAID = 0;
    static final int QR_PAID = 1;
    static final int QR_EXPIRED = 11;
    /** Generate answers that send the user to the opening pages: QR pay not opened, no card bound. */
    static final int QR_NOT_OPENED = 2;
    static final int QR_NO_CARD = 3;
    static final int QR_CARD_EXPIRED = 8;
    /** Query answers on a wrong password and a wrong SMS code. */
    static final int QR_WRONG_PASSWORD = 22;
    static final int QR_WRONG_SMS_CODE = 24;
    static final long QR_VALID_MILLIS = 60 * 1000;
    static final int QR_POLLING_SECONDS = 3;
    private static final Random random = new Random();

    private PayHandlers() {
    }

    static void register(BackendServer server) {
        server.register(SERVICE, "SendVerificationCodeRequest", PayHandlers::sendVerificationCode);
        server.register(SERVICE, "CheckVerificationCodeRequest", PayHandlers::checkVerificationCode);
        server.register(SERVICE, "WalletTouchPaySetRequest", PayHandlers::touchPaySet);
        server.register(SERVICE, "PaymentSignContractRequest", PayHandlers::signContract);
        server.register(SERVICE, "StageInfoQueryServiceRequest", PayHandlers::stageInfo);
        server.register(SERVICE, "UnionPayQRCodeOperateRequest", PayHandlers::qrCodeOperate);
        server.register(SERVICE, "GenerateUnionPayQRCodeRequest", PayHandlers::generateQRCode);
        server.register(SERVICE, "QueryUnionPayQRCodeRequest", PayHandlers::queryQRCode);
    }

    private static String userId(JSONObject request, Store store) throws ServiceException {
        return BaseHandlers.currentUser(request, store).getString("userID");
    }

    /** The payment step a code is for: the order, the pay request and the kind of step, or the QR pay card. */
    private static boolean sameStep(JSONObject code, String user, JSONObject request) {
        return user.equals(code.getString("userID"))
                && code.getLongValue("orderID") == request.getLongValue("orderID")
                && text(code, "requestID").equals(text(request, "requestID"))
                && code.getIntValue("verifyCodeType") == request.getIntValue("verifyCodeType")
                && text(code, "cardInfoId").equals(text(request, "cardInfoId"));
    }

    private static String text(JSONObject row, String key) {
        String value = row.getString(key);
        return value == null ? "" : value;
    }

    private static JSONObject sendVerificationCode(JSONObject request, Store store) throws ServiceException {
        JSONObject user = BaseHandlers.currentUser(request, store);
        String userId = user.getString("userID");
        String mobile = request.getString("mobilePhone");
        String cardInfoId = text(request, "cardInfoId");
        if (!cardInfoId.isEmpty()) {
            JSONObject card = store.first("pay_qrcode_cards", c -> userId.equals(c.getString("userID"))
                    && cardInfoId.equals(c.getString("cardInfoId")));
            if (card == null) {
                return Reply.ok(new JSONObject(true).fluentPut("result", REFUSED).fluentPut("resultMessage", "银行卡不存在"));
            }
            mobile = card.getString("mobile");
        }
        if (mobile == null || mobile.isEmpty()) {
            mobile = user.getString("mobilephone");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.ok(new JSONObject(true).fluentPut("result", REFUSED).fluentPut("resultMessage", "手机号不正确"));
        }
        store.remove("pay_sms_codes", c -> sameStep(c, userId, request));
        String referenceID = store.newId();
        store.add("pay_sms_codes", new JSONObject(true).fluentPut("userID", userId)
                .fluentPut("orderID", request.getLongValue("orderID")).fluentPut("requestID", text(request, "requestID"))
                .fluentPut("verifyCodeType", request.getIntValue("verifyCodeType")).fluentPut("cardInfoId", cardInfoId)
                .fluentPut("mobile", mobile).fluentPut("referenceID", referenceID)
                .fluentPut("code", String.format("%06d", random.nextInt(1000000)))
                .fluentPut("expires", System.currentTimeMillis() + BaseHandlers.CODE_VALID_MILLIS));
        return Reply.ok(new JSONObject(true).fluentPut("result", 0).fluentPut("resultMessage", "验证码已发送")
                .fluentPut("referenceID", referenceID));
    }

    /** Checks the code sent for the same step; a right code is used up. */
    private static JSONObject checkVerificationCode(JSONObject request, Store store) throws ServiceException {
        String userId = userId(request, store);
        JSONObject code = store.first("pay_sms_codes", c -> sameStep(c, userId, request));
        if (code == null || code.getLongValue("expires") < System.currentTimeMillis()) {
            throw new ServiceException(BaseHandlers.REFUSED, "验证码已失效，请重新获取");
        }
        if (!code.getString("code").equals(request.getString("verifyCode"))) {
            throw new ServiceException(BaseHandlers.REFUSED, "验证码错误");
        }
        store.remove("pay_sms_codes", c -> c == code);
        return Reply.ok(new JSONObject(true).fluentPut("result", 0).fluentPut("resultMessage", ""));
    }

    /** Fingerprint pay of the user on a device: requestType 2 turns it on (state 0), anything else off (1). */
    private static JSONObject touchPaySet(JSONObject request, Store store) throws ServiceException {
        String userId = userId(request, store);
        JSONObject device = request.getJSONObject("deviceInfoModel");
        String deviceId = device == null ? "" : device.getString("iMEI") + "/" + device.getString("deviceModel");
        int status = request.getIntValue("requestType") == 2 ? 0 : 1;
        store.remove("pay_touch_pay", t -> userId.equals(t.getString("userID")) && deviceId.equals(t.getString("deviceId")));
        store.add("pay_touch_pay", new JSONObject(true).fluentPut("userID", userId).fluentPut("deviceId", deviceId)
                .fluentPut("touchPayStatus", status));
        return Reply.ok(new JSONObject(true).fluentPut("result", 0).fluentPut("touchPayStatus", status));
    }

    /** Whether the user signed the agreement of the brand (kept once asked for; the gateway signs nothing itself). */
    private static JSONObject signContract(JSONObject request, Store store) throws ServiceException {
        String userId = userId(request, store);
        String brand = request.getString("brandId");
        if (brand == null || brand.isEmpty()) {
            throw new ServiceException(BaseHandlers.REFUSED, "支付方式不能为空");
        }
        JSONObject contract = store.first("pay_sign_contracts", c -> userId.equals(c.getString("userID")) && brand.equals(c.getString("brandId")));
        if (contract == null) {
            contract = store.add("pay_sign_contracts", new JSONObject(true).fluentPut("userID", userId)
                    .fluentPut("brandId", brand).fluentPut("signed", false));
        }
        return Reply.ok(new JSONObject(true).fluentPut("result", 0).fluentPut("signed", contract.getBooleanValue("signed")));
    }

    /** The installment plans of the amount (cents) from the plan rules: each stage's share plus its fee. */
    private static JSONObject stageInfo(JSONObject request, Store store) throws ServiceException {
        userId(request, store);
        JSONObject balance = request.getJSONObject("payBalance");
        long amount = balance == null ? 0 : balance.getLongValue("priceValue");
        if (amount <= 0) {
            throw new ServiceException(BaseHandlers.REFUSED, "支付金额不正确");
        }
        JSONArray stages = new JSONArray();
        for (JSONObject rule : store.all("pay_stage_rules")) {
            int count = rule.getIntValue("stageCount");
            JSONObject stage = new JSONObject(true).fluentPut("stageCount", count).fluentPut("stageKey", "S" + count);
            if (count == 0) {
                stage.put("repayDesc", "不分期，¥" + yuan(amount));
            } else {
                long share = (amount + count - 1) / count;
                long fee = new BigDecimal(amount).multiply(rule.getBigDecimal("feeRate")).setScale(0, RoundingMode.HALF_UP).longValue();
                stage.put("repayDesc", "¥" + yuan(share + fee) + "×" + count + "期（含手续费¥" + yuan(fee) + "/期）");
            }
            stages.add(stage);
        }
        return Reply.ok(new JSONObject(true).fluentPut("result", 0).fluentPut("stageInformationList", stages));
    }

    private static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /** The user's QR code pay: opened, and its state bits (2: small payments ask for the password too). */
    private static JSONObject qrState(Store store, String userId) {
        JSONObject state = store.first("pay_qrcode_users", s -> userId.equals(s.getString("userID")));
        return state != null ? state : store.add("pay_qrcode_users", new JSONObject(true).fluentPut("userID", userId)
                .fluentPut("opened", false).fluentPut("status", 0));
    }

    /**
     * optType 0 opens QR code pay, 1 stops it, 2 turns small payments without password off (status bit 2:
     * password required), 4 turns them on with the SMS code sent to the card's phone.
     */
    private static JSONObject qrCodeOperate(JSONObject request, Store store) throws ServiceException {
        JSONObject state = qrState(store, userId(request, store));
        int status = state.getIntValue("status");
        switch (request.getIntValue("optType")) {
            case 0:
                state.put("opened", true);
                break;
            case 1:
                state.fluentPut("opened", false).put("status", 0);
                break;
            case 2:
                state.put("status", status | 2);
                break;
            case 4:
                if (!takeCardCode(store, state.getString("userID"), text(request, "cardInfoId"), request.getString("vCode"))) {
                    return Reply.ok(new JSONObject(true).fluentPut("resultCode", REFUSED).fluentPut("resultMsg", "验证码错误"));
                }
                state.put("status", status & ~2);
                break;
            default:
                throw new ServiceException(BaseHandlers.REFUSED, "不支持的操作");
        }
        return Reply.ok(new JSONObject(true).fluentPut("resultCode", 0).fluentPut("resultMsg", "")
                .fluentPut("subCode", String.valueOf(state.getIntValue("status"))));
    }

    /** A new code paying with the chosen card (or the first one) while QR code pay is open; earlier codes end. */
    private static JSONObject generateQRCode(JSONObject request, Store store) throws ServiceException {
        String userId = userId(request, store);
        JSONObject state = qrState(store, userId);
        List<JSONObject> cards = store.find("pay_qrcode_cards", c -> userId.equals(c.getString("userID")));
        if (!state.getBooleanValue("opened")) {
            return Reply.ok(new JSONObject(true).fluentPut("resultCode", QR_NOT_OPENED).fluentPut("resultMsg", "未开通付款码"));
        }
        if (cards.isEmpty()) {
            return Reply.ok(new JSONObject(true).fluentPut("resultCode", QR_NO_CARD).fluentPut("resultMsg", "请先绑定银行卡"));
        }
        String wanted = request.getString("cardRecordID");
        JSONObject card = cards.stream().filter(c -> c.getString("cardRecordID").equals(wanted)).findFirst().orElse(cards.get(0));
        JSONArray cardList = new JSONArray();
        for (JSONObject c : cards) {
            cardList.add(new JSONObject(true).fluentPut("cardInfoId", c.getString("cardInfoId"))
                    .fluentPut("cardRecordID", c.getString("cardRecordID")).fluentPut("cardType", c.getIntValue("cardType"))
                    .fluentPut("bankId", c.getIntValue("bankId")).fluentPut("bankItemInfo", c.getString("bankItemInfo"))
                    .fluentPut("status", c.getIntValue("status")).fluentPut("mobile", c.getString("mobile")));
        }
        String expires = card.getString("expireDate");
        if (expires != null && YearMonth.parse(expires).isBefore(YearMonth.now())) {
            return Reply.ok(new JSONObject(true).fluentPut("resultCode", QR_CARD_EXPIRED)
                    .fluentPut("resultMsg", card.getString("bankItemInfo") + "已过期，请重新绑定或更换银行卡")
                    .fluentPut("defaultCardRecordID", card.getString("cardRecordID")).fluentPut("bankCardList", cardList));
        }
        StringBuilder code = new StringBuilder("62");
        for (int i = 0; i < 17; i++) {
            code.append(random.nextInt(10));
        }
        String scanCodeId = store.newId();
        store.remove("pay_qrcode_scans", s -> userId.equals(s.getString("userID")) && !s.getBooleanValue("paid"));
        store.add("pay_qrcode_scans", new JSONObject(true).fluentPut("scanCodeId", scanCodeId).fluentPut("userID", userId)
                .fluentPut("cardInfoId", card.getString("cardInfoId")).fluentPut("qrcode", code.toString())
                .fluentPut("created", System.currentTimeMillis()).fluentPut("paid", false));
        return Reply.ok(new JSONObject(true).fluentPut("resultCode", 0).fluentPut("resultMsg", "")
                .fluentPut("scanCodeId", scanCodeId).fluentPut("qrcode", code.toString())
                .fluentPut("status", state.getIntValue("status")).fluentPut("discountTip", "")
                .fluentPut("defaultCardRecordID", card.getString("cardRecordID")).fluentPut("bankCardList", cardList));
    }

    /**
     * What became of the user's last code: paid, still waiting (ask again later) or expired; a code a
     * merchant scanned waits for the checks of the first risk rule its amount reaches: a confirmation
     * (optType bit 4), an SMS code (optType 1, riskType 1) or the pay password (optType 2, riskType 2).
     */
    private static JSONObject queryQRCode(JSONObject request, Store store) throws ServiceException {
        String userId = userId(request, store);
        JSONObject scan = store.find("pay_qrcode_scans", s -> userId.equals(s.getString("userID"))).stream()
                .max(Comparator.comparingLong(s -> s.getLongValue("created"))).orElse(null);
        JSONObject reply = new JSONObject(true).fluentPut("pollingInterval", QR_POLLING_SECONDS);
        if (scan == null) {
            return Reply.ok(reply.fluentPut("resultCode", QR_EXPIRED).fluentPut("resultMsg", "付款码已失效"));
        }
        reply.put("cardInfoId", scan.getString("cardInfoId"));
        if (scan.getBooleanValue("paid")) {
            return Reply.ok(reply.fluentPut("resultCode", QR_PAID).fluentPut("resultMsg", "")
                    .fluentPut("payDetail", scan.getString("payDetail")));
        }
        String detail = scan.getString("payDetail");
        if (detail == null && scan.getLongValue("created") + QR_VALID_MILLIS < System.currentTimeMillis()) {
            return Reply.ok(reply.fluentPut("resultCode", QR_EXPIRED).fluentPut("resultMsg", "付款码已失效"));
        }
        JSONObject rule = detail == null || scan.getBooleanValue("checked") ? null : riskRule(store, userId, detail);
        if (rule == null) {
            return Reply.ok(reply.fluentPut("resultCode", QR_NOT_PAID).fluentPut("resultMsg", ""));
        }
        reply.put("payDetail", detail);
        int optType = request.getIntValue("optType");
        int riskType = rule.getIntValue("riskType");
        if ((optType & 3) != 0) {
            JSONObject passport = request.getJSONObject("passportInformationModel");
            boolean right = riskType == 1 ? takeCardCode(store, userId, scan.getString("cardInfoId"), request.getString("vCode"))
                    : riskType == 2 && passport != null && payPasswordRight(store, userId, passport);
            if (!right) {
                return Reply.ok(reply.fluentPut("resultCode", riskType == 1 ? QR_WRONG_SMS_CODE : QR_WRONG_PASSWORD)
                        .fluentPut("resultMsg", riskType == 1 ? "验证码错误" : "支付密码错误"));
            }
        } else if (riskType != 0 || (optType & 4) == 0) {
            return Reply.ok(reply.fluentPut("resultCode", rule.getIntValue("resultCode")).fluentPut("riskType", riskType)
                    .fluentPut("resultMsg", rule.getString("resultMsg")));
        }
        scan.put("checked", true);
        return Reply.ok(reply.fluentPut("resultCode", QR_NOT_PAID).fluentPut("resultMsg", ""));
    }

    /** The first rule whose amount the payment reaches (some only while the user pays with a password). */
    private static JSONObject riskRule(Store store, String userId, String payDetail) {
        BigDecimal amount = JSONObject.parseObject(payDetail).getBigDecimal("amount");
        boolean passwordRequired = (qrState(store, userId).getIntValue("status") & 2) == 2;
        return store.all("pay_qrcode_risk_rules").stream()
                .filter(r -> amount.compareTo(r.getBigDecimal("fromAmount")) >= 0
                        && (passwordRequired || !r.getBooleanValue("passwordRequired")))
                .findFirst().orElse(null);
    }

    /** The pay password of the user's QR pay, or a fingerprint token while fingerprint pay is on. */
    private static boolean payPasswordRight(Store store, String userId, JSONObject passport) {
        String password = passport.getString("password");
        if (password == null || password.isEmpty()) {
            JSONObject touch = passport.getJSONObject("touchPayInfoModel");
            return touch != null && !text(touch, "token").isEmpty() && store.first("pay_touch_pay",
                    t -> userId.equals(t.getString("userID")) && t.getIntValue("touchPayStatus") == 0) != null;
        }
        return password.equals(qrState(store, userId).getString("payPassword"));
    }

    /** Whether code is the SMS code last sent to the phone of the user's card; a right code is used up. */
    private static boolean takeCardCode(Store store, String userId, String cardInfoId, String code) {
        JSONObject sent = store.first("pay_sms_codes", c -> userId.equals(c.getString("userID"))
                && cardInfoId.equals(c.getString("cardInfoId")) && c.getLongValue("expires") >= System.currentTimeMillis());
        if (sent == null || !sent.getString("code").equals(code)) {
            return false;
        }
        store.remove("pay_sms_codes", c -> c == sent);
        return true;
    }
}

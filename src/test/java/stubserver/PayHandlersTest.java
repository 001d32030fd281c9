package stubserver;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class PayHandlersTest {

    private final BackendServer server = new BackendServer(Store.seeded());

    public PayHandlersTest() {
        server.getStore().first("users", u -> "U1001".equals(u.getString("userID"))).put("authentication", "A1");
    }

    private JSONObject call(String method, Object... keyValues) {
        JSONObject request = new JSONObject().fluentPut("head", new JSONObject().fluentPut("auth", "A1"));
        for (int i = 0; i < keyValues.length; i += 2) {
            request.put((String) keyValues[i], keyValues[i + 1]);
        }
        return server.call(PayHandlers.SERVICE, method, request).getJSONObject("data");
    }

    private int status() {
        return server.getStore().first("pay_qrcode_users", s -> "U1001".equals(s.getString("userID"))).getIntValue("status");
    }

    private String smsCodeOf(String cardInfoId) {
        call("SendVerificationCodeRequest", "cardInfoId", cardInfoId);
        return server.getStore().first("pay_sms_codes", c -> cardInfoId.equals(c.getString("cardInfoId"))).getString("code");
    }

    @Test
    public void aQRCodeExpiresAndStoppingQRPayEndsItsSettings() {
        assertEquals(PayHandlers.QR_NOT_OPENED, call("GenerateUnionPayQRCodeRequest").getIntValue("resultCode"));
        call("UnionPayQRCodeOperateRequest", "optType", 0);
        call("UnionPayQRCodeOperateRequest", "optType", 2);
        JSONObject code = call("GenerateUnionPayQRCodeRequest", "cardRecordID", "QR2");
        assertEquals(2, code.getIntValue("status"));
        assertEquals("QR2", code.getString("defaultCardRecordID"));
        assertEquals("13800000001", code.getJSONArray("bankCardList").getJSONObject(0).getString("mobile"));
        assertEquals(0, call("QueryUnionPayQRCodeRequest").getIntValue("resultCode"));

        server.getStore().first("pay_qrcode_scans", s -> true).put("created", System.currentTimeMillis() - PayHandlers.QR_VALID_MILLIS - 1);
        assertEquals(PayHandlers.QR_EXPIRED, call("QueryUnionPayQRCodeRequest").getIntValue("resultCode"));

        call("UnionPayQRCodeOperateRequest", "optType", 1);
        assertEquals(PayHandlers.QR_NOT_OPENED, call("GenerateUnionPayQRCodeRequest").getIntValue("resultCode"));
        assertEquals(0, status());
    }

    @Test
    public void smallPaymentsWithoutPasswordTurnOffAndBackOnWithTheCardsSmsCode() {
        call("UnionPayQRCodeOperateRequest", "optType", 0);
        call("UnionPayQRCodeOperateRequest", "optType", 2);
        assertEquals(2, status());
        assertEquals(1, call("UnionPayQRCodeOperateRequest", "optType", 4, "cardInfoId", "QC1", "vCode", "000000").getIntValue("resultCode"));
        assertEquals(2, status());
        call("UnionPayQRCodeOperateRequest", "optType", 4, "cardInfoId", "QC1", "vCode", smsCodeOf("QC1"));
        assertEquals(0, status());
    }

    @Test
    public void anExpiredCardOfTheSeedIsAnsweredAsExpiredWithTheCardsToChangeTo() {
        call("UnionPayQRCodeOperateRequest", "optType", 0);
        JSONObject expired = call("GenerateUnionPayQRCodeRequest", "cardRecordID", "QR4");
        assertEquals(PayHandlers.QR_CARD_EXPIRED, expired.getIntValue("resultCode"));
        assertEquals(3, expired.getJSONArray("bankCardList").size());
    }

    /** A merchant scanned the code for amount: the gateway's part, which a test plays. */
    private void scanned(String amount) {
        call("GenerateUnionPayQRCodeRequest");
        server.getStore().first("pay_qrcode_scans", s -> !s.getBooleanValue("paid")).put("payDetail", "{\"amount\":\"" + amount + "\",\"mchname\":\"便利店\"}");
    }

    @Test
    public void aScannedPaymentWaitsForTheChecksOfTheRiskRuleItsAmountReaches() {
        call("UnionPayQRCodeOperateRequest", "optType", 0);
        scanned("600.00");
        assertEquals(3, call("QueryUnionPayQRCodeRequest").getIntValue("resultCode"));
        assertEquals(0, call("QueryUnionPayQRCodeRequest", "optType", 4).getIntValue("resultCode"));
        assertEquals(0, call("QueryUnionPayQRCodeRequest").getIntValue("resultCode"));

        scanned("1200.00");
        JSONObject password = call("QueryUnionPayQRCodeRequest");
        assertEquals(2, password.getIntValue("resultCode"));
        assertEquals(2, password.getIntValue("riskType"));
        assertEquals(PayHandlers.QR_WRONG_PASSWORD, call("QueryUnionPayQRCodeRequest", "optType", 2,
                "passportInformationModel", new JSONObject().fluentPut("password", "111111")).getIntValue("resultCode"));
        assertEquals(0, call("QueryUnionPayQRCodeRequest", "optType", 2,
                "passportInformationModel", new JSONObject().fluentPut("password", "135790")).getIntValue("resultCode"));

        scanned("6000.00");
        JSONObject sms = call("QueryUnionPayQRCodeRequest");
        assertEquals(4, sms.getIntValue("resultCode"));
        assertEquals(1, sms.getIntValue("riskType"));
        assertEquals(PayHandlers.QR_WRONG_SMS_CODE, call("QueryUnionPayQRCodeRequest", "optType", 5, "vCode", "000000").getIntValue("resultCode"));
        assertEquals(0, call("QueryUnionPayQRCodeRequest", "optType", 5, "vCode", smsCodeOf("QC1")).getIntValue("resultCode"));

        call("UnionPayQRCodeOperateRequest", "optType", 2);
        scanned("10.00");
        assertEquals(2, call("QueryUnionPayQRCodeRequest").getIntValue("riskType"));
    }
}

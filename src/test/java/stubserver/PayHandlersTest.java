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
        return server.call(PayHandlers.SERVICE, method, request);
    }

    @Test
    public void aQRCodeExpiresAndStoppingQRPayEndsItsSettings() {
        call("UnionPayQRCodeOperateRequest", "optType", 0);
        call("UnionPayQRCodeOperateRequest", "optType", 3);
        JSONObject code = call("GenerateUnionPayQRCodeRequest", "cardRecordID", "QR2").getJSONObject("data");
        assertEquals(2, code.getIntValue("status"));
        assertEquals("QR2", code.getString("defaultCardRecordID"));
        assertEquals(0, call("QueryUnionPayQRCodeRequest").getJSONObject("data").getIntValue("resultCode"));

        server.getStore().first("pay_qrcode_scans", s -> true).put("created", System.currentTimeMillis() - PayHandlers.QR_VALID_MILLIS - 1);
        assertEquals(PayHandlers.QR_EXPIRED, call("QueryUnionPayQRCodeRequest").getJSONObject("data").getIntValue("resultCode"));

        call("UnionPayQRCodeOperateRequest", "optType", 1);
        assertEquals(1, call("GenerateUnionPayQRCodeRequest").getJSONObject("data").getIntValue("resultCode"));
        assertEquals(0, server.getStore().first("pay_qrcode_users", s -> true).getIntValue("status"));
    }
}

package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class BusHomeHandlersTest {

    @Test
    public void receivedCouponsLeaveTheWindowAndCannotBeReceivedTwice() {
        BackendServer server = new BackendServer(Store.seeded());
        JSONObject window = server.call("19833", "getIndexCouponWin", new JSONObject()).getJSONObject("data");
        JSONArray offers = window.getJSONArray("indexCouponList");
        assertEquals(2, offers.size());
        assertFalse(window.getJSONObject("busCouponNotice").getBooleanValue("isReceive"));

        JSONObject receive = new JSONObject();
        receive.put("indexCouponList", offers);
        assertEquals(Reply.OK, server.call("19833", "receiveCoupon", receive).getIntValue("code"));

        window = server.call("19833", "getIndexCouponWin", new JSONObject()).getJSONObject("data");
        assertTrue(window.getJSONArray("indexCouponList").isEmpty());
        assertEquals(2, window.getJSONArray("couponList").size());
        assertTrue(window.getJSONObject("busCouponNotice").getBooleanValue("isReceive"));
        assertFalse(server.call("19833", "getCouponConfig", new JSONObject()).getJSONObject("data").getBooleanValue("mNeedShow"));
        assertEquals(-1, server.call("19833", "receiveCoupon", receive).getIntValue("code"));
    }
}

package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class BusAppHandlersTest {

    private final BackendServer server = new BackendServer(Store.seeded());

    private JSONObject call(String method, Object... keyValues) {
        JSONObject request = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            request.put((String) keyValues[i], keyValues[i + 1]);
        }
        return server.call("busApp", method, request);
    }

    @Test
    public void upgradeIsOfferedAboveTheCallersVersionAndForcedBelowTheRelease() {
        assertEquals("1", call("checkUpgrade", "versionCode", 0).getJSONObject("data").getString("type"));
        server.getStore().all("busAppReleases").get(0).put("forceBelow", 1);
        assertEquals("2", call("checkUpgrade", "versionCode", 0).getJSONObject("data").getString("type"));
        assertEquals(0, call("checkUpgrade", "versionCode", 1).getIntValue("code"));
    }

    @Test
    public void aUserReceivesTheCouponOnce() {
        assertEquals(1, call("receiveCoupon", "userId", "7").getJSONObject("data").getIntValue("status"));
        assertEquals(2, call("receiveCoupon", "userId", "7").getJSONObject("data").getIntValue("status"));
        assertEquals(1, call("receiveCoupon", "userId", "8").getJSONObject("data").getIntValue("status"));
        assertEquals(-1, call("receiveCoupon").getIntValue("code"));
    }

    @Test
    public void ordersMenuTagsAndMarketsFollowTheUserAndTheDate() {
        JSONArray orders = call("getOrders", "userId", "U1001").getJSONArray("data");
        assertEquals(2, orders.size());
        JSONArray tags = call("getMenuTags").getJSONArray("data");
        for (int i = 0; i < tags.size(); i++) {
            assertEquals(false, "mileage".equals(tags.getJSONObject(i).getString("menu")));
        }
        assertEquals("新人福利", call("getMarket", "channel", "xiaomi").getJSONObject("data").getString("title"));
        server.getStore().all("busAppMarkets").get(0).put("channels", "huawei");
        assertNull(call("getMarket", "channel", "xiaomi").get("data"));
    }

    @Test
    public void aDeviceKeepsOneRecord() {
        String id = call("recordDevice", "deviceId", "d1", "model", "A").getString("data");
        assertEquals(id, call("recordDevice", "deviceId", "d1", "model", "B").getString("data"));
        JSONObject device = server.getStore().first("busAppDevices", row -> "d1".equals(row.getString("deviceId")));
        assertEquals(2, device.getIntValue("reports"));
        assertEquals("B", device.getString("model"));
    }
}

/*
 * Asks the stub backend for a rebooking configuration on a paid order, through
 * DeliveryRequestManager, when the new flight costs more than the one booked. It checks the mode
 * returned and that the config id the app gets is the one the server stored. The server, signIn
 * and waitFor come from the support base class.
 */
package com.zt.flight.api;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.zt.base.business.ZTCallbackBase;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.model.RebookConfigQuery;
import com.zt.flight.model.RebookConfigResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RebookConfigTest extends FlightTestSupport {

    @Test
    public void dearerFlightIsRebookedPayingTheDifference() throws Exception {
        // The order's one segment was booked at 480, and the query below asks about a fee of 620,
        // so the new flight is dearer.
        server.getStore().add("flight_orders", JSON.parseObject("{\"orderNumber\":\"FL60\",\"userID\":\"U1001\",\"state\":\"paid\","
                + "\"createTime\":\"2024-01-01 10:00:00\",\"passengers\":[],\"segments\":[{\"flightNumber\":\"CA1858\",\"price\":480}]}"));
        signIn("13800000001");
        RebookConfigQuery query = new RebookConfigQuery();
        query.setOrderId(60);
        query.setSequence(1);
        query.setRebookingQueryfee(620);
        AtomicReference<RebookConfigResult> config = new AtomicReference<>();
        // Only onSuccess is overridden; a failed call leaves the reference null, and waitFor then
        // fails.
        DeliveryRequestManager.getInstance().queryRebookConfig(query, new ZTCallbackBase<RebookConfigResult>() {
            @Override
            public void onSuccess(RebookConfigResult result) {
                config.set(result);
            }
        });
        waitFor(() -> config.get() != null);
        assertEquals(1, config.get().getRebookMode());
        // The id handed to the app must match the first record the server wrote to
        // flight_rebook_configs.
        assertEquals(config.get().getValidConfigId(), server.getStore().all("flight_rebook_configs").get(0).getString("validConfigId"));
    }
}

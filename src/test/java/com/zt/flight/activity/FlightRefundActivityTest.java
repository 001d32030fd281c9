/*
 * Walks the refund flow. On the passenger-pick screen a chosen ticket shows its total, and the
 * confirm screen built from the next intent shows the same total. Confirming stores one refund
 * record while the order stays paid. A second test picks a priced ticket and an unpriced one and
 * checks that the confirm intent carries no prices. A third checks that a rule with no description
 * shows alone. Only the first test uses the server store.
 */
package com.zt.flight.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zt.flight.FlightTestSupport;
import com.zt.flight.R;
import com.zt.flight.model.FlightRefundModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FlightRefundActivityTest extends FlightTestSupport {

    @Test
    public void chosenTicketIsRefundedForTheReasonWithItsPriceShown() throws Exception {
        // Two passengers on order FL60, so refunding one ticket must leave the order paid.
        server.getStore().add("flight_orders", JSON.parseObject("{\"orderNumber\":\"FL60\",\"userID\":\"U1001\",\"state\":\"paid\","
                + "\"passengers\":[{\"passengerName\":\"张三\"},{\"passengerName\":\"李四\"}],\"segments\":[{\"flightNumber\":\"MU5101\"}]}"));
        signIn("13800000001");
        // Shared ticket fields spliced into both tickets: each carries a 620 ticket price and a
        // fee of -62.
        String ticket = "\"passengerType\":\"成人票\",\"canRefund\":true,\"stateCode\":1,\"vendorOrderNumber\":\"V60\","
                + "\"priceDetails\":[{\"title\":\"退还票价\",\"price\":620,\"type\":\"ticket\"}],"
                + "\"refundPriceDetails\":[{\"title\":\"退票费\",\"price\":-62,\"type\":\"fee\"}]";
        FlightRefundModel refund = JSON.parseObject("{\"contactMobile\":\"13800000001\",\"isShowRefundInvoice\":true,\"segmentList\":[{\"departCityName\":\"上海\","
                + "\"arriveCityName\":\"北京\",\"departDateTime\":\"2030-01-20 07:00:00\",\"filghtNumber\":\"MU5101\",\"segmentNo\":\"1\","
                + "\"tickets\":[{\"passengerName\":\"张三\"," + ticket + "},{\"passengerName\":\"李四\"," + ticket + "}],"
                + "\"refundReasons\":[{\"reasonId\":1,\"reasonText\":\"自愿退票\",\"viewRefundPrice\":true}]}]}", FlightRefundModel.class);
        Activity select = Robolectric.buildActivity(FlightRefundSelectPassengerActivity.class, new Intent()
                .putExtra("refundModel", refund).putExtra("orderNumber", "FL60")).setup().get();
        ListView tickets = select.findViewById(R.id.listPassenger);
        // Picking the first ticket gives 620 plus -62, that is 558, shown with no currency sign.
        tickets.getAdapter().getView(0, null, tickets).performClick();
        assertEquals("558", ((TextView) select.findViewById(R.id.txtTotal)).getText().toString());

        select.findViewById(R.id.btnNext).performClick();
        // Built from the intent the next button started, the confirm screen gets the totals the
        // pick screen computed.
        Activity confirm = Robolectric.buildActivity(FlightRefundActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        assertEquals("558", ((TextView) confirm.findViewById(R.id.txtTotal)).getText().toString());
        confirm.findViewById(R.id.btnCommit).performClick();
        // The commit dialog's OK view sends the refund, and waiting for the screen to finish makes
        // sure the record has been stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCommitDialogOk).performClick();
        waitFor(confirm::isFinishing);
        JSONObject record = server.getStore().all("flight_refunds").get(0);
        assertEquals("张三", record.getString("passengerName"));
        assertEquals(1, record.getIntValue("reasonId"));
        // Exactly one record, since only the picked ticket is refunded.
        assertEquals(1, server.getStore().all("flight_refunds").size());
        // one of two tickets: the order is still paid
        assertTrue("paid".equals(server.getStore().all("flight_orders").get(0).getString("state")));
    }

    @Test
    public void ticketWithoutPricesAddedToAPricedOneSendsNoEarlierPrices() {
        String ticket = "\"passengerType\":\"成人票\",\"canRefund\":true,\"stateCode\":1,\"vendorOrderNumber\":\"V61\","
                + "\"refundPriceDetails\":[{\"title\":\"退票费\",\"price\":-62}]";
        // The first ticket has a 620 price detail and the second an empty list; both share the -62
        // fee.
        FlightRefundModel refund = JSON.parseObject("{\"isShowRefundInvoice\":true,\"segmentList\":[{\"tickets\":[{\"passengerName\":\"张三\"," + ticket
                + ",\"priceDetails\":[{\"title\":\"退还票价\",\"price\":620}]},{\"passengerName\":\"李四\"," + ticket + ",\"priceDetails\":[]}]}]}",
                FlightRefundModel.class);
        Activity select = Robolectric.buildActivity(FlightRefundSelectPassengerActivity.class, new Intent()
                .putExtra("refundModel", refund)).setup().get();
        ListView tickets = select.findViewById(R.id.listPassenger);
        tickets.getAdapter().getView(0, null, tickets).performClick();
        tickets.getAdapter().getView(1, null, tickets).performClick();
        select.findViewById(R.id.btnNext).performClick();
        Intent confirm = shadowOf(select).getNextStartedActivity();
        // With the unpriced ticket added, the total passed on is exactly 0 and the first ticket's
        // 620 is dropped. The -1 default would fail the check if the extra were missing.
        assertEquals(0, confirm.getDoubleExtra("payTotalPrice", -1), 0);
        // priceDetails arrives as a Serializable map and must not keep the first ticket's entry.
        assertTrue(((java.util.Map<?, ?>) confirm.getSerializableExtra("priceDetails")).isEmpty());
    }

    @Test
    public void refundRuleWithoutADescriptionShowsTheRuleAlone() {
        FlightRefundModel refund = JSON.parseObject("{\"isShowRefundInvoice\":true,\"segmentList\":[{\"refundRule\":"
                + "{\"rule\":\"起飞前2小时以外退票收取票面价20%\"},\"tickets\":[{\"passengerName\":\"张三\"}]}]}", FlightRefundModel.class);
        Activity select = Robolectric.buildActivity(FlightRefundSelectPassengerActivity.class, new Intent()
                .putExtra("refundModel", refund)).setup().get();
        // With no description, the rule detail holds the rule text alone.
        assertEquals("起飞前2小时以外退票收取票面价20%",
                ((TextView) select.findViewById(R.id.flight_reschedule_rule_detail)).getText().toString());
    }
}

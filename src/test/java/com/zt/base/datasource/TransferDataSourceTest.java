/*
 * Tests how TransferDataSource keeps multi-leg trips in shared preferences and ties orders to
 * legs. Before each test the stored data is reset. A two-leg trip, Beijing to Shanghai and
 * Shanghai to Guangzhou, is passed to a screen as an intent extra and saved, so it becomes the
 * last transfer that the static bind calls modify. find waits for the asynchronous lookup by order
 * number.
 */
package com.zt.base.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransferDataSourceTest {

    /**
     * This source belongs to the screen opened in setup. One test saves through it again after
     * binding an order.
     */
    private TransferDataSource screenSource;

    private static TrafficModel leg(String from, String to) {
        TrafficModel leg = new TrafficModel();
        leg.setDepartureName(from);
        leg.setArrivalName(to);
        return leg;
    }

    @Before
    public void openATrip() {
        // Emptying the stored value removes trips left by earlier tests.
        ZTSharePrefs.getInstance().putString(TransferDataSource.PREFS_KEY, "");
        TransferModel trip = new TransferModel();
        List<TrafficModel> legs = new ArrayList<>();
        legs.add(leg("北京", "上海"));
        legs.add(leg("上海", "广州"));
        trip.setLines(legs);
        Activity screen = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra("transferModel", trip)).setup().get();
        screenSource = new TransferDataSource(screen);
        // initData reads the trip from the screen's transferModel extra. No callback is needed
        // here.
        screenSource.initData(null);
        screenSource.saveData();
    }

    private static TransferModel find(String orderNumber) throws InterruptedException {
        // The result and the done flag are kept apart because null is a valid result after an
        // order is unbound.
        final Object[] found = {null, false};
        TransferDataSource.findTransferModellAsyn(orderNumber, result -> {
            found[0] = result;
            found[1] = true;
        });
        // Checks up to 200 times, 10 ms apart, running the main looper so the lookup's callback
        // can be delivered.
        for (int i = 0; i < 200 && !(Boolean) found[1]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, found[1]);
        return (TransferModel) found[0];
    }

    @Test
    public void anOrderBoundToALegFindsItsTripUntilUnbound() throws InterruptedException {
        // Index 1 is the second leg, Shanghai to Guangzhou.
        TransferDataSource.bindFlightOrderInLastTransfer("F100", 1);

        TransferModel trip = find("F100");
        assertEquals("F100", trip.getLines().get(1).getOrderNo());
        assertEquals(TransferDataSource.ORDER_BOOKED, trip.getLines().get(1).getTrainOrderType());

        TransferDataSource.updateOrderPaySuccess("F100");
        // Reporting payment moves the bound leg from ORDER_BOOKED to ORDER_PAID.
        assertEquals(TransferDataSource.ORDER_PAID, find("F100").getLines().get(1).getTrainOrderType());

        TransferDataSource.unBindOrder("F100");
        assertNull(find("F100"));
    }

    @Test
    public void theOpenScreenSavingAgainKeepsTheOrderBoundMeanwhile() throws InterruptedException {
        TransferDataSource.bindFlightOrderInLastTransfer("F100", 1);
        // The screen's later save must not erase the order that was bound in storage after the
        // screen loaded the trip.
        screenSource.saveData();

        assertEquals("F100", find("F100").getLines().get(1).getOrderNo());
        // The screen's own copy must also show the order.
        assertEquals("F100", screenSource.getTrafficModelByIndex(1).getOrderNo());
    }

    @Test
    public void theScreenOpensTheTripOfAnOrder() throws InterruptedException {
        TransferDataSource.bindTrainOrderInLastTransfer("T200", 0);
        // The screen is given the order number instead of the trip, and must look up the trip
        // bound to it.
        Activity screen = Robolectric.buildActivity(Activity.class,
                new Intent().putExtra("transferSerialId", "T200")).setup().get();
        TransferDataSource source = new TransferDataSource(screen);
        final boolean[] called = {false};
        source.initData(result -> called[0] = true);

        // This is checked straight after initData with no waiting, so the callback has to run
        // synchronously here.
        assertEquals(true, called[0]);
        assertEquals(2, source.getTransferSize());
        assertEquals("T200", source.getTrafficModelByIndex(0).getOrderNo());
        // The leg returned by index must be the same object as in getData(), not a copy.
        assertSame(source.getData().getLines().get(0), source.getTrafficModelByIndex(0));
    }
}

/*
 * Checks the transfer model that holds a trip's legs. Legs conflict when one departs before the
 * previous leg arrives, and cancelling an order number frees only the leg holding it.
 */
package com.zt.base.model.tranfer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class TransferModelTest {

    private static TrafficModel line(String departure, String arrival, String orderNo) {
        TrafficModel line = new TrafficModel();
        line.setDepartureTime(departure);
        line.setArrivalTime(arrival);
        line.setOrderNo(orderNo);
        return line;
    }

    @Test
    public void aLegLeavingBeforeTheLastArrivesConflicts() {
        TransferModel transfer = new TransferModel();
        transfer.setLines(Arrays.asList(line("2099-01-01 08:00", "2099-01-01 10:00", null),
                line("2099-01-01 10:30", "2099-01-01 12:00", null)));
        // The first leg arrives at 10:00 and the second leaves at 10:30, so there is no conflict.
        assertFalse(transfer.isTimeConflict());
        // Moving the second departure to 09:30, before the 10:00 arrival, makes the legs overlap.
        transfer.getLines().get(1).setDepartureTime("2099-01-01 09:30");
        assertTrue(transfer.isTimeConflict());
    }

    @Test
    public void cancellingAnOrderFreesItsLeg() {
        TransferModel transfer = new TransferModel();
        transfer.setLines(Arrays.asList(line("a", "b", "E1"), line("c", "d", "E2")));
        // Only the leg whose order number matches E1 loses its order, and the E2 leg keeps its
        // own.
        transfer.cancelOrder("E1");
        assertFalse(transfer.getLines().get(0).isHaveOrder());
        assertTrue(transfer.getLines().get(1).isHaveOrder());
    }
}

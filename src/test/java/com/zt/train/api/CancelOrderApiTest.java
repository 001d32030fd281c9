/*
 * Drives the cancel-order API against the test backend in the order its rules need. Deleting the
 * seeded unpaid order DG200001 is refused, cancelling it succeeds, a second delete then succeeds,
 * and the signed-in user's order list comes back empty. Each call answers through a callback on
 * another thread, so each result is held in an AtomicReference and awaited before it is checked.
 */
package com.zt.train.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.train.DGOrderListModel;
import com.zt.train.activity.TrainScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderApiTest extends TrainScreenTest {

    /**
     * The callbacks get a value that is cast to the expected ApiReturnValue type, hence the
     * suppressed unchecked warning.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void anUnpaidAgentOrderIsCancelledThenDeletedFromTheList() throws Exception {
        signIn();
        CancelOrderApi api = new CancelOrderApi();
        AtomicReference<ApiReturnValue<String>> deleted = new AtomicReference<>();
        api.deleteOrder("DG200001", value -> deleted.set((ApiReturnValue<String>) value));
        await(() -> deleted.get() != null);
        assertFalse("an order to pay is not deleted", deleted.get().isOk());

        AtomicReference<ApiReturnValue<String>> cancelled = new AtomicReference<>();
        api.cancelOrder("DG200001", value -> cancelled.set((ApiReturnValue<String>) value));
        await(() -> cancelled.get() != null);
        assertTrue(cancelled.get().getMessage(), cancelled.get().isOk());

        AtomicReference<ApiReturnValue<String>> deletedNow = new AtomicReference<>();
        api.deleteOrder("DG200001", value -> deletedNow.set((ApiReturnValue<String>) value));
        await(() -> deletedNow.get() != null);
        assertTrue(deletedNow.get().isOk());

        AtomicReference<ApiReturnValue<List<DGOrderListModel>>> list = new AtomicReference<>();
        api.getOrderList(list::set);
        await(() -> list.get() != null);
        // A size of zero shows that the deleted order no longer appears in the list.
        assertEquals(0, list.get().getReturnValue().size());
    }
}

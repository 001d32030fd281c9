/*
 * Runs MonitorService against a stub backend seeded by Store.seeded. Before each test the backend
 * starts on a free port and a system property points the API base URL at it; after each test both
 * are undone. Every call reports through an Outcome, whose await pumps the main looper until
 * onFinish has run. The tests cover train search, booking then cancelling once, rule calls that
 * give org.json objects, and saving and stopping a monitor, where only a successful stop clears
 * its running flag.
 */
package com.zt.train6.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.login.CodeSignIn;
import com.zt.base.model.Station;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.OrderRequestResult;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorStartResponse;

import ctrip.business.login.CTLoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    private BackendServer server;
    private final MonitorService service = MonitorService.getInstance();

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        // Port 0 lets the system choose a free port. The number start returns is used to build the
        // base URL.
        int port = server.start(0);
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + port + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test from reaching a server that has stopped.
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
    }

    /** Records what a call delivers; a callback that names no type, as the result pages use. */
    @SuppressWarnings("rawtypes")
    private static class Outcome extends ZTCallbackBase {
        /**
         * Set by the callbacks and read only after await returns.
         */
        Object data;
        TZError error;
        boolean done;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
        }

        @Override
        public void onError(TZError error) {
            this.error = error;
        }

        @Override
        public void onFinish() {
            done = true;
        }

        /**
         * Tries up to 500 times with a 10 ms sleep each, about 5 s, idling the main looper every
         * time so callbacks posted there run. If onFinish never came, it fails with "no reply";
         * otherwise it returns this so data or error can be read in one expression.
         */
        Outcome await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no reply", done);
            return this;
        }
    }

    private static TrainQuery query(String fromCode, String toCode) {
        Station from = new Station();
        from.setCode(fromCode);
        Station to = new Station();
        to.setCode(toCode);
        // Three days from today, in the yyyy-MM-dd form that LocalDate.toString gives.
        return new TrainQuery(from, to, LocalDate.now().plusDays(3).toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queryTrainsFindsTheTripsBetweenTheStationsAsTrains() throws Exception {
        Outcome outcome = new Outcome();
        service.queryTrains(query("VNP", "NKH"), outcome);

        List<Train> trains = (List<Train>) outcome.await().data;
        assertNull(outcome.error);
        assertEquals(1, trains.size());
        Train train = trains.get(0);
        assertEquals("G101", train.getCode());
        assertEquals("06:36", train.getDeparture_time());
        assertEquals("10:25", train.getArrival_time());
        // 229 minutes is the run time from 06:36 to 10:25, which is 3 h 49 min.
        assertEquals(229, train.getLishi_value());
        // The third seat of G101 is second class, priced 429.7.
        Seat second = train.getSeats().get(2);
        assertEquals("二等座", second.getName());
        assertEquals(429.7, second.getPrice(), 0.001);
    }

    @Test
    public void bookedOrderIsReadAndCancelledOnce() throws Exception {
        Outcome trains = new Outcome();
        service.queryTrains(query("BJP", "SHH"), trains);
        @SuppressWarnings("unchecked")
        Train train = ((List<Train>) trains.await().data).get(0);
        Seat seat = train.getSeats().get(1);

        Outcome request = new Outcome();
        service.requestOrder(query("BJP", "SHH"), train, seat, request);
        List<com.zt.base.model.Passenger> passengers = ((OrderRequestResult) request.await().data).getPassengers();

        Outcome submit = new Outcome();
        // Only the first passenger from the request result is submitted, so the pay price below
        // equals one seat's price.
        service.submitOrder("", passengers.subList(0, 1), "", null, submit);
        Order order = (Order) submit.await().data;
        assertEquals("D321", order.getTickets().get(0).getTrain().getCode());
        assertEquals(seat.getPrice(), order.getpayPrice(), 0.001);
        assertTrue(order.canCancel());

        Outcome cancel = new Outcome();
        service.cancelOrder(order, cancel);
        // The first cancel succeeds, and a fresh detail query then shows the order can no longer
        // be cancelled.
        assertNull(cancel.await().error);
        Outcome detail = new Outcome();
        service.queryOrderDetail(order, false, detail);
        assertFalse(((Order) detail.await().data).canCancel());

        Outcome again = new Outcome();
        service.cancelOrder(order, again);
        // A second cancel of the same order fails with error code -1.
        assertEquals(-1, again.await().error.getCode());
    }

    @Test
    public void ruleCallSendsItsInputAndGivesOrgJson() throws Exception {
        // Signs in against the store; the user model is cleared at the end so no later test starts
        // signed in.
        CodeSignIn.signIn(server.getStore(), "13800000001");
        // Stores the query under "query" for the rule calls that follow.
        service.setJsContext("query", query("VNP", "NKH"));
        JSONObject params = new JSONObject();
        params.put("submitOrder", new JSONObject().put("ticketNum", 2));
        params.put("train", new JSONObject().put("code", "G101"));
        Outcome created = new Outcome();
        service.callRuleMethod("creat_order", params, created);
        JSONObject result = (JSONObject) created.await().data;
        assertEquals(1, result.optInt("code"));
        String orderNumber = result.optJSONObject("returnValue").optString("orderNumber");

        Outcome held = new Outcome();
        service.callRuleMethod("pre_hold_seat", new JSONObject().put("orderNumber", orderNumber), held);
        // Holding seats for the order just created gives resultCode 1 inside returnValue.
        assertEquals(1, ((JSONObject) held.await().data).optJSONObject("returnValue").optInt("resultCode"));

        Outcome unknown = new Outcome();
        service.callRuleMethod("pre_hold_seat", new JSONObject().put("orderNumber", "none"), unknown);
        // An unknown order number comes back as data with code -1, not through onError.
        assertEquals(-1, ((JSONObject) unknown.await().data).optInt("code"));
        CTLoginManager.getInstance().updateUserModel(null, false);
    }

    @Test
    public void stoppedMonitorIsNoLongerRunningButAFailedStopLeavesIt() throws Exception {
        Monitor monitor = new Monitor();
        monitor.setTq(query("VNP", "AOH"));
        Outcome saved = new Outcome();
        service.saveMonitor(monitor, saved);
        Monitor kept = ((MonitorStartResponse) saved.await().data).getMonitor();
        assertNotNull(kept.getMonitorId());
        assertTrue(kept.isRuning());

        // The clone has an id the backend does not know. Its stop fails with an error and the
        // clone still reports running.
        Monitor unknown = kept.clone();
        unknown.setMonitorId("none");
        Outcome failed = new Outcome();
        service.stopMonitor(unknown, failed);
        assertNotNull(failed.await().error);
        assertTrue(unknown.isRuning());

        Outcome stopped = new Outcome();
        service.stopMonitor(kept, stopped);
        assertNull(stopped.await().error);
        // A successful stop clears the running flag on the very monitor passed in.
        assertFalse(kept.isRuning());
    }
}

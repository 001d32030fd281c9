/*
 * Drives the transfer detail screen end to end against a local stub backend: each test starts a
 * server on a seeded store, points the app's API base URL at it through a system property, and
 * stops it afterwards. The test builds a two-leg trip and lets BusObjectHelp produce the launch
 * intent from a plain host activity. It then starts the screen from that intent, so the extras are
 * the ones real use gives. Seat rows arrive asynchronously, so the test polls with await before
 * reading them, then drives clicks and event-bus posts and checks the started intents and the
 * bottom bar.
 */
package com.zt.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.BusObjectHelp;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.model.train6.TrainQuery;
import com.zt.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/** The transfer trip screen as the main bus object opens it: seats of each leg, choosing and booking. */
@RunWith(RobolectricTestRunner.class)
public class TransferDetailActivityV2Test {

    /**
     * Created in setUp from Store.seeded() and stopped in tearDown, so each test gets its own
     * server instance.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(Store.seeded());
        // start(0) returns the number spliced in here as the port, and BackendServer.PATH is
        // appended, so the base URL follows whichever port the server got; it is set before any
        // screen is built.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 250 times with a 20 ms sleep, about 5 seconds in all, idling the main looper
     * each round so callbacks posted to the main thread get to run; the final assertTrue fails the
     * test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds one leg; in this test the type 1 leg is the one booked as a train (G101 opens the
     * train booking screen) and the type 2 leg is the one changed on the flight list. Times are
     * "yyyy-MM-dd HH:mm" strings built from the test's day.
     */
    private static TrafficModel leg(int type, String number, String from, String fromCode, String to, String toCode,
                                    String departure, String arrival) {
        TrafficModel leg = new TrafficModel();
        leg.setType(type);
        leg.setNumber(number);
        leg.setDepartureName(from);
        leg.setDepartureCode(fromCode);
        leg.setArrivalName(to);
        leg.setArrivalCode(toCode);
        leg.setDepartureTime(departure);
        leg.setArrivalTime(arrival);
        return leg;
    }

    /**
     * The leg's row is child number leg of the transfer_detail_traffic_seat container, and its
     * transfer_leg_seats group holds one child per seat row; asking for a leg not yet laid out
     * gets a null child from getChildAt.
     */
    private static ViewGroup seatsOf(Activity screen, int leg) {
        ViewGroup legs = screen.findViewById(R.id.transfer_detail_traffic_seat);
        return legs.getChildAt(leg).findViewById(R.id.transfer_leg_seats);
    }

    @Test
    public void showsTheSeatsOfEachLegAndBooksTheChosenOne() throws Exception {
        // Tomorrow's date, so both legs depart in the future whenever the test runs.
        String day = LocalDate.now().plusDays(1).toString();
        TransferModel trip = new TransferModel();
        trip.setLines(Arrays.asList(
                leg(1, "G101", "北京南", "VNP", "上海虹桥", "AOH", day + " 06:36", day + " 11:40"),
                leg(2, "ZH9502", "上海", "SHA", "深圳", "SZX", day + " 18:05", day + " 20:40")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BusObjectHelp.switchTranferDetailActivity(host, null, trip);
        Intent opened = shadowOf(host).getNextStartedActivity();
        TransferDetailActivityV2 screen = Robolectric.buildActivity(TransferDetailActivityV2.class, opened).setup().get();

        // Waits for the seeded seat rows: three for the train leg and one for the flight leg.
        await(() -> seatsOf(screen, 0).getChildCount() == 3 && seatsOf(screen, 1).getChildCount() == 1);
        assertEquals(screen.getString(R.string.tranfer_detail_remind), ((TextView) screen.findViewById(R.id.remind)).getText().toString());
        // Index 2 is the last of the train leg's three seat rows, the second-class one.
        ViewGroup secondClass = (ViewGroup) seatsOf(screen, 0).getChildAt(2);
        assertEquals("二等座", ((TextView) secondClass.findViewById(R.id.transfer_seat_name)).getText().toString());
        assertEquals("余120张", ((TextView) secondClass.findViewById(R.id.transfer_seat_count)).getText().toString());
        ViewGroup economy = (ViewGroup) seatsOf(screen, 1).getChildAt(0);
        assertEquals("¥410", ((TextView) economy.findViewById(R.id.transfer_seat_price)).getText().toString());

        // choosing a seat on each leg adds them up at the bottom
        secondClass.performClick();
        economy.performClick();
        ViewGroup bottom = screen.findViewById(R.id.transfer_detail_traffic_bottom_layout);
        // The total is the sum of the two chosen fares: 963.6 minus the flight's ¥410 leaves 553.6
        // for the G101 second-class seat in the seeded data.
        assertEquals("已选2程，合计¥963.6", ((TextView) bottom.getChildAt(0)).getText().toString());

        // booking the train opens its booking screen for the first leg of the trip
        secondClass.findViewById(R.id.transfer_seat_book).performClick();
        // getNextStartedActivity takes the oldest unread started intent, so each later check reads
        // what the following click started.
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zt.train.activity.TrainBookActivity", book.getComponent().getClassName());
        TrainQuery query = (TrainQuery) book.getSerializableExtra("trainQuery");
        assertEquals("G101", query.getTrainNo());
        // Index 0 ties the booking to the first leg of the trip, and the transfer flag marks it as
        // opened from a transfer.
        assertEquals(0, query.getIndex());
        assertTrue(query.isFromTransfer());

        // the flight leg is changed on the flight list, for the second leg
        ViewGroup traffic = screen.findViewById(R.id.transfer_detail_traffic_title);
        // Child 1 of the title container is the second leg's header; its action control opens the
        // flight list.
        traffic.getChildAt(1).findViewById(R.id.transfer_leg_action).performClick();
        FlightQueryModel flights = (FlightQueryModel) shadowOf(screen).getNextStartedActivity().getSerializableExtra("flightQueryModel");
        assertEquals("SZX", flights.getArriveCityCode());
        // Index 1 ties the flight search to the second leg, whose arrival code SZX it carries.
        assertEquals(1, flights.index);
        assertTrue(flights.isFromTransfer());

        // an order of a leg hides the combined booking bar until the order is unbound
        EventBus.getDefault().post("0_E2001", "TRANSFER_BIND_ORDER");
        // notifyDataSetChanged follows each post so the bottom bar's visibility is recomputed
        // before it is read; the bind message carries "0_E2001" while the unbind message carries
        // only "E2001".
        screen.notifyDataSetChanged();
        assertEquals(View.GONE, bottom.getVisibility());
        EventBus.getDefault().post("E2001", "TRANSFER_UNBIND_ORDER");
        screen.notifyDataSetChanged();
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }
}

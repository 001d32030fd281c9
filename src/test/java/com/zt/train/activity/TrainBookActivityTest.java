/*
 * Checks the train booking screen and the forms it leads to. find() asks MonitorService.queryTrain
 * for one train and waits for the callback. bookOn() reserves a seat with requestOrder, then fills
 * an OrderInputActivity form and returns the Order handed to the next screen. agentResignForm()
 * builds the agent resign form from hand-made JSON data. Each screen is built straight from an
 * Intent using the extra keys the form reads, and results are read from views, dialogs, started
 * Intents or the server store.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.train.R;
import com.zt.train6.service.MonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

import com.weltarex.bus.main.MainBusObject;

import static org.robolectric.Shadows.shadowOf;

/**
 * Queries here are dated three days ahead of the device clock through LocalDate, not from the
 * server time.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainBookActivityTest extends TrainScreenTest {

    /**
     * A new TrainQuery is built on every call, so the train number find() sets on one instance
     * never reaches another. LocalDate.toString gives the ISO yyyy-MM-dd form.
     */
    static TrainQuery query() {
        return new TrainQuery(station("北京南", "VNP"), station("南京南", "NKH"), LocalDate.now().plusDays(3).toString());
    }

    @Test
    public void trainPageShowsTheTrainAndOffersTheLongerRide() throws Exception {
        Train train = find(query(), "G101");

        // The Intent gets a fresh query() with no train number set, while train comes from the
        // lookup above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainBookActivity.class)
                .putExtra("trainQuery", query()).putExtra("train", train);
        TrainBookActivity screen = Robolectric.buildActivity(TrainBookActivity.class, intent).setup().get();
        assertEquals("G101", ((TextView) screen.findViewById(R.id.txtTrainNo)).getText().toString());
        // The excess-fare view is looked up again on every poll and may still be null at first.
        // The wait ends once its text names the farther station the longer ride reaches.
        await(() -> {
            TextView excess = screen.findViewById(R.id.excessfare_tv);
            return excess != null && excess.getText().toString().contains("上海虹桥");
        });
    }

    @Test
    public void busRecommendationOpensTheTrainsOfTheCities() {
        // A plain Activity is the caller; busRecommendTrain starts the train results screen from
        // it, and that Intent is then used to build QueryResultActivity.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new MainBusObject().busRecommendTrain(home, "北京", "上海", query().getDate());
        Intent next = shadowOf(home).getNextStartedActivity();
        QueryResultActivity screen = Robolectric.buildActivity(QueryResultActivity.class, next).setup().get();
        // The from field shows the city name exactly as passed, and the date switcher must be
        // visible for this entry.
        assertEquals("北京", ((TextView) screen.findViewById(R.id.txtFromStation)).getText().toString());
        assertTrue(screen.findViewById(R.id.dateSwitchView).isShown());
    }

    @Test
    public void soldOutSeatOffersTheGrabChoicesOfItsSeatClass() throws Exception {
        // This query uses the BJP and SHH stations, on which D321 must list two seat classes, the
        // first with a grab button instead of a booking one.
        TrainQuery query = new TrainQuery(station("北京", "BJP"), station("上海", "SHH"), LocalDate.now().plusDays(3).toString());
        Train train = find(query, "D321");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainBookActivity.class)
                .putExtra("trainQuery", query).putExtra("train", train);
        TrainBookActivity screen = Robolectric.buildActivity(TrainBookActivity.class, intent).setup().get();
        // The refresh view's ListView wraps its adapter in a HeaderViewListAdapter. Taking the
        // wrapped adapter lets getView use seat indices with no header offset.
        android.widget.ListView list = ((com.zt.base.refresh.UIListRefreshView) screen.findViewById(R.id.refreshListView))
                .getRefreshListView();
        android.widget.ListAdapter seats = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> seats.getCount() == 2);
        android.view.View row = seats.getView(0, null, list);
        assertEquals("动卧", ((TextView) row.findViewById(R.id.txtSeatName)).getText().toString());
        assertEquals("抢票", ((TextView) row.findViewById(R.id.btnSeatBook)).getText().toString());
        // The click sits inside the wait, so it is tried again until a tap leaves a dialog
        // showing.
        await(() -> {
            row.findViewById(R.id.btnSeatBook).performClick();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        java.util.ArrayList<android.view.View> choices = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(choices, "加速抢票", android.view.View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the string, ignoring case, so
        // exactly one choice in the dialog must mention 加速抢票.
        assertEquals(1, choices.size());
    }

    @Test
    public void grabButtonOffersTheGrabChoicesAndMonitorsTheTrain() throws Exception {
        TrainQuery query = query();
        Train train = find(query, "G101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainBookActivity.class)
                .putExtra("trainQuery", query).putExtra("train", train);
        TrainBookActivity screen = Robolectric.buildActivity(TrainBookActivity.class, intent).setup().get();
        // The grab button's label is checked before it is tapped, and its dialog must then offer
        // both the speed-up and the plain choice.
        assertEquals("高速抢票", ((TextView) screen.findViewById(R.id.btnRob)).getText().toString());
        screen.findViewById(R.id.btnRob).performClick();
        java.util.ArrayList<android.view.View> choices = new java.util.ArrayList<>();
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewsWithText(choices, "加速抢票，成功率更高", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, choices.size());
        choices.clear();
        dialog.findViewsWithText(choices, "普通抢票", android.view.View.FIND_VIEWS_WITH_TEXT);
        ((android.view.View) choices.get(0).getParent().getParent()).performClick();
        // The plain choice starts the monitor screen at once with the Monitor under that extra,
        // and the page's train must be among its codes.
        com.zt.train6.model.Monitor monitor = (com.zt.train6.model.Monitor) shadowOf(screen).getNextStartedActivity()
                .getSerializableExtra("Monitor");
        assertTrue(monitor.getTrainCodes().contains("G101"));
    }

    @Test
    public void ticketOfficeOrderFormBooksTheSeatForThePassengers() throws Exception {
        // OrderInputActivity itself serves as the form, and the first ticket of the returned order
        // must belong to the passenger passed in.
        com.zt.base.model.train6.Order order = bookOn(OrderInputActivity.class);
        assertEquals("张伟", order.getTickets().get(0).getPassenger().getName());
    }

    @Test
    public void resignFormMovesThePassengersTicketToTheNewTrain() throws Exception {
        // bookOn's bound requires an OrderInputActivity subclass, so the resign form goes through
        // the same filling and submit steps.
        com.zt.base.model.train6.Order order = bookOn(ResignOrderInputActivity.class);
        assertEquals("G101", order.getTickets().get(0).getTrain().getCode());
        // Beyond the new order, the resign must mark the first ticket of stored order T100001 as
        // 已改签.
        assertTrue(server.getStore().first("train_orders", o -> "T100001".equals(o.getString("orderNumber")))
                .getJSONArray("tickets").getJSONObject(0).getString("status_name").equals("已改签"));
    }

    @Test
    public void agentResignFormSendsTheTicketsToTheNewTrain() throws Exception {
        DGResignInputActivity screen = agentResignForm("DG200001");
        assertEquals("张伟", ((TextView) screen.findViewById(R.id.item_passenger_name)).getText().toString());
        screen.findViewById(R.id.submit).performClick();
        // A progress dialog shows first, so the test waits for an androidx AlertDialog in
        // particular and only then checks the stored ticket status.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals("改签中", server.getStore().first("train_agent_orders", o -> "DG200001".equals(o.getString("orderNumber")))
                .getJSONArray("tickets").getJSONObject(0).getString("ticketStatus"));
    }

    @Test
    public void agentResignFormRefusedClosesItsProgressDialog() throws Exception {
        // an order the server does not know: it refuses the resign
        DGResignInputActivity screen = agentResignForm("DG299999");
        // The progress dialog is taken right after the tap, before the server answers. The wait
        // then passes only when the refusal closes that same dialog object.
        screen.findViewById(R.id.submit).performClick();
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> !progress.isShowing());
    }

    /** The agent resign form for 张伟's ticket of the agent order, moving to G101. */
    private DGResignInputActivity agentResignForm(String orderNumber) throws Exception {
        TrainQuery query = query();
        Train train = find(query, "G101");
        com.zt.base.model.train6.Order order = new com.zt.base.model.train6.Order();
        // The order holds only its number and the type DG, and the ticket only a passenger name,
        // both as raw JSON data.
        order.setData(new org.json.JSONObject().put("orderNumber", orderNumber).put("orderType", "DG"));
        com.zt.base.model.train6.Ticket ticket = new com.zt.base.model.train6.Ticket();
        ticket.setData(new org.json.JSONObject().put("passenger", new org.json.JSONObject().put("name", "张伟")));
        // The form reads the extras tq, order, train, seat and tickets; the first seat of G101 is
        // the target, and tickets goes in as an ArrayList so it is Serializable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DGResignInputActivity.class).putExtra("tq", query)
                .putExtra("order", order).putExtra("train", train).putExtra("seat", train.getSeats().get(0))
                .putExtra("tickets", new java.util.ArrayList<>(java.util.Collections.singletonList(ticket)));
        return Robolectric.buildActivity(DGResignInputActivity.class, intent).setup().get();
    }

    /** The train trainNo of the query, as the train list has it. */
    private static Train find(TrainQuery query, String trainNo) throws InterruptedException {
        // This changes the caller's query object, so after the call that query names this train.
        query.setTrainNo(trainNo);
        // The callback's result goes through an AtomicReference and await polls it. Only onSuccess
        // is overridden, so a failed query never fills the reference.
        AtomicReference<Train> found = new AtomicReference<>();
        MonitorService.getInstance().queryTrain(query, new ZTCallbackBase<Train>() {
            @Override
            public void onSuccess(Train train) {
                found.set(train);
            }
        });
        await(() -> found.get() != null);
        return found.get();
    }

    /** Books the first seat of G101 for 张伟 on the form and returns the order its detail opens with. */
    private com.zt.base.model.train6.Order bookOn(Class<? extends OrderInputActivity> form) throws Exception {
        TrainQuery query = query();
        Train train = find(query, "G101");
        AtomicReference<Object> booked = new AtomicReference<>();
        // The seat is requested on the server before the form opens. The wait only needs a
        // non-null result, and the value itself is not used.
        MonitorService.getInstance().requestOrder(query, train, train.getSeats().get(0), new ZTCallbackBase<Object>() {
            @Override
            public void onSuccess(Object result) {
                booked.set(result);
            }
        });
        await(() -> booked.get() != null);
        com.zt.base.model.Passenger adult = new com.zt.base.model.Passenger();
        adult.setName("张伟");
        adult.setTicket_type("1");
        adult.setId_type("1");
        adult.setId_no("110101198604120016");
        // The extras are cq for the query, the same first seat, and the passenger list as an
        // ArrayList; show_captcha is passed as false.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), form).putExtra("train", train)
                .putExtra("cq", query).putExtra("seat", train.getSeats().get(0)).putExtra("show_captcha", false)
                .putExtra("passengers", new java.util.ArrayList<>(java.util.Collections.singletonList(adult)));
        OrderInputActivity screen = Robolectric.buildActivity(form, intent).setup().get();
        assertEquals("G101", ((TextView) screen.findViewById(R.id.txtTrainNo)).getText().toString());
        // Submitting books on the server and then starts the order detail, which the wait below
        // catches.
        screen.findViewById(R.id.zl_book_submit).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The Order is read from the first screen the form starts. A form that started another
        // screen first would yield no Order here.
        return (com.zt.base.model.train6.Order) shadowOf(screen).getNextStartedActivity().getSerializableExtra("Order");
    }
}

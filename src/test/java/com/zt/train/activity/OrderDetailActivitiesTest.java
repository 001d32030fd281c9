/*
 * Robolectric tests that open order-related screens the way their openers do, then check what each
 * screen shows and what it starts. The helpers follow one path: openTheListsOrder adds the order
 * list fragment to a bare host, waits for exactly one order, clicks it and builds the detail from
 * the intent it started. settle drives the main looper one task at a time on a moving fake clock,
 * for screens whose refresh header keeps posting its scroll. The tests share the server store. The
 * unpaid-order test empties train_orders first, so the list shows only the order it adds.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zt.base.BusObjectHelp;
import com.zt.base.model.CreditPayInfoModel;
import com.zt.base.model.hotel.BusinessZone;
import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.uri.URIUtil;
import com.zt.hotel.activity.HotelQueryResultActivity;
import com.zt.hotel.model.HotelModel;
import com.zt.main.activity.TransferDetailActivityV2;
import com.zt.train.R;
import com.zt.train.fragment.T6OrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** The 12306 order details, the credit-pay list and the transfer stations, each from its opener. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivitiesTest extends TrainScreenTest {

    /**
     * The cast fails if the id is not a TextView, and a null view gives a NullPointerException, so
     * the id must be in that subtree.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * As await, for screens whose pull-to-refresh scrolls: the clock moves on while the main
     * looper runs one message at a time (the refresh header re-posts its scroll until it ends).
     */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 5 ms of real time, moves the fake clock on by 20 ms and runs at most
        // 100 queued main tasks. Up to 1000 rounds give at most 20 s of fake time before the
        // condition must hold.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            // The cap of 100 ends a round even while the header keeps re-posting, so the clock
            // still moves on.
            for (int k = 0; k < 100 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
        }
        // The condition is checked once more after the loop, so a timeout fails with this message
        // instead of passing quietly.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The list's own items, without its header and footer rows. */
    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer rows wraps its adapter in a HeaderViewListAdapter.
        // Unwrapping it makes position 0 the first real order rather than a header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private JSONObject unpaidOrder() {
        // new JSONObject(true) keeps the keys in insertion order.
        JSONObject train = new JSONObject(true).fluentPut("code", "D321").fluentPut("from", "BJP")
                .fluentPut("from_name", "北京").fluentPut("to", "SHH").fluentPut("to_name", "上海")
                .fluentPut("departure_date", "2030-07-01").fluentPut("departure_time", "19:52")
                .fluentPut("arrival_date", "2030-07-02").fluentPut("arrival_time", "07:43");
        JSONObject passenger = new JSONObject(true).fluentPut("name", "李娜").fluentPut("type", "1")
                .fluentPut("type_name", "成人");
        JSONObject ticket = new JSONObject(true).fluentPut("sequence_no", "E900001-1").fluentPut("type", "1")
                .fluentPut("price", 309).fluentPut("seat_name", "二等座").fluentPut("seat_type_name", "二等座")
                .fluentPut("seat_number", "03车07F号").fluentPut("train", train).fluentPut("passenger", passenger);
        // The order number matches the payment record the unpaid-order test adds. payPrice 309
        // equals the single ticket's price. status 1 with the progress 待支付 is the unpaid state
        // that the test later sees change.
        return new JSONObject(true).fluentPut("sequence_no", "E900001").fluentPut("orderNumber", "T900001")
                .fluentPut("orderType", "T6").fluentPut("status", 1).fluentPut("order_progress", "待支付")
                .fluentPut("from_name", "北京").fluentPut("to_name", "上海").fluentPut("departure_at", "2030-07-01 19:52")
                .fluentPut("payPrice", 309).fluentPut("unPayAmount", 1).fluentPut("pay_mode", "Y")
                .fluentPut("canPay", true).fluentPut("canCancel", true).fluentPut("tickets", Arrays.asList(ticket));
    }

    /** The detail of the list's only order, opened as the order list opens it. */
    private static OrderDetailV1Activity openTheListsOrder() throws Exception {
        // A fragment needs a host activity. commitNow attaches it synchronously, so getView is
        // non-null on the next line.
        T6OrderListFragment list = new T6OrderListFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView orders = list.getView().findViewById(R.id.refresh_list_view);
        // The click below takes position 0, so the list must hold exactly one order.
        await(() -> items(orders).getCount() == 1);
        orders.performItemClick(items(orders).getView(0, null, orders), 0, 0);
        // The list starts the detail for a result, so the intent comes from
        // getNextStartedActivityForResult.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        // 13 is the opener type the list puts under the key opten_activity_type. The unpaid-order
        // test's back step relies on it.
        assertEquals(13, opened.getIntExtra("opten_activity_type", 0));
        return Robolectric.buildActivity(OrderDetailV1Activity.class, opened).setup().get();
    }

    /** The detail shows the hotels of 南京 by zone; a tap on them opens the city's hotel list. */
    static void showsTheHotelsOfNanjing(Activity detail) throws Exception {
        // The zone grid only enters the view tree once the recommendation data has loaded, so
        // settle runs until findViewById finds it.
        settle(() -> detail.findViewById(R.id.grid_comment_photos) != null);
        assertEquals("南京酒店", text(detail.getWindow().getDecorView(), R.id.txt_hotel_recommend_title));
        GridView zones = detail.findViewById(R.id.grid_comment_photos);
        assertEquals("玄武区", ((BusinessZone) zones.getAdapter().getItem(0)).getZoneName());
        assertEquals("秦淮区", ((BusinessZone) zones.getAdapter().getItem(1)).getZoneName());
        // getHotelNum returns a String, so the count is compared as "2".
        assertEquals("2", ((BusinessZone) zones.getAdapter().getItem(1)).getHotelNum());

        // Clearing earlier starts makes getNextStartedActivity return the intent started by the
        // title click.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.rlay_title).performClick();
        HotelQueryResultActivity list = Robolectric.buildActivity(HotelQueryResultActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView hotels = list.findViewById(R.id.hotel_query_list);
        await(() -> hotels.getAdapter().getCount() == 3);
        assertEquals("玄武湖畔酒店", ((HotelModel) hotels.getAdapter().getItem(0)).getName());
    }

    @Test
    public void anUnpaidOrderFromTheListIsPaidAndBackReturnsToTheList() throws Exception {
        Store store = server.getStore();
        // Removing every order leaves only the one added next, which openTheListsOrder needs.
        store.remove("train_orders", o -> true);
        // The assertions on status and progress read the record that add returned.
        JSONObject order = store.add("train_orders", unpaidOrder());
        store.add("payments", new JSONObject().fluentPut("orderNumber", "T900001").fluentPut("paid", true));

        OrderDetailV1Activity screen = openTheListsOrder();
        // One child of layTicketInfo per train; the fixture has one train.
        settle(() -> ((ViewGroup) screen.findViewById(R.id.layTicketInfo)).getChildCount() == 1);
        assertEquals("待支付", text(screen.getWindow().getDecorView(), R.id.txtOrderProgress));
        View train = ((ViewGroup) screen.findViewById(R.id.layTicketInfo)).getChildAt(0);
        assertEquals("D321", text(train, R.id.txtTrainNo));
        assertEquals("¥309元", text(screen.getWindow().getDecorView(), R.id.txtOrderPrice));

        // paying: the pay types of the order, then Alipay; the gateway stand-in finds the test's payment
        screen.findViewById(R.id.btnCommit).performClick();
        ListView payTypes = screen.findViewById(R.id.payList);
        // Both a non-null adapter and at least one pay type are needed before the first row can be
        // clicked.
        settle(() -> payTypes.getAdapter() != null && payTypes.getAdapter().getCount() > 0);
        payTypes.performItemClick(payTypes.getAdapter().getView(0, null, payTypes), 0, 0);
        // Only a showing dialog with a message view whose text names this order passes. This skips
        // any other dialog opened on the way.
        settle(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog.findViewById(android.R.id.message) != null
                && "订单T900001已支付，正在为您出票".equals(text(dialog.getWindow().getDecorView(), android.R.id.message))));
        // status 0 and the progress 已出票 show that paying updated the stored order.
        assertEquals(0, order.getIntValue("status"));
        assertEquals("已出票", order.getString("order_progress"));

        // opened from the list (13), back closes the detail without opening the home page
        shadowOf(screen).clearNextStartedActivities();
        // onKeyBack is called directly with a null event. Only the key code is given.
        screen.onKeyBack(KeyEvent.KEYCODE_BACK, null);
        assertTrue(screen.isFinishing());
        // A null next intent means back started nothing, such as the home page.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aTicketedOrderFromTheListShowsTheHotelsAtItsArrivalStation() throws Exception {
        showsTheHotelsOfNanjing(openTheListsOrder());
    }

    @Test
    public void theOnlyTicketOfATicketedOrderIsResigned() throws Exception {
        // This test does not clear the store, so the list's single order is whichever one the
        // store already holds.
        OrderDetailV1Activity screen = openTheListsOrder();
        ViewGroup trains = screen.findViewById(R.id.layTicketInfo);
        settle(() -> trains.getChildCount() == 1);
        ListView tickets = trains.getChildAt(0).findViewById(R.id.listViewTicket);
        // Clearing first ensures the next intent read is the one started by the resign button.
        shadowOf(screen).clearNextStartedActivities();
        // getView builds a fresh row that is not attached to the list. Its button's click handler
        // still runs.
        tickets.getAdapter().getView(0, null, tickets).findViewById(R.id.btnResignTicket).performClick();
        Intent resign = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResigenActivity.class.getName(), resign.getComponent().getClassName());
    }

    /**
     * Each leg is type 1. Order fields are left unset; the caller adds them to the first leg only.
     */
    private static TrafficModel leg(String number, String from, String fromCode, String to, String toCode,
                                    String departure, String arrival) {
        TrafficModel leg = new TrafficModel();
        leg.setType(1);
        leg.setNumber(number);
        leg.setDepartureName(from);
        leg.setDepartureCode(fromCode);
        leg.setArrivalName(to);
        leg.setArrivalCode(toCode);
        leg.setDepartureTime(departure);
        leg.setArrivalTime(arrival);
        return leg;
    }

    @Test
    public void aTransferLegsOrderRefundsItsTicket() throws Exception {
        // The stored order T100001 is turned into org.json, which Order.setData takes. stored is
        // kept so the refund can be read back from it.
        JSONObject stored = server.getStore().first("train_orders", o -> "T100001".equals(o.getString("orderNumber")));
        Order order = new Order();
        order.setData(new org.json.JSONObject(JSON.toJSONString(stored)));
        // The legs are placed on tomorrow's date.
        String day = LocalDate.now().plusDays(1).toString();
        TrafficModel leg = leg("G101", "北京南", "VNP", "南京南", "NKH", day + " 06:36", day + " 10:25");
        leg.setOrderNo("T100001");
        // The first leg carries the enabled order, so its action button on the transfer page opens
        // OrderDetailActivity.
        leg.setOrderEnable(true);
        leg.setTrainOrderType(1);
        leg.setTrainOrder(order);
        TransferModel trip = new TransferModel();
        trip.setLines(Arrays.asList(leg, leg("D321", "南京南", "NKH", "上海", "SHH", day + " 04:26", day + " 07:43")));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The transfer page is started from a bare host, and its intent is then built into a real
        // activity.
        BusObjectHelp.switchTranferDetailActivity(host, null, trip);
        TransferDetailActivityV2 transfer = Robolectric.buildActivity(TransferDetailActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup traffic = transfer.findViewById(com.zt.main.R.id.transfer_detail_traffic_title);
        // Child 0 of the traffic group is the first leg, the one carrying the order.
        traffic.getChildAt(0).findViewById(com.zt.main.R.id.transfer_leg_action).performClick();
        Intent opened = shadowOf(transfer).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());

        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, opened).setup().get();
        ViewGroup trains = screen.findViewById(R.id.layTicketInfo);
        settle(() -> trains.getChildCount() == 1);
        ListView tickets = trains.getChildAt(0).findViewById(R.id.listViewTicket);
        View ticket = tickets.getAdapter().getView(0, null, tickets);
        assertEquals("张伟", text(ticket, R.id.txtPassengerName));
        assertEquals("05车12A号 二等座", text(ticket, R.id.txtTicketSeat));
        ticket.findViewById(R.id.btnRefundTicket).performClick();
        // The ticket record is taken before the refund. Its status_name is read only after the
        // toast appears.
        JSONObject refunded = stored.getJSONArray("tickets").getJSONObject(0);
        // The refund ends in a toast, so the test settles until one exists.
        settle(() -> ShadowToast.getLatestToast() != null);
        assertEquals("退票成功，退款429.7元将退回原支付账户",
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("已退票", refunded.getString("status_name"));
    }

    @Test
    public void creditPayListShowsTheUsersOpenedTypeAndOpensItsDetail() throws Exception {
        signIn();
        // The sign record is marked open and default for the alipay type. These fields back the
        // 已开通 and 默认 texts.
        server.getStore().add("credit_pay_signs", new JSONObject(true).fluentPut("userID", "U1001")
                .fluentPut("payType", "alipay").fluentPut("open", true).fluentPut("isDefault", true));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        URIUtil.openURI(host, "class://com.zt.train.activity.CreditPayActivity?{\"pageTitle\":\"免密支付\"}");
        CreditPayActivity screen = Robolectric.buildActivity(CreditPayActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup types = screen.findViewById(R.id.llayout_credit_pay_list);
        // One child per open sign type; the store gives one.
        await(() -> types.getChildCount() == 1);
        View alipay = types.getChildAt(0);
        assertEquals("先出票，后付款", text(alipay, R.id.txtTitle));
        assertEquals("已开通", text(alipay, R.id.txtIsOpen));
        assertEquals("默认", text(alipay, R.id.txtSubTitle));

        alipay.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreditPayDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets its data as a serializable CreditPayInfoModel under creditPayInfo.
        assertEquals("alipay", ((CreditPayInfoModel) detail.getSerializableExtra("creditPayInfo")).getPayType());
    }

    @Test
    public void transferStationsOfATripWithoutAThroughTrainSplitItInTwoLegs() throws Exception {
        TrainQuery query = new TrainQuery(station("北京南", "VNP"), station("上海", "SHH"), "2030-07-01");
        // noSearchData marks a query without direct trains, which the message line then shows.
        Intent intent = new Intent().putExtra("trainQuery", query).putExtra("noSearchData", true);
        TransferStationActivity screen = Robolectric.buildActivity(TransferStationActivity.class, intent).setup().get();
        ListView stations = screen.stationListView.getRefreshListView();
        ListAdapter adapter = items(stations);
        // Two items are expected. Position 1 is the 南京南 transfer; position 0 is not checked.
        await(() -> adapter.getCount() == 2);
        assertEquals("当前线路无直达车次，为您智能推荐中转城市", text(screen.getWindow().getDecorView(), R.id.txtMessage));
        View nanjing = adapter.getView(1, null, stations);
        assertEquals("南京南", text(nanjing, R.id.txtTransferStation));
        assertEquals("北京南 - 南京南  1趟", text(nanjing, R.id.txtFirstLeg));
        assertEquals("25小时7分", text(nanjing, R.id.txtShortestTime));

        // Position and id 1 match the row built from adapter position 1.
        stations.performItemClick(nanjing, 1, 1);
        Intent firstLeg = shadowOf(screen).getNextStartedActivity();
        assertEquals(QueryResultActivity.class.getName(), firstLeg.getComponent().getClassName());
        TrainQuery leg = (TrainQuery) firstLeg.getSerializableExtra("trainQuery");
        assertEquals("北京南", leg.getFrom().getName());
        assertEquals("南京南", leg.getTo().getName());
        // The source trainTransferOne marks this query as the first leg of the split.
        assertEquals("trainTransferOne", leg.getSource());
    }
}

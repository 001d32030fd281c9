/*
 * Drives grab and agent orders end to end through Robolectric screens against the test server's
 * store. Each test builds an order or a monitor, opens the screen that submits it, follows the
 * activities it starts, then checks what the store or the next screen shows. Several tests sign in
 * and then change or remove the U1001 account. That decides whether a seat tap on the booking page
 * leads to the ZL form or the DG form. The two bookFirstSeat helpers query a train through
 * MonitorService, open its booking page and tap the first seat row, leaving the started form
 * intent for the caller.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.refresh.UIListRefreshView;
import com.zt.train.R;
import com.zt.train.helper.TrainNavigator;
import com.zt.train.model.SubmitPassengerModel;
import com.zt.train.model.SubmitWeltarexOrderModel;
import com.zt.train6.model.Monitor;
import com.zt.train6.service.MonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

/** The grab and agent orders the backend keeps, each followed from the screen that makes it. */
@RunWith(RobolectricTestRunner.class)
public class GrabAndAgentOrderJobsTest extends TrainScreenTest {

    @Test
    public void submittedCloudGrabOrdersDetailLoadsAndItsCancelCancelsIt() throws Exception {
        signIn();
        SubmitWeltarexOrderModel order = new SubmitWeltarexOrderModel();
        order.setTrainNumber("G101");
        order.setSeatName("二等座");
        order.setFromName("济南西");
        order.setToName("南京南");
        order.setFromDate(RobScreensTest.tomorrow());
        order.setUserMobile("13800000001");
        SubmitPassengerModel passenger = new SubmitPassengerModel();
        passenger.setPassengerName("李娜");
        order.setPassengerList(new ArrayList<>(Collections.singletonList(passenger)));
        // A bare FragmentActivity only serves as the caller TrainNavigator starts from.
        // RobScreensTest.next then takes the screen of the given class that it started.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainNavigator.openOrderSubmit(host, order, new Train());
        CloudRobSuccessRateActivity rate = RobScreensTest.next(host, CloudRobSuccessRateActivity.class);
        RobScreensTest.trainList(rate);
        rate.findViewById(R.id.rob_rate_submit).performClick();
        // Submit answers asynchronously, so the detail page is taken only once an activity start
        // is pending on the rate screen.
        await(() -> shadowOf(rate).peekNextStartedActivity() != null);
        DGOrderDetailActivity detail = RobScreensTest.next(rate, DGOrderDetailActivity.class);
        // This order number is the key for two later steps: reopening the order as a reschedule
        // grab, and finding it in the train_agent_orders store.
        String number = detail.getIntent().getStringExtra("orderNumber");

        TextView state = detail.findViewById(R.id.txtOrderState);
        // Both pages load their state, so the test waits for 抢票中 on each: first on the detail
        // page, then on the grab page opened from it.
        await(() -> "抢票中".equals(state.getText().toString()));
        TrainNavigator.openRescheduleGrabOrder(detail, number);
        RobDetailActivity grab = RobScreensTest.next(detail, RobDetailActivity.class);
        TextView grabState = grab.findViewById(R.id.rob_detail_state);
        await(() -> "抢票中".equals(grabState.getText().toString()));

        // The cancel button raises a confirm dialog, and pressing its negative button is what goes
        // on to cancel the order, as the 已取消 check below bears out.
        detail.findViewById(R.id.btnCloudRobCanCle).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The order is looked up once by orderNumber; the loop below then rereads its
        // orderStatusDesc after each main-looper task.
        JSONObject kept = server.getStore().first("train_agent_orders", o -> number.equals(o.getString("orderNumber")));
        // once cancelled the page reloads with a pull-to-refresh scroll that reposts itself on the
        // test's stopped clock: its looper runs a task at a time until the store has the order cancelled
        for (int i = 0; i < 500 && !"已取消".equals(kept.getString("orderStatusDesc")); i++) {
            // At most 500 rounds of 10 ms sleep plus one looper task each, so about five seconds
            // of sleeping. After that the assertion reports whatever status was last seen.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("已取消", kept.getString("orderStatusDesc"));
    }

    @Test
    public void newMonitorWithSpeedPacksOpensItsPayPage() throws Exception {
        // Two passengers on one train and one date; the passenger count multiplies the speed-pack
        // price shown below.
        Monitor monitor = new Monitor();
        monitor.setTq(new TrainQuery(station("济南西", "JGK"), station("南京南", "NKH"), RobScreensTest.tomorrow()));
        monitor.getTq().setTrainNums(new HashSet<>(Collections.singleton("D321")));
        monitor.setDepartDates(new ArrayList<>(Collections.singletonList(RobScreensTest.tomorrow())));
        monitor.setTrainCodes(new HashSet<>(Collections.singleton("D321")));
        monitor.setPassengers(new ArrayList<>(Arrays.asList(new Passenger(), new Passenger())));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrainNavigator.openMonitorResult(host, monitor, false);
        MonitorRobSuccessRateActivity screen = RobScreensTest.next(host, MonitorRobSuccessRateActivity.class);
        RobScreensTest.trainList(screen);
        // the page sets the packs (5 at 1 yuan, the settings' cloudMonitor) for the two passengers
        String confirmed = ((TextView) screen.findViewById(R.id.rate_monitor_accelerate_price)).getText().toString();
        // 5 packs at 1 yuan for 2 passengers gives 5 x 2 = 10 yuan in the confirmation text.
        assertEquals("购买加速包5x2人，共10元", confirmed);
        screen.findViewById(R.id.rob_rate_submit).performClick();

        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        MonitorPayActivity pay = RobScreensTest.next(screen, MonitorPayActivity.class);
        // Two rows, matching the monitor's two passengers.
        assertEquals(2, ((ViewGroup) pay.findViewById(R.id.layList)).getChildCount());
        String charged = ((TextView) pay.findViewById(R.id.txtPayDescribe)).getText().toString();
        // Both texts end in 共<amount>元. Stripping everything up to 共, and the 元, leaves the
        // number: 购买加速包5x2人，共10元 gives 10. The pay page's figure must match it within 0.001.
        assertEquals(Double.parseDouble(confirmed.replaceAll(".*共|元", "")),
                Double.parseDouble(charged.replaceAll(".*共|元", "")), 0.001);
    }

    @Test
    public void bookTypeLeadsTheTrainPageToTheAccountsFormOrTheAgentsFormWhoseOrderShowsItsPrice() throws Exception {
        signIn();
        // Status 0 on the signed-in account makes the seat tap open the ZL form with a bookTypeX
        // extra. Removing the account below makes the same tap open the DG form.
        server.getStore().first("train_accounts", a -> "U1001".equals(a.getString("userID"))).put("status", 0);
        Intent book = bookFirstSeat();
        assertEquals("ZL", book.getStringExtra("type"));
        assertTrue(book.hasExtra("bookTypeX"));
        server.getStore().remove("train_accounts", a -> "U1001".equals(a.getString("userID")));
        book = bookFirstSeat();
        assertEquals("DG", book.getStringExtra("type"));

        // The DG form is the fragment tagged DG inside TBOrderInputActivity, so its views are
        // looked up from that fragment's root view.
        TBOrderInputActivity form = Robolectric.buildActivity(TBOrderInputActivity.class, book).setup().get();
        View root = form.getSupportFragmentManager().findFragmentByTag("DG").getView();
        // The add tap starts the passenger screen. Instead of running that screen, the test feeds
        // its result back with one adult, as the screen would.
        root.findViewById(R.id.txtAddPassenger).performClick();
        PassengerModel adult = new PassengerModel();
        adult.setPassengerName("张伟");
        adult.setPassengerType("成人票");
        adult.setPassportType("身份证");
        adult.setPassportCode("110101198604120016");
        adult.setPassengerBirth("1986-04-12");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("type", "DG").putExtra("result", new ArrayList<>(Collections.singletonList(adult))));
        ((EditText) root.findViewById(R.id.etPhoneNumber)).setText("13800000001");
        root.findViewById(R.id.btnBook).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        DGOrderDetailActivity detail = RobScreensTest.next(form, DGOrderDetailActivity.class);
        // The form's txtTotal holds the number alone, while the detail shows it followed by 元, so
        // 元 is appended before comparing.
        String total = ((TextView) root.findViewById(R.id.txtTotal)).getText() + "元";
        TextView price = detail.findViewById(R.id.txtOrderPrice);
        await(() -> total.equals(price.getText().toString()));
        // Tapping the price row shows the price detail popup; exactly one view with 车票 in it is
        // expected for the single passenger booked.
        detail.findViewById(R.id.layPrice).performClick();
        ArrayList<View> rows = new ArrayList<>();
        detail.findViewById(R.id.price_detail_pop).findViewsWithText(rows, "车票", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
    }

    @Test
    public void accountsFormSubmittedWithoutPassengerAsksForOne() throws Exception {
        signIn();
        server.getStore().first("train_accounts", a -> "U1001".equals(a.getString("userID"))).put("status", 0);
        TBOrderInputActivity form = Robolectric.buildActivity(TBOrderInputActivity.class, bookFirstSeat()).setup().get();
        // Submitted with no passenger picked, the ZL form answers with the toast checked below.
        form.getSupportFragmentManager().findFragmentByTag("ZL").getView().findViewById(R.id.zl_book_submit).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请选择乘客", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void sleeperOfK51IsOneOnItsPageItsFormAndTheGrabTheFormHandsOn() throws Exception {
        signIn();
        server.getStore().first("train_accounts", a -> "U1001".equals(a.getString("userID"))).put("status", 0);
        // K51 from 北京 to 济南 on the next Friday after today, so 1 to 7 days ahead; run on a Friday,
        // it gives the Friday a week later.
        TrainQuery query = new TrainQuery(station("北京", "BJP"), station("济南", "JNK"),
                LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.FRIDAY)).toString());
        query.setTrainNo("K51");
        TrainBookActivity page = bookFirstSeat(query);
        // The page's tailor button reads 选上下铺 for this train, and its first seat row is the
        // sleeper tapped.
        assertEquals("选上下铺", ((TextView) page.findViewById(R.id.btnPersonalTailor)).getText().toString());

        // The form is built from the intent the seat tap left pending on the page, which also
        // removes that intent from the page's queue.
        TBOrderInputActivity form = Robolectric.buildActivity(TBOrderInputActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View root = form.getSupportFragmentManager().findFragmentByTag("ZL").getView();
        assertTrue(root.findViewById(R.id.zl_book_tips).isShown());
        // a passenger picked, the form keeps its booking of the sleeper
        ZTSharePrefs.getInstance().putString("ab_last_book_type", null); // no booking on this form before
        root.findViewById(R.id.list_linear_layout_left_button).performClick();
        // The first stored passenger is handed back as if picked; the form then books, which the
        // wait on train_bookings observes.
        Passenger picked = server.getStore().all("train_passengers").get(0).toJavaObject(Passenger.class);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("type", "ZL").putExtra("result", new ArrayList<>(Collections.singletonList(picked))));
        await(() -> !server.getStore().all("train_bookings").isEmpty());
        // the sleepers sell out while the form is open: booking, the form offers to grab one
        server.getStore().first("trains", t -> "K51".equals(t.getString("code"))).getJSONArray("seats")
                .getJSONObject(0).put("amount", 0);
        root.findViewById(R.id.zl_book_submit).performClick();
        // The failed booking raises a dialog titled 抢位失败, and its positive button starts the
        // monitor form.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "抢位失败".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        // MonitorInputActivityV2 is built from the ZL form's pending intent, so the seat it shows
        // is the one the form carried over.
        FragmentActivity monitorForm = Robolectric.buildActivity(MonitorInputActivityV2.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        View monitor = monitorForm.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("硬卧", ((TextView) monitor.findViewById(R.id.txtSeatName)).getText().toString());
    }

    /** Taps the first seat of G101 on its train page; the form it opens by the booking type. */
    private Intent bookFirstSeat() throws Exception {
        // TrainBookActivityTest.query() supplies the route and date; only the train number is set
        // here.
        TrainQuery query = TrainBookActivityTest.query();
        query.setTrainNo("G101");
        // getNextStartedActivity takes the pending intent off the page's queue, unlike the peek
        // the other helper ends with.
        return shadowOf(bookFirstSeat(query)).getNextStartedActivity();
    }

    /** Taps the first seat of the query's train on its train page, which opens the form the booking type names; the page. */
    private TrainBookActivity bookFirstSeat(TrainQuery query) throws Exception {
        // The train arrives through a callback, and the AtomicReference carries it out of the
        // anonymous class, which can only use effectively final locals.
        AtomicReference<Train> train = new AtomicReference<>();
        MonitorService.getInstance().queryTrain(query, new ZTCallbackBase<Train>() {
            @Override
            public void onSuccess(Train found) {
                train.set(found);
            }
        });
        await(() -> train.get() != null);
        // The booking page reads the query and the train from these two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainBookActivity.class)
                .putExtra("trainQuery", query).putExtra("train", train.get());
        TrainBookActivity screen = Robolectric.buildActivity(TrainBookActivity.class, intent).setup().get();
        ListView list = ((UIListRefreshView) screen.findViewById(R.id.refreshListView)).getRefreshListView();
        // The list has header views, so its adapter is a HeaderViewListAdapter. The wrapped
        // adapter holds only the seat rows, so index 0 is the first seat.
        ListAdapter seats = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> seats.getCount() > 0);
        // getView with no recycled view builds a fresh row, and clicking its book button runs that
        // row's click handler.
        seats.getView(0, null, list).findViewById(R.id.btnSeatBook).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Peeks rather than takes, so the intent stays pending for the caller.
        assertEquals(TBOrderInputActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        return screen;
    }
}

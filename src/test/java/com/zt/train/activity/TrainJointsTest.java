/*
 * Walks the hand-offs between train screens. In the picker tests a form starts a picker or editor
 * for a result, open() builds that screen from the started Intent, the test acts on it, and
 * receiveResult feeds its result Intent back to the form. Ticket-office sign-in is simulated by
 * storing a serialized User under UserUtil.KEY_T6_USER and notifying listeners, and the @After
 * method clears it so no signed-in state carries into the next test. tapRow adds the header count
 * so row indices count data rows only.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.BusMonitorTrainActivity;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.User;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.base.utils.UserUtil;
import com.zt.base.widget.EditLayout;
import com.zt.train.R;
import com.zt.train.fragment.MergeT6PassengerRobInputFragment;
import com.zt.train6.model.Monitor;
import com.zt.train6.service.MonitorService;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The joints between the train screens that a new user was seen to find broken. */
@RunWith(RobolectricTestRunner.class)
public class TrainJointsTest extends TrainScreenTest {

    /**
     * Runs after every test, pass or fail, so the stored ticket-office user never leaks into the
     * next test.
     */
    @After
    public void signOutOfTheTicketOffice() {
        signInToTheTicketOffice(null);
    }

    /**
     * A null login stores null instead of a JSON user, which is the signed-out state.
     * notifyUserChanged lets screens that are already open see the change.
     */
    private static void signInToTheTicketOffice(String login) {
        User account = new User();
        account.setLogin(login);
        ZTSharePrefs.getInstance().putString(UserUtil.KEY_T6_USER, login == null ? null : JSON.toJSONString(account));
        UserUtil.getUserInfo().notifyUserChanged();
    }

    /** The screen the request names, started with it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent request) throws ClassNotFoundException {
        // Class.forName resolves whatever screen the Intent's component names. The unchecked cast
        // lets callers assign it to the type they expect, and a mismatch surfaces as a
        // ClassCastException at the call site.
        return Robolectric.buildActivity((Class<T>) Class.forName(request.getComponent().getClassName()), request)
                .setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * With one header, data row 0 maps to list position 1. The row view is built from the adapter
     * and passed along, since the click listener may read it.
     */
    private static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list),
                list.getHeaderViewsCount() + row, 0);
    }

    @Test
    public void ticketOfficeFormTakesThePickedPassengerAndTheOneTypedIn() throws Exception {
        // The date is the server day plus one, so the train search stays in the future.
        Calendar day = DateUtil.DateToCal(PubFun.getServerTime(), "yyyy-MM-dd");
        day.add(Calendar.DATE, 1);
        TrainQuery query = new TrainQuery(station("北京", "BJP"), station("上海", "SHH"), DateUtil.formatDate(day));
        List<Train> found = trains(query);
        Intent book = new Intent().putExtra("cq", query).putExtra("train", found.get(0))
                .putExtra("seat", found.get(0).getSeats().get(0)).putExtra("type", "ZL");
        ZTSharePrefs.getInstance().putString("zl_last_book_passengers", null); // a new user: no last booking
        // Clearing the last book type as well keeps the form from preselecting anything from an
        // earlier run.
        ZTSharePrefs.getInstance().putString("ab_last_book_type", null);
        TBOrderInputActivity form = Robolectric.buildActivity(TBOrderInputActivity.class, book).setup().get();
        // The form puts its content in a fragment tagged with the type extra, here ZL, so views
        // are looked up under that fragment's root.
        View root = form.getSupportFragmentManager().findFragmentByTag("ZL").getView();

        // While signed in, the add button opens the ticket-office passenger picker; once signed
        // out below, the same button opens the passenger editor instead.
        signInToTheTicketOffice("zhangsan");
        root.findViewById(R.id.list_linear_layout_left_button).performClick();
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        TBPassengerListActivity picker = open(request);
        // The picker loads the account's passengers, and the wait requires exactly two.
        await(() -> picker.passengers.size() == 2);
        tapRow(picker.listView.getRefreshListView(), 0);
        // The title's right button confirms the pick and sets the result Intent that is handed
        // back to the form.
        picker.findViewById(R.id.flay_title_right).performClick();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("张伟", text(root, R.id.item_passenger_name));

        signInToTheTicketOffice(null);
        root.findViewById(R.id.list_linear_layout_left_button).performClick();
        request = shadowOf(form).getNextStartedActivityForResult().intent;
        PassengerEditActivity editor = open(request);
        ((EditLayout) editor.findViewById(R.id.passenger_edit_name)).setEditText("李四");
        ((EditLayout) editor.findViewById(R.id.passenger_edit_id_no)).setEditText("110101199003070038");
        editor.findViewById(R.id.submit).performClick();
        // The editor sets its result only after saving, hence the wait.
        await(() -> shadowOf(editor).getResultIntent() != null);
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // The form keeps the picked passenger and appends the typed one, so the content layout
        // holds both in the order they were added.
        ViewGroup list = root.findViewById(R.id.zl_book_passenger_layout).findViewById(R.id.list_linear_layout_content);
        assertEquals(2, list.getChildCount());
        assertEquals("张伟", text(list.getChildAt(0), R.id.item_passenger_name));
        assertEquals("李四", text(list.getChildAt(1), R.id.item_passenger_name));
    }

    @Test
    public void seededPassengerIsEditedFromTheList() throws Exception {
        signInToTheTicketOffice("zhangsan");
        PassengerListActivity list = Robolectric.buildActivity(PassengerListActivity.class).setup().get();
        await(() -> list.passengers.size() == 2);
        ListView rows = list.passengerListView.getRefreshListView();
        // The row's more button must be tapped first; the edit item it reveals is looked up on the
        // list screen, not on the row.
        rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.item_passenger_more)
                .performClick();
        list.findViewById(R.id.layEditPassenger).performClick();
        PassengerEditActivity editor = open(shadowOf(list).getNextStartedActivityForResult().intent);
        assertEquals("张伟", ((EditLayout) editor.findViewById(R.id.passenger_edit_name)).getEditText());

        ((EditLayout) editor.findViewById(R.id.passenger_edit_phone)).setEditText("13700137000");
        editor.findViewById(R.id.submit).performClick();
        // saved is fetched before the wait, and the wait reads mobile from that same object. The
        // check therefore relies on the store updating its record in place.
        JSONObject saved = server.getStore().first("train_passengers", p -> "张伟".equals(p.getString("name")));
        await(() -> "13700137000".equals(saved.getString("mobile")));
    }

    @Test
    public void grabFormsSeatRowTakesTheSeatsTickedInThePicker() throws Exception {
        Monitor monitor = new Monitor();
        // A fixed future date keeps this form test independent of the clock.
        monitor.setTq(new TrainQuery(station("北京", "BJP"), station("上海", "SHH"), "2030-01-01"));
        BusMonitorTrainActivity activity = Robolectric.buildActivity(BusMonitorTrainActivity.class,
                new Intent().putExtra("Monitor", monitor)).setup().get();
        // The grab form is the activity's first fragment.
        View root = activity.getSupportFragmentManager().getFragments().get(0).getView();

        root.findViewById(R.id.laySeatName).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        SeatSelectActivity picker = open(request);
        ListView seats = picker.findViewById(R.id.seat_select_list);
        // Rows 2 and 3 are ticked, and the check below shows they are expected to be 一等座 and 二等座,
        // with 商务座 left out.
        tapRow(seats, 2);
        tapRow(seats, 3);
        picker.findViewById(R.id.flay_title_right).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        String shown = text(root, R.id.txtSeatName);
        // The failure message is the shown text, so a failed run prints what the row held.
        assertTrue(shown, shown.contains("一等座") && shown.contains("二等座") && !shown.contains("商务座"));
    }

    @Test
    public void resignIsCheckedAgainstTheOrderInTheStore() throws Exception {
        List<Order> orders = new ArrayList<>();
        // Only the first order of page 1 is used. The store later edits order T100001, so that
        // order must be the first one listed.
        MonitorService.getInstance().queryT6Orders(1, new ZTCallbackBase<List<Order>>() {
            @Override
            public void onSuccess(List<Order> result) {
                orders.addAll(result);
            }
        });
        await(() -> !orders.isEmpty());
        Intent start = new Intent().putExtra("order", orders.get(0))
                .putExtra("tickets", new ArrayList<>(orders.get(0).getTickets()));
        ResigenActivity screen = Robolectric.buildActivity(ResigenActivity.class, start).setup().get();

        // With a resignable ticket the query opens the results screen, searching toward the
        // order's arrival station.
        screen.findViewById(R.id.btnQuery).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent trains = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zt.train.activity.QueryResultActivity", trains.getComponent().getClassName());
        assertEquals("南京南", ((TrainQuery) trains.getSerializableExtra("trainQuery")).getTo().getName());

        // Turning resignable off in the stored order makes the next query refuse. This shows the
        // check reads the server's order again rather than the copy passed in.
        server.getStore().first("train_orders", o -> "T100001".equals(o.getString("orderNumber")))
                .getJSONArray("tickets").getJSONObject(0).put("resignable", false);
        screen.findViewById(R.id.btnQuery).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该车票不能改签", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The first Intent was already taken above, so null here means the refused query started
        // nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void mergedGrabFormHintsAtTheOtherGrabsOfItsRoute() throws Exception {
        Monitor monitor = new Monitor();
        monitor.setTq(new TrainQuery(station("北京", "BJP"), station("上海", "SHH"), "2030-01-01"));
        // The monitor is stored as JSON with id M1 and status 2, giving the route one existing
        // grab for the hint to count.
        server.getStore().add("train_monitors", JSON.parseObject(JSON.toJSONString(monitor))
                .fluentPut("monitorId", "M1").fluentPut("status", 2));
        Bundle args = new Bundle();
        args.putSerializable("Monitor", monitor);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MergeT6PassengerRobInputFragment fragment = new MergeT6PassengerRobInputFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView is not null right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View root = fragment.getView();
        // The hint appears after the fragment starts, so the test waits for the tip layout to
        // become visible; its title must count the one stored monitor.
        await(() -> root.findViewById(R.id.rob_input_tip_layout).getVisibility() == View.VISIBLE);
        assertEquals("已有1人在抢北京到上海的车票", text(root, R.id.tip_title));
    }
}

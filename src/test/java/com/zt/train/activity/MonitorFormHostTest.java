/*
 * Follows the grab form started from D321's train page through its host activity. The page's 抢票
 * tap on the sold-out 动卧 row either shows a choice dialog or starts the form directly, depending
 * on the monitor_book_type and ab_test settings the tests set. The helpers stand in for the
 * screens the form starts for a result: each builds the requested activity from its request
 * intent, drives it, and hands its result back with receiveResult. withSetting puts a key into
 * ZTConfig's static settings for one job and removes it in finally; nested calls layer two keys.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zt.base.config.ZTConfig;
import com.zt.base.helper.ZTSharePrefs;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.base.widget.EditLayout;
import com.zt.train.R;
import com.zt.train6.model.Monitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The grab form opened from the train page: its host hands it the typed passenger and the picked seat. */
@RunWith(RobolectricTestRunner.class)
public class MonitorFormHostTest extends TrainScreenTest {

    /** The train page of D321, its sold-out 动卧 row's 抢票 tapped (once its choices are loaded) until answered; the page. */
    private static TrainBookActivity grabTheSleeperOfD321(java.util.function.Predicate<TrainBookActivity> answered)
            throws Exception {
        // The route runs three days ahead, and the first train trains(query) returns is opened.
        TrainQuery query = new TrainQuery(station("北京", "BJP"), station("上海", "SHH"), LocalDate.now().plusDays(3).toString());
        List<Train> found = trains(query);
        Intent intent = new Intent().putExtra("trainQuery", query).putExtra("train", found.get(0));
        TrainBookActivity page = Robolectric.buildActivity(TrainBookActivity.class, intent).setup().get();
        ListView list = ((com.zt.base.refresh.UIListRefreshView) page.findViewById(R.id.refreshListView)).getRefreshListView();
        android.widget.ListAdapter seats = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Waits for the two seat rows; row 0 is the row whose book button is tapped.
        await(() -> seats.getCount() == 2);
        View grab = seats.getView(0, null, list).findViewById(R.id.btnSeatBook);
        // The tap sits inside the wait, so it is repeated until the caller's predicate sees the
        // page answer, and the wait ends on the first answer.
        await(() -> {
            grab.performClick();
            return answered.test(page);
        });
        return page;
    }

    /** The screen the request names, started with it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent request) throws ClassNotFoundException {
        // The class named in the intent's component is loaded by reflection, so this one helper
        // opens whichever screen a request names; the cast is unchecked.
        return Robolectric.buildActivity((Class<T>) Class.forName(request.getComponent().getClassName()), request)
                .setup().get();
    }

    /** The latest screen started for a result, once it is one of the class; its request. */
    private static Intent request(Activity form, Class<? extends Activity> screen) throws InterruptedException {
        // Peeks until the next for-result start names the wanted class, then takes that same
        // request so it leaves the queue.
        await(() -> screen.getName().equals(shadowOf(form).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    /** Taps the form's add-passenger entry, types 李四 in the editor it opens and hands its answer to the form. */
    private static void typePassenger(FragmentActivity form, View root) throws Exception {
        typePassenger(form, root, "李四", "110101199003070038");
    }

    /** Taps the form's add-passenger entry, types the name and ID in the editor it opens and hands its answer to the form. */
    private static void typePassenger(FragmentActivity form, View root, String name, String idNo) throws Exception {
        ZTSharePrefs.getInstance().putBoolean("monitor_first_edit_passenger", false); // no 12306 login offered
        // Clearing the last book type before the tap keeps the add entry going straight to the
        // passenger editor.
        ZTSharePrefs.getInstance().putString("monitor_last_book_type", null);
        root.findViewById(R.id.txtAddPassenger).performClick();
        Intent request = request(form, PassengerEditActivity.class);
        PassengerEditActivity editor = open(request);
        ((EditLayout) editor.findViewById(R.id.passenger_edit_name)).setEditText(name);
        ((EditLayout) editor.findViewById(R.id.passenger_edit_id_no)).setEditText(idNo);
        editor.findViewById(R.id.submit).performClick();
        // The editor's result intent is set only once submit is handled, so the test waits for it
        // before passing it on.
        await(() -> shadowOf(editor).getResultIntent() != null);
        // The original request intent goes back with the result so the form can match the answer
        // to what it asked for.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    /** Taps the form's add-passenger entry, ticks the first passenger (张三) in the picker it opens and hands its answer to the form. */
    private static void pickPassenger(FragmentActivity form, View root) throws Exception {
        root.findViewById(R.id.txtAddPassenger).performClick();
        await(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity picker = open(request);
        ListView list = picker.findViewById(R.id.listPassenge);
        // The picker lists two passengers; clicking row 0's view ticks it, and the title's right
        // button confirms the choice.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).performClick();
        picker.findViewById(R.id.flay_title_right).performClick();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The settings' value for the key while the job runs. */
    private static void withSetting(String key, Object value, ThrowingRunnable job) throws Exception {
        java.lang.reflect.Field field = ZTConfig.class.getDeclaredField("settings");
        field.setAccessible(true);
        ZTConfig.getString(key);
        org.json.JSONObject settings = (org.json.JSONObject) field.get(null);
        // put overwrites any value already under the key, and remove in finally leaves the key
        // absent after the job.
        settings.put(key, value);
        try {
            job.run();
        } finally {
            settings.remove(key);
        }
    }

    /**
     * Like Runnable, but the job may throw checked exceptions, so test bodies with reflection and
     * waits can run inside withSetting.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** D321's 动卧 抢票 answered with 普通抢票 (the plain grab form, MonitorInputFragment); its host screen. */
    private static FragmentActivity openPlainGrabForm() throws Exception {
        // Without the merge settings, the tap answers with a dialog, and the wait ends once one is
        // showing.
        TrainBookActivity page = grabTheSleeperOfD321(shown -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        ArrayList<View> plain = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(plain, "普通抢票", View.FIND_VIEWS_WITH_TEXT);
        ((View) plain.get(0).getParent().getParent()).performClick();
        // Picking 普通抢票 makes the page start the grab form, which open builds from the pending
        // intent.
        return open(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void plainGrabFormTakesTheTypedPassengerAndThePickedSeat() throws Exception {
        FragmentActivity form = openPlainGrabForm();
        View root = form.getSupportFragmentManager().getFragments().get(0).getView();
        // The form opens on the seat whose row was tapped on the train page.
        assertEquals("动卧", text(root, R.id.txtSeatName));

        typePassenger(form, root);
        ListView passengers = root.findViewById(R.id.listPassenger);
        assertEquals("李四", ((Passenger) passengers.getAdapter().getItem(0)).getName());

        // The seat row opens SeatSelectActivity for a result; position 1 is clicked there and the
        // title button confirms.
        root.findViewById(R.id.laySeatName).performClick();
        Intent request = request(form, SeatSelectActivity.class);
        SeatSelectActivity picker = open(request);
        ListView seats = picker.findViewById(R.id.seat_select_list);
        seats.performItemClick(null, 1, 1);
        picker.findViewById(R.id.flay_title_right).performClick();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        String shown = text(root, R.id.txtSeatName);
        // The seat name then shows both the first seat and the one picked.
        assertTrue(shown, shown.contains("动卧") && shown.contains("二等座"));
    }

    @Test
    public void plainGrabFormKeepsBothTypedPassengers() throws Exception {
        FragmentActivity form = openPlainGrabForm();
        View root = form.getSupportFragmentManager().getFragments().get(0).getView();
        typePassenger(form, root);
        // A second typed passenger is added after the first rather than replacing it, so both are
        // listed in typing order.
        typePassenger(form, root, "王五", "110101199005010012");
        android.widget.ListAdapter passengers = ((ListView) root.findViewById(R.id.listPassenger)).getAdapter();
        assertEquals(2, passengers.getCount());
        assertEquals("李四", ((Passenger) passengers.getItem(0)).getName());
        assertEquals("王五", ((Passenger) passengers.getItem(1)).getName());
    }

    @Test
    public void cloudGrabPageTakesThePickedPassenger() throws Exception {
        signIn();
        // With CLOUD_ROB as the book type, the host shows its CLOUD_ROB fragment, and the add
        // entry there is answered by the picker, not the editor.
        withSetting("monitor_book_type", "CLOUD_ROB", () -> {
            FragmentActivity form = openPlainGrabForm();
            View root = form.getSupportFragmentManager().findFragmentByTag("CLOUD_ROB").getView();
            pickPassenger(form, root);
            ListView passengers = root.findViewById(R.id.listPassenger);
            // This list holds PassengerModel items, while the plain form's list holds Passenger.
            assertEquals("张三", ((PassengerModel) passengers.getAdapter().getItem(0)).getPassengerName());
        });
    }

    @Test
    public void mergedCloudGrabPageTakesThePickedPassenger() throws Exception {
        signIn();
        withSetting("monitor_book_type", "CLOUD_ROB", () -> withSetting("ab_test",
                new org.json.JSONObject().put("merge_rob", "B"), () -> {
            // With merge_rob set to B, the tap starts the form directly, so the wait is on a
            // started activity, not on a dialog.
            TrainBookActivity page = grabTheSleeperOfD321(shown -> shadowOf(shown).peekNextStartedActivity() != null);
            FragmentActivity form = open(shadowOf(page).getNextStartedActivity());
            View root = form.getSupportFragmentManager().findFragmentByTag("CLOUD_ROB").getView();
            pickPassenger(form, root);
            ListView passengers = root.findViewById(R.id.listPassenger);
            assertEquals("张三", ((PassengerModel) passengers.getAdapter().getItem(0)).getPassengerName());
        }));
    }

    @Test
    public void mergedGrabFormReachesItsConfirmation() throws Exception {
        signIn();
        withSetting("ab_test", new org.json.JSONObject().put("merge_rob", "B"), () -> {
            TrainBookActivity page = grabTheSleeperOfD321(shown -> shadowOf(shown).peekNextStartedActivity() != null);
            FragmentActivity form = open(shadowOf(page).getNextStartedActivity());
            View root = form.getSupportFragmentManager().getFragments().get(0).getView();
            typePassenger(form, root);
            ((TextView) root.findViewById(R.id.etPhoneNumber)).setText("13800000001");

            // Submitting with a typed passenger and a phone number starts
            // MergeRobSuccessRateActivity, with the monitor as a serializable extra.
            root.findViewById(R.id.submit).performClick();
            await(() -> shadowOf(form).peekNextStartedActivity() != null);
            Intent confirmation = shadowOf(form).getNextStartedActivity();
            assertEquals(MergeRobSuccessRateActivity.class.getName(), confirmation.getComponent().getClassName());
            Monitor monitor = (Monitor) confirmation.getSerializableExtra("monitor");
            assertEquals("李四", monitor.getPassengers().get(0).getName());
        });
    }
}

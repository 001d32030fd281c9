/*
 * Covers the three train lists Navigator.queryTrains can open, against a stub backend started for
 * each test. search runs queryTrains from a bare activity and returns the started intent.
 * trainList builds the 12306 list from that intent and waits for loading to end, and
 * TrainBookActivityTest reuses both. Build.MODEL decides whether the MX list opens, so tests that
 * set it rely on tearDown to restore the default. The tests cover sorting, date stepping limits,
 * the high-speed filter, time and type filters, clearing the list on a failed search, and what a
 * tap opens.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.days;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.TrainModel;
import com.weltarex.bus.ark.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import stubserver.BackendServer;

/**
 * The train lists the home's search opens (Navigator.queryTrains): the 12306 list, its MX form and the
 * older list of the ark server's trains; each filters and sorts the day's trains and opens a train's booking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ARKApplication.class)
public class TrainListsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        // Build.MODEL is a static field that outlives the test. Resetting it here, even after a
        // failure, keeps the next test's search from opening the MX list.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "robolectric");
        server.stop();
    }

    /** What the home's search opens for the trip. */
    static Intent search(String from, String to, Calendar date, boolean onlyGdc) {
        // A plain activity is enough to start the search, keeping the home screen out of these
        // tests.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.queryTrains(home, from, to, date, onlyGdc);
        // Returns the intent without starting anything, so callers can check its target or build
        // any list class from it.
        return shadowOf(home).getNextStartedActivity();
    }

    static String train(ListView list, int position) {
        return ((TrainModel) list.getAdapter().getItem(position)).getTrainCode();
    }

    static T6TrainSelectActivity trainList(String from, String to, Calendar date, boolean onlyGdc) {
        T6TrainSelectActivity screen = Robolectric.buildActivity(T6TrainSelectActivity.class, search(from, to, date, onlyGdc)).setup().get();
        // The list fills asynchronously and is ready once the loading layout stops being visible.
        await(() -> screen.findViewById(R.id.loading_layout).getVisibility() != android.view.View.VISIBLE);
        return screen;
    }

    @Test
    public void listsThe12306TrainsOfTheDayAndOpensATrainsSeats() throws Exception {
        Calendar tomorrow = days(1);
        T6TrainSelectActivity screen = trainList("上海", "北京", tomorrow, false);
        ListView list = screen.findViewById(R.id.ticket_list);

        // Tomorrow's 12306 list holds three trains, T110 first and D312 second.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("T110", train(list, 0));
        assertEquals("D312", train(list, 1));
        assertEquals("上海-北京", ((TextView) screen.findViewById(R.id.home_bottom_train_selector_from_station)).getText().toString());
        shadowOf(list).performItemClick(0);
        Intent seats = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainBookActivity.class.getName(), seats.getComponent().getClassName());
        assertEquals("T110", ((TrainModel) seats.getSerializableExtra("curTrain")).getTrainCode());
        // Calendar.equals compares time and settings, so the same day passed through the extra
        // compares equal.
        assertEquals(tomorrow, seats.getSerializableExtra("fromCalendar"));
    }

    @Test
    public void sortsByTravelTimeAndStepsBackNoFurtherThanToday() throws Exception {
        T6TrainSelectActivity screen = trainList("上海", "北京", days(1), false);
        ListView list = screen.findViewById(R.id.ticket_list);

        ((RadioButton) screen.sortPopup.getContentView().findViewById(R.id.popup_sort_radio_duration)).setChecked(true);
        // Checking the duration option re-sorts at once and puts D312 first.
        assertEquals("D312", train(list, 0));

        screen.findViewById(R.id.home_bottom_train_selector_from_date_btn).performClick();
        // Stepping back from tomorrow lands on today and starts a reload, which is awaited before
        // the next step.
        assertEquals(days(0).get(Calendar.DATE), screen.fromDate.get(Calendar.DATE));
        await(() -> screen.findViewById(R.id.loading_layout).getVisibility() != android.view.View.VISIBLE);
        screen.findViewById(R.id.home_bottom_train_selector_from_date_btn).performClick();
        // Stepping back from today is refused with a toast, and the date stays on today.
        assertEquals("不能选择今天以前的日期", ShadowToast.getTextOfLatestToast());
        assertEquals(days(0).get(Calendar.DATE), screen.fromDate.get(Calendar.DATE));
    }

    @Test
    public void stepsForwardNoFurtherThanTheLastPresaleDay() throws Exception {
        // Counts today as day 0, so for example 30 presale days make days(29) the last.
        int last = AppUtil.getMaxPresaleDays() - 1;
        T6TrainSelectActivity screen = trainList("上海", "北京", days(last), false);
        screen.findViewById(R.id.home_bottom_train_selector_to_date_btm).performClick();
        // Stepping forward from the last day is refused, and the date does not move.
        assertEquals(days(last).get(Calendar.DATE), screen.fromDate.get(Calendar.DATE));
    }

    @Test
    public void highSpeedSearchShowsHighSpeedTrainsOrAllWhenThereAreNone() throws Exception {
        ListView list = trainList("上海", "北京", days(1), true).findViewById(R.id.ticket_list);
        // With onlyGdc the list keeps two trains, D312 first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("D312", train(list, 0));

        list = trainList("天津", "北京", days(1), true).findViewById(R.id.ticket_list);
        // With no high-speed trains for 天津-北京, the list falls back to every train and says so in a
        // toast.
        assertEquals("没有搜索到相关高铁动车，默认显示所有车次", ShadowToast.getTextOfLatestToast());
        assertEquals("T110", train(list, 0));
    }

    @Test
    public void mxListFiltersByDepartureTimeAndOpensATrainsSeats() throws Exception {
        // This model value makes queryTrains start the MX list instead of the 12306 list.
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "MX4");
        Intent search = search("上海", "北京", days(1), false);
        assertEquals(T6TrainSelectActivityForMX.class.getName(), search.getComponent().getClassName());
        T6TrainSelectActivityForMX screen = Robolectric.buildActivity(T6TrainSelectActivityForMX.class, search).setup().get();
        ListView list = screen.findViewById(R.id.queryResult);
        await(() -> list.getAdapter().getCount() == 2);
        assertNotNull(screen.getActionBar());

        screen.findViewById(R.id.timeLayout).performClick();
        ((CheckBox) screen.timeOptionsContainer.getChildAt(3).findViewById(R.id.item_text)).setChecked(true);
        screen.findViewById(R.id.timeLayout).performClick();
        // The time layout opens and then closes the departure-time options; checking option 3 in
        // between leaves one train, D312.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("D312", train(list, 0));
        shadowOf(list).performItemClick(0);
        Intent seats = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainBookActivity.class.getName(), seats.getComponent().getClassName());
        assertEquals("D312", ((TrainModel) seats.getSerializableExtra("curTrain")).getTrainCode());
    }

    @Test
    public void listDropsTheDayBeforesTrainsWhenTheNextDaysSearchFails() throws Exception {
        T6TrainSelectActivity screen = trainList("上海", "北京", days(1), false);
        ListView list = screen.findViewById(R.id.ticket_list);
        assertEquals(3, list.getAdapter().getCount());

        // With the stub stopped, the next day's search fails.
        server.stop();
        screen.findViewById(R.id.home_bottom_train_selector_to_date_btm).performClick();
        await(() -> screen.findViewById(R.id.list_empty_layout).getVisibility() == android.view.View.VISIBLE);
        // The list must empty rather than keep the previous day's three trains; the adapter counts
        // footer views, so they are subtracted.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void mxListDropsTheDayBeforesTrainsWhenTheNextDaysSearchFails() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "MX4");
        T6TrainSelectActivityForMX screen = Robolectric.buildActivity(T6TrainSelectActivityForMX.class, search("上海", "北京", days(1), false)).setup().get();
        ListView list = screen.findViewById(R.id.queryResult);
        await(() -> list.getAdapter().getCount() == 2);

        server.stop();
        screen.findViewById(R.id.nextDayLayout).performClick();
        // The MX list shows its empty tip and drops both of the previous day's trains.
        await(() -> screen.findViewById(R.id.emptyResulttips).getVisibility() == android.view.View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void serverTrainListFiltersByDepartureTimeAndBooksThroughTheArkAccount() throws Exception {
        // Retargets the search intent at the older server-backed list, keeping the extras
        // queryTrains set.
        Intent search = search("济南西", "南京南", days(1), false).setClass(RuntimeEnvironment.getApplication(), TrainSelectActivity.class);
        TrainSelectActivity screen = Robolectric.buildActivity(TrainSelectActivity.class, search).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 2);
        // The server list for 济南西-南京南 holds two trains, G101 first.
        assertEquals("G101", train(list, 0));

        screen.findViewById(R.id.traintype_button).performClick();
        ((CheckBox) screen.seatTypeContainer.getChildAt(3).findViewById(R.id.item_filter_checkbox)).setChecked(true);
        screen.findViewById(R.id.traintype_button).performClick();
        // The train type button opens and closes the type filter; checking option 3 in between
        // leaves one train.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.weltarex.bus.ark.OrderInputActivity", book.getComponent().getClassName());
        // Tapping it opens the ark order form with the train number, seat name and departure
        // station as extras.
        assertEquals("D321", book.getStringExtra("trainNumber"));
        assertEquals("二等座", book.getStringExtra("seatName"));
        assertEquals("济南西", book.getStringExtra("fromStation"));
    }
}

/*
 * Drives the ark home screen under Robolectric against a stub backend started fresh for each test.
 * openHome follows the launcher's redirect to the home. Each test then taps home views and
 * inspects the intents the home starts, rather than running the screens those intents open.
 * pickCity plays the bus city chooser for real and feeds its result back into the home, so bus
 * searches can have both cities set. Assertions also read the route-history files the home writes
 * through FileHelper, and reopen the home to check what it restores.
 */
package com.weltarex.bus.ark;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static com.weltarex.bus.ark.ArkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.weltarex.bus.ark.bus.activity.BusCityChooseActivity;
import com.weltarex.bus.ark.bus.activity.BusSelectActivity;
import com.weltarex.bus.ark.bus.model.CityModel;
import com.weltarex.bus.ark.helper.FileHelper;
import com.weltarex.bus.ark.model.keep.OftenLineModel;
import com.weltarex.bus.ark.util.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import stubserver.BackendServer;

/** The ark's start and home: the launcher opens the home, whose train and bus searches open the train and bus lists. */
@RunWith(RobolectricTestRunner.class)
public class TrainQueryActivityTest {

    /**
     * Stub backend, started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home as the launcher opens it. */
    static TrainQueryActivity openHome() {
        // The launcher only forwards: it must finish at once, and the intent it started must name
        // the home.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launch.isFinishing());
        Intent home = shadowOf(launch).getNextStartedActivity();
        assertEquals(TrainQueryActivity.class.getName(), home.getComponent().getClassName());
        // The home is built from the launcher's own intent, so any extras the launcher set reach
        // it as they would on a device.
        return Robolectric.buildActivity(TrainQueryActivity.class, home).setup().get();
    }

    /** Picks the city named name in the bus city chooser the home opened, and hands the answer back. */
    private static void pickCity(TrainQueryActivity home, String name) {
        // getNextStartedActivity consumes the intent, so the tap that opens the chooser must come
        // right before this call.
        Intent opened = shadowOf(home).getNextStartedActivity();
        BusCityChooseActivity chooser = Robolectric.buildActivity(BusCityChooseActivity.class, opened).setup().get();
        ListView list = chooser.findViewById(R.id.city_city_list);
        // The chooser fills its list asynchronously; without this wait the loop below could see
        // zero rows and pick nothing.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Every row is scanned. If the name is absent, no row is clicked and the chooser's result
        // is handed back without a pick.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Header rows are CityModel too (the chooser test reads names such as "-B"), so the
            // cast holds on any row.
            if (name.equals(((CityModel) list.getAdapter().getItem(i)).getName())) {
                shadowOf(list).performItemClick(i);
            }
        }
        // The result code is forced to RESULT_OK rather than read from the chooser, so the home
        // handles the answer as it would after a real pick.
        shadowOf(home).receiveResult(opened, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    @Test
    public void launcherOpensTheHomeWhichAsksForItsShortcutOnce() {
        TrainQueryActivity home = openHome();
        // The shortcut request is expected to be the first broadcast the application sent.
        Intent shortcut = shadowOf(home.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(LaunchActivity.class.getName(), target.getComponent().getClassName());
        // Defaults on first open: departure 上海 and the date shown as 明天.
        assertEquals("上海", text(home, R.id.from_station_text));
        assertEquals("明天", text(home, R.id.train_depart_week));

        // A second home, built without the launcher's intent, must not ask for the shortcut again,
        // so the application's broadcast count stays at 1.
        Robolectric.buildActivity(TrainQueryActivity.class).setup();
        assertEquals(1, shadowOf(home.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void trainSearchOpensTheTrainListAndKeepsTheRoute() throws Exception {
        TrainQueryActivity home = openHome();
        // The train radio button moves the pager to page 1.
        home.findViewById(R.id.train_radiu_button).performClick();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.train_and_bus_pager)).getCurrentItem());
        // Swapping exchanges the two stations, making the route 北京 to 上海.
        home.findViewById(R.id.train_swap_layout).performClick();
        assertEquals("北京", text(home, R.id.from_station_text));
        // Turning this switch on is what reaches the list as isOnlySearchGDC true.
        home.findViewById(R.id.gdcSwitch).performClick();

        home.findViewById(R.id.search_train_btn).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        // The train list is named by its class name string.
        assertEquals("com.weltarex.bus.ark.T6TrainSelectActivity", list.getComponent().getClassName());
        assertEquals("北京", list.getStringExtra("fromStation"));
        assertEquals("上海", list.getStringExtra("toStation"));
        assertTrue(list.getBooleanExtra("isOnlySearchGDC", false));
        // The search also writes the route to the oftenLine history file, with the route just
        // searched expected at index 0.
        ArrayList<?> history = (ArrayList<?>) FileHelper.readObject(ARKApplication.filePath + "oftenLine");
        assertEquals("北京", ((OftenLineModel) history.get(0)).getFromStation());

        // A fresh home restores both the last route and the train page, showing that both outlive
        // the activity that set them.
        TrainQueryActivity again = Robolectric.buildActivity(TrainQueryActivity.class).setup().get();
        assertEquals("北京", text(again, R.id.from_station_text));
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.train_and_bus_pager)).getCurrentItem());
    }

    @Test
    public void busSearchTakesTheChosenCitiesToTheBusList() throws Exception {
        TrainQueryActivity home = openHome();
        // The bus arrival city starts as 北京 before any pick.
        assertEquals("北京", text(home, R.id.to_city_txt));
        home.findViewById(R.id.bus_from_layout).performClick();
        pickCity(home, "北京");
        assertEquals("北京", text(home, R.id.from_city_txt));
        // 北京's destinations aren't known yet: the arrival city has to be chosen again.
        assertEquals("", text(home, R.id.to_city_txt));
        home.findViewById(R.id.search_bus_btn).performClick();
        // With no arrival city the search starts nothing and only shows this toast.
        assertEquals("请选择到达城市", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.bus_to_layout).performClick();
        pickCity(home, "天津");
        assertEquals("天津", text(home, R.id.to_city_txt));
        home.findViewById(R.id.search_bus_btn).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(BusSelectActivity.class.getName(), opened.getComponent().getClassName());
        BusSelectActivity buses = Robolectric.buildActivity(BusSelectActivity.class, opened).setup().get();
        ListView list = buses.findViewById(R.id.bus_order_list);
        // Buses load asynchronously: wait for more than one row, then expect four.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(4, list.getAdapter().getCount());
        // Bus searches keep their own history file, busoftenLine, apart from the train routes.
        ArrayList<?> history = (ArrayList<?>) FileHelper.readObject(ARKApplication.filePath + "busoftenLine");
        assertEquals("天津", ((OftenLineModel) history.get(0)).getToStation());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Both Calendars are compared through toDateString, so only the day counts and the time of
        // day is ignored; the default date is tomorrow, matching 明天 on the home.
        assertEquals(StringUtils.toDateString(tomorrow), StringUtils.toDateString((Calendar) opened.getSerializableExtra("fromDate")));
    }
}

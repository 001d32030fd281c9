/*
 * Opens the bus city chooser under Robolectric with a fresh stub backend for each test, and reads
 * its list through the adapter. Without a from_city extra it lists departure cities from the local
 * bus_from_city table, with letter header rows mixed in among the cities. With from_city it lists
 * the server's arrival cities for that city and records a version on that city's row. Typing in
 * the search box filters the adapter, and tapping a row finishes the chooser with the picked
 * CityModel as its result.
 */
package com.weltarex.bus.ark.bus.activity;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weltarex.bus.ark.ArkTestSupport;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.bus.db.BusCityDao;
import com.weltarex.bus.ark.bus.model.CityModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import stubserver.BackendServer;

/** The ark bus city chooser: departure cities from the device, arrival cities fetched from the server and kept. */
@RunWith(RobolectricTestRunner.class)
public class BusCityChooseActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = ArkTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Header rows are CityModel too, named with a leading "-", so this works at any position.
     */
    private static String name(ListView list, int position) {
        return ((CityModel) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void departureCitiesAreGroupedByLetterAndSearchPicksOne() throws Exception {
        BusCityChooseActivity screen = Robolectric.buildActivity(BusCityChooseActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.city_city_list);
        await(() -> list.getAdapter() != null);
        // Seven rows, headers and cities counted together, with 北京 right after its "-B" header.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("-B", name(list, 0));
        assertEquals("北京", name(list, 1));

        ((EditText) screen.findViewById(R.id.city_search_text)).setText("苏");
        // The filter applies at once, leaving the single matching city and no header.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("苏州", ((CityModel) result.getSerializableExtra("obj")).getName());
        // isFromCity is true because no from_city extra was given, so the pick is a departure
        // city.
        assertTrue(result.getBooleanExtra("isFromCity", false));
    }

    @Test
    public void aFourCharacterSectionShortenedOnTheIndexBarIsScrolledTo() throws Exception {
        for (int i = 0; i < 20; i++) {
            // Rows are inserted straight into the device table before the screen opens, all under
            // the four-character group 热门城市.
            new BusCityDao().execSql("INSERT INTO bus_from_city VALUES (?, ?, ?, ?, ?, ?)",
                    new Object[]{"城" + i, "cheng" + i, "c" + i, "热门城市", 0, 0});
        }
        BusCityChooseActivity screen = Robolectric.buildActivity(BusCityChooseActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.city_city_list);
        await(() -> list.getAdapter() != null);
        // Idling the main looper lets the index bar lay out and get a height before it is touched.
        ShadowLooper.idleMainLooper();
        View bar = ((LinearLayout) screen.findViewById(R.id.letter_container)).getChildAt(0);
        // A touch one pixel above the bar's bottom edge lands on its last entry.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() - 1, 0));
        ShadowLooper.idleMainLooper();
        // The list must scroll so that the group's full-name header row is first visible, which
        // shows that the shortened label still maps to its section.
        assertEquals("-热门城市", name(list, list.getFirstVisiblePosition()));
    }

    @Test
    public void arrivalCitiesAreTheServersForTheDepartureCityAndAreKept() throws Exception {
        BusCityChooseActivity screen = Robolectric.buildActivity(BusCityChooseActivity.class,
                new Intent().putExtra("from_city", "北京")).setup().get();
        ListView list = screen.findViewById(R.id.city_city_list);
        await(() -> list.getAdapter() != null);
        // Four rows come from the server for 北京, with 石家庄 at position 1 and 天津 at position 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("石家庄", name(list, 1));
        assertEquals("天津", name(list, 3));
        // After the fetch, the 北京 departure row holds version 2, which marks its arrival cities as
        // kept on the device.
        assertEquals(2, new BusCityDao().queryInt("SELECT version FROM bus_from_city WHERE cityName = ?", new String[]{"北京"}).intValue());
    }
}

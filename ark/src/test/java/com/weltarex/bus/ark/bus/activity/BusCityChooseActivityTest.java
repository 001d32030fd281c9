package com.weltarex.bus.ark.bus.activity;

import static com.weltarex.bus.ark.ArkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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

    private static String name(ListView list, int position) {
        return ((CityModel) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void departureCitiesAreGroupedByLetterAndSearchPicksOne() throws Exception {
        BusCityChooseActivity screen = Robolectric.buildActivity(BusCityChooseActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.city_city_list);
        await(() -> list.getAdapter() != null);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("-B", name(list, 0));
        assertEquals("北京", name(list, 1));

        ((EditText) screen.findViewById(R.id.city_search_text)).setText("苏");
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("苏州", ((CityModel) result.getSerializableExtra("obj")).getName());
        assertTrue(result.getBooleanExtra("isFromCity", false));
    }

    @Test
    public void arrivalCitiesAreTheServersForTheDepartureCityAndAreKept() throws Exception {
        BusCityChooseActivity screen = Robolectric.buildActivity(BusCityChooseActivity.class,
                new Intent().putExtra("from_city", "北京")).setup().get();
        ListView list = screen.findViewById(R.id.city_city_list);
        await(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("石家庄", name(list, 1));
        assertEquals("天津", name(list, 3));
        assertEquals(2, new BusCityDao().queryInt("SELECT version FROM bus_from_city WHERE cityName = ?", new String[]{"北京"}).intValue());
    }
}

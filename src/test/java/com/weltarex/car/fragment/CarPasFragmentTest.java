/*
 * Tests the pick-up/drop-off fragment against a local stub backend that each test starts and
 * stops. The system property points API calls at that server, and it overrides the configured base
 * URL. Network replies come back asynchronously, so await polls a condition while running the main
 * looper's queued work. city() fetches a city's data through the same API call the page uses, and
 * the second test pushes that data into the pick-up container directly.
 */
package com.weltarex.car.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.weltarex.car.api.pas.CarPasApi;
import com.weltarex.car.model.AirportInfo;
import com.weltarex.car.model.PasCityData;
import com.weltarex.car.widget.CarMsgContainer;
import com.zt.base.config.ZTConfig;
import com.zt.base.model.ApiReturnValue;
import com.zt.ztcar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/** The pick-up / drop-off page: its settings from the car service, and the places chosen on it. */
@RunWith(RobolectricTestRunner.class)
public class CarPasFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(Store.seeded());
        // Port 0 lets the server pick a free port, and start returns the real one. The property
        // must be set before the fragment or any API object makes a request.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void tearDown() {
        // Each test seeds its own server, so the previous one has to be stopped before the next
        // test starts.
        server.stop();
    }

    /**
     * Checks up to 250 times, 20 ms apart, which is about five seconds. Idling the main looper
     * between checks lets callbacks posted to the main thread run. The final assert fails the test
     * if the condition never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static CarPasFragment showPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarPasFragment fragment = new CarPasFragment();
        // commitNow adds the fragment synchronously, so getView() is already non-null when this
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The city's places as the page's loadData fetches them (null for a city the service does not serve). */
    private static PasCityData city(String cityCode) throws InterruptedException {
        AtomicReference<ApiReturnValue<PasCityData>> value = new AtomicReference<>();
        // The reply may be delivered on another thread, so the callback stores it in an
        // AtomicReference and await waits until it is non-null.
        new CarPasApi().getCityData("", cityCode, value::set);
        await(() -> value.get() != null);
        return value.get().getReturnValue();
    }

    @Test
    public void showsTheNoticeOfItsKindAndTheAirportChosen() throws Exception {
        CarPasFragment fragment = showPage();
        View pick = fragment.getView().findViewById(R.id.pick_container);
        assertEquals(View.VISIBLE, pick.getVisibility());

        TextView notice = pick.findViewById(R.id.car_msg_notice);
        // The notice is filled only after the page's settings return from the service, so the
        // check waits for it to become visible.
        await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("用车须知", notice.getText().toString());

        AirportInfo airport = new AirportInfo();
        airport.code = "PKX";
        airport.name = "北京大兴国际机场";
        // Choosing an airport must write its name into the place field of the pick-up container.
        fragment.handleAirportSelected("", airport);
        assertEquals("北京大兴国际机场", ((TextView) pick.findViewById(R.id.car_msg_place)).getText().toString());
    }

    @Test
    public void aChangedCityShowsItsOwnAirport() throws Exception {
        CarMsgContainer pick = showPage().getView().findViewById(R.id.pick_container);
        TextView place = pick.findViewById(R.id.car_msg_place);
        pick.updateData(city("BJS"));
        assertEquals("北京首都国际机场", place.getText().toString());
        // The XMN update in between is not checked. Only the last city, SHA, must decide which
        // airport is shown, so an earlier city's airport must not persist.
        pick.updateData(city("XMN"));
        pick.updateData(city("SHA"));
        assertEquals("上海虹桥国际机场", place.getText().toString());
    }
}

package com.zt.train.activity;

import static org.junit.Assert.assertTrue;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.login.CodeSignIn;
import com.zt.base.model.Station;
import com.zt.base.utils.PubFun;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.train6.service.MonitorService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** Base of the train screens' tests: the backend stand-in runs for each test. */
public abstract class TrainScreenTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        CTLoginManager.getInstance().updateUserModel(null, false);
        // statics outlive a Robolectric test, whose clock starts again: the test before's tap is no double tap
        java.lang.reflect.Field lastClick = PubFun.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    @After
    public void stopServer() throws Exception {
        // calls still running answer after the test: their callbacks are dropped, so that no answer reaches the next test's screens
        java.lang.reflect.Field pending = ZTService.class.getDeclaredField("pending");
        pending.setAccessible(true);
        ((java.util.Map<?, ?>) pending.get(null)).clear();
        server.stop();
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
        CTLoginManager.getInstance().updateUserModel(null, false);
    }

    /** Runs the main looper until the condition holds (the backend answers on another thread). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** The trains the backend finds for the query. */
    protected static List<Train> trains(TrainQuery query) throws InterruptedException {
        List<Train> found = new ArrayList<>();
        MonitorService.getInstance().queryTrains(query, new ZTCallbackBase<List<Train>>() {
            @Override
            public void onSuccess(List<Train> trains) {
                found.addAll(trains);
            }
        });
        await(() -> !found.isEmpty());
        return found;
    }

    protected static Station station(String name, String code) {
        Station station = new Station();
        station.setName(name);
        station.setCode(code);
        return station;
    }

    /** Signs in the seed user U1001 with a verification code. */
    protected void signIn() throws InterruptedException {
        CodeSignIn.signIn(server.getStore(), "13800000001");
    }
}

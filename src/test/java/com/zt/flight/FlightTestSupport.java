package com.zt.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zt.base.config.ZTConfig;
import com.zt.base.login.CodeSignIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** The backend stand-in started for each flight test, waiting for answers, signing in. */
public abstract class FlightTestSupport {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    /** Statics outlive a Robolectric test: a tap of the test before must not count as this one's double tap. */
    @Before
    public void forgetLastClick() throws Exception {
        java.lang.reflect.Field lastClick = com.zt.base.utils.PubFun.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
        CTLoginManager.getInstance().updateUserModel(null, false);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The web page at the address (one the backend stand-in serves). */
    public static String page(String url) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Signs in the seed user of the mobile with the code the server sent. */
    protected void signIn(String mobile) throws Exception {
        CodeSignIn.signIn(server.getStore(), mobile);
    }
}

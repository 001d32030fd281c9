/*
 * Checks the stream and banner ad views against a stub backend that is started once for the whole
 * class. Every callback is appended to the events string, so a test compares one string to confirm
 * both which callbacks fired and their order. await() polls the main looper until something is
 * recorded, and tearDown restores the static ad settings that some tests change.
 */
package com.talsarel.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.talsarel.ads.R;
import com.talsarel.ads.config.AdConfigManager;
import com.talsarel.ads.data.AdData;
import com.talsarel.ads.util.AdConfig;
import com.zt.base.config.ZTConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;
import stubserver.Store;

/** The app's own banner and stream ad views: their ad sources in order, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    private static BackendServer server;
    private Activity activity;
    /**
     * Holds callback names in the order they fire, for example "receive:AD3present".
     */
    private final StringBuilder events = new StringBuilder();

    private final StreamAdListener listener = new StreamAdListener() {
        @Override public void onNoAd(String message) { events.append("noAd:").append(message); }
        // A null AdData is recorded with an empty id instead of throwing.
        @Override public void onAdReceive(AdData data) { events.append("receive:").append(data == null ? "" : data.adId); }
        @Override public void onAdPresent() { events.append("present"); }
        @Override public boolean onAdClicked(String url) { return true; }
    };

    /** The server runs before each test's Application starts, which sets the ad settings from its address. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared so later test classes do not pick up this server's address.
        System.clearProperty(ZTConfig.API_BASE_URL_PROPERTY);
        server.stop();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // These statics outlive a test, so they are restored to the values the other tests expect.
        AdConfig.gdtAppId = "";
        AdConfigManager.getInstance().adEnabled = true;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 polls of 20 ms gives about 5 s before the assert fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void streamAdShowsTheServersTextAd() throws Exception {
        StreamAdView view = new StreamAdView(activity, "home_stream");
        view.setAdListener(listener);
        activity.setContentView(view);
        view.loadAd();
        await(() -> events.length() > 0);
        // The server's ad id is recorded, and its title is bound into the view's stream_title
        // field.
        assertEquals("receive:AD1", events.toString());
        assertEquals("暑期出行，车票低至五折", ((TextView) view.findViewById(R.id.stream_title)).getText().toString());
    }

    @Test
    public void streamAdWithoutFillIsNoAd() throws Exception {
        // This slot is expected to have no ad on the server, which yields the "No Ad." message.
        StreamAdView view = new StreamAdView(activity, "home_empty");
        view.setAdListener(listener);
        view.loadAd();
        await(() -> events.length() > 0);
        assertEquals("noAd:No Ad.", events.toString());
    }

    @Test
    public void bannerFallsBackToTheAdNetworkWhenTheServerHasNoAd() throws Exception {
        AdConfig.gdtAppId = "GDT1";
        // The message is checked with startsWith because only its start, which names placement
        // POS1, is fixed.
        BannerAdView view = new BannerAdView(activity, "no_such_slot", "POS1", "");
        view.setAdListener(new BannerCallbackAdapter());
        view.loadAd();
        await(() -> events.length() > 0);
        assertTrue(events.toString(), events.toString().startsWith("noAd:no ad for placement POS1"));
    }

    @Test
    public void closedAdsAreNeverRequested() throws Exception {
        // With ads disabled the view reports "AD closed." through onNoAd.
        AdConfigManager.getInstance().adEnabled = false;
        BannerAdView view = new BannerAdView(activity, "home_stream");
        view.setAdListener(new BannerCallbackAdapter());
        view.loadAd();
        await(() -> events.length() > 0);
        assertEquals("noAd:AD closed.", events.toString());
    }

    @Test
    public void bannerTellsItsOwnImageCameIntoSight() {
        BannerAdView view = new BannerAdView(activity, "home_banner");
        view.setAdListener(new BannerCallbackAdapter());
        // adData is set by hand, so the image path is tested without a server request.
        view.adData = new AdData();
        view.adData.adId = "AD3";
        activity.setContentView(view);
        // Delivering a 64×10 bitmap straight to the image handler stands in for a finished image
        // download.
        new ImageLoadHandler(new AdRequestHandler(view, 3)).onLoaded(Bitmap.createBitmap(64, 10, Bitmap.Config.ARGB_8888));
        // Idling for one second also runs any tasks posted with a delay up to that time, which
        // lets the present callback arrive after receive.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("receive:AD3present", events.toString());
    }

    /**
     * Forwards banner callbacks to the shared listener, so banner tests record into the same
     * events string; only the close callback appends its own text.
     */
    private class BannerCallbackAdapter implements BannerCallback {
        @Override public void onADClosed() { events.append("closed"); }
        @Override public void onNoAd(String message) { listener.onNoAd(message); }
        @Override public void onAdReceive(AdData data) { listener.onAdReceive(data); }
        @Override public void onAdPresent() { listener.onAdPresent(); }
        @Override public boolean onAdClicked(String url) { return true; }
    }
}

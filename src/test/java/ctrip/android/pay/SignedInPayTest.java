/*
 * Base for Robolectric tests of the pay services that run against an in-process backend. Before
 * each test, a backend server starts over a freshly seeded store, and the API base URL property
 * points at it. The mobile 13800000001 is then signed in through code sign-in. After each test,
 * the server stops and the login user model is cleared. Answer records a callback's outcome, and
 * await pumps the main looper until it has one.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertNotNull;

import com.zt.base.config.ZTConfig;
import com.zt.base.login.CodeSignIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.business.comm.SOTPClient;
import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** A signed-in user (U1001) and the backend stand-in, for tests of the pay services. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInPayTest {

    /**
     * Set anew in signIn before every test, so no two tests share a server or store.
     */
    BackendServer server;

    /** What a callback got: the response, or the error's message. */
    static class Answer<T> implements PaySOTPCallback<T> {
        /**
         * Stays null until either callback fires, and await waits on exactly that.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        @Override
        public void onSucceed(@NotNull T response) {
            got.set(response);
        }

        @Override
        public void onFailed(@Nullable SOTPClient.SOTPError error) {
            // A null error is stored as the text "failed", so await still sees a non-null answer
            // and returns it.
            got.set(error == null ? "failed" : error.errorInfo);
        }

        Object await() throws InterruptedException {
            return SignedInPayTest.await(got::get);
        }
    }

    /** Runs the main looper until value gives something (the backend answers on another thread); that. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds, before the assertion below fails. Each
        // round idles the main looper, so replies posted there get run.
        for (int i = 0; i < 500 && value.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no answer", value.get());
        return value.get();
    }

    @Before
    public void signIn() throws Exception {
        server = new BackendServer(Store.seeded());
        // The port returned by server.start goes into the base URL, so the app's requests reach
        // this test's server. This must happen before signing in, which uses that URL.
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        CodeSignIn.signIn(server.getStore(), "13800000001");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the signed-in user so the next test does not start already logged in.
        CTLoginManager.getInstance().updateUserModel(null, false);
    }
}

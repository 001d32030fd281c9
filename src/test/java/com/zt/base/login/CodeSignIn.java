package com.zt.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zt.base.login.callback.ZTLoginCallback;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.Store;

/** What the tests of signed-in screens share: a seeded user signs in with the code the backend stand-in sent. */
public final class CodeSignIn {

    private CodeSignIn() {
    }

    /** Signs in the user of the mobile with the SMS code the stand-in, holding store, sent to it. */
    public static void signIn(Store store, String mobile) throws InterruptedException {
        AtomicReference<Boolean> sent = new AtomicReference<>();
        ZTLoginManager.sendVerifyCode(null, mobile, true, (success, message) -> sent.set(success));
        await(() -> sent.get() != null);
        String code = store.first("verify_codes", c -> mobile.equals(c.getString("mobile"))).getString("code");
        AtomicReference<String> login = new AtomicReference<>();
        ZTLoginManager.login(mobile, code, new ZTLoginCallback() {
            @Override
            public void onSuccess() {
                login.set("ok");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                login.set(errorMessage);
            }
        });
        await(() -> login.get() != null);
        assertEquals("ok", login.get());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}

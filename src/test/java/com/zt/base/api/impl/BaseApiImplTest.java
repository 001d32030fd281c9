/*
 * Integration tests for login and the user API against a local stub backend started for each test.
 * The signed-in user is cleared before and after each test, so no login carries over. The first
 * test goes through sending a verification code, reading that code from the server's store,
 * logging in and fetching passengers. The second test checks that refusals and unknown service
 * methods pass the server's message through to the caller.
 */
package com.zt.base.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.config.ZTConfig;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.login.callback.ZTLoginCallback;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.PassengerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class BaseApiImplTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        // Starting signed out is what lets the second test expect the "请先登录" refusal.
        CTLoginManager.getInstance().updateUserModel(null, false);
    }

    @After
    public void stopServer() {
        server.stop();
        CTLoginManager.getInstance().updateUserModel(null, false);
    }

    /**
     * Checks up to 500 times, 10 ms apart, which is about five seconds, idling the main looper in
     * between. A null value means no result yet, so callbacks must always store something
     * non-null.
     */
    static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no result", result.get());
        return result.get();
    }

    @Test
    public void signedInUserGetsTheirPassengersOfTheAskedType() throws Exception {
        String mobile = "13800000001";
        AtomicReference<Boolean> sent = new AtomicReference<>();
        ZTLoginManager.sendVerifyCode(null, mobile, true, (success, message) -> sent.set(success));
        assertTrue(await(sent));
        // The code only exists on the server, so it is read from the stub store's verify_codes
        // table, matching the mobile number.
        String code = server.getStore().first("verify_codes", c -> mobile.equals(c.getString("mobile"))).getString("code");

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
        assertEquals("ok", await(login));
        // U1001 is the ID the seeded store gives this mobile number.
        assertEquals("U1001", CTLoginManager.getInstance().getUserID());

        AtomicReference<ApiReturnValue<ArrayList<PassengerModel>>> passengers = new AtomicReference<>();
        // The passenger-type filter "儿童票" must leave exactly one seeded passenger.
        new UserApiImpl().getCommonPassenger("儿童票", passengers::set);
        ApiReturnValue<ArrayList<PassengerModel>> value = await(passengers);
        // The server's message becomes the assert text if the call fails.
        assertTrue(value.getMessage(), value.isOk());
        assertEquals(1, value.getReturnValue().size());
        assertEquals("张小明", value.getReturnValue().get(0).getPassengerName());
    }

    @Test
    public void refusalsAndUnknownMethodsCarryTheServersMessage() throws Exception {
        AtomicReference<ApiReturnValue<ArrayList<PassengerModel>>> passengers = new AtomicReference<>();
        new UserApiImpl().getFlightCommonPassenger(passengers::set);
        ApiReturnValue<ArrayList<PassengerModel>> value = await(passengers);
        assertFalse(value.isOk());
        assertEquals("请先登录", value.getMessage());

        AtomicReference<TZError> error = new AtomicReference<>();
        // A service name with an empty method name reaches the server, which reports it as
        // "coupon/".
        ZTService.build("coupon", "").call(new ZTCallbackBase<JSONObject>() {
            @Override
            public void onError(TZError e) {
                error.set(e);
            }
        });
        assertEquals("unknown service method: coupon/", await(error).getMessage());
    }
}

/*
 * Tests ZTRequest against the stub backend using the unknown service code 19833. By default the
 * whole reply, including a failing code of -404, is mapped onto the response class. When the
 * request is configured to need a result code, the same reply must instead throw
 * ZTRequestException carrying that code and the server's message.
 */
package com.zt.base.core.api2.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zt.base.config.ZTConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

import kotlin.Unit;
import stubserver.BackendServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ZTRequestTest {

    /**
     * The public fields receive the code and message from the reply.
     */
    public static class Response implements Serializable {
        public int code;
        public String message;
    }

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void wholeReplyIsTheResponseUnlessTheRequestNeedsASuccessCode() throws Exception {
        // execute() runs synchronously on the test thread, so no waiting or looper idling is
        // needed.
        Response response = ZTRequest.build(19833, "", Response.class).addParams(new JSONObject()).handleHttpHeader().execute();
        assertEquals(-404, response.code);
        assertEquals("unknown service method: 19833/", response.message);

        try {
            // config takes a Kotlin lambda that returns Unit, which Java has to supply as
            // Unit.INSTANCE.
            ZTRequest.build(19833, "", Response.class).config(config -> {
                config.setNeedResultCode(true);
                return Unit.INSTANCE;
            }).execute();
            // This line is reached only if execute() returned without throwing.
            fail("a failed code must fail the request");
        } catch (ZTRequestException e) {
            assertEquals(-404, e.getCode());
            assertEquals("unknown service method: 19833/", e.getMessage());
        }
    }
}

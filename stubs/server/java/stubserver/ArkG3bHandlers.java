// Part of the backend stand-in: the ark server's picture of an order, which the order's detail saves to
// the album (GET /api/mobile/orderDetailImg.html?userName=&userPass=&orderNumber=). Drawing the order's
// page is not rebuilt: the picture is the order's number, its digits drawn the way CaptchaImage draws a
// code, for an order of the account (as arkOrder/getOrderDetail finds it); anything else answers 404.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;

final class ArkG3bHandlers {
    static final String ORDER_PICTURE = BackendServer.PATH + "/mobile/orderDetailImg.html";

    private ArkG3bHandlers() {
    }

    static void orderPicture(HttpExchange exchange, BackendServer server) throws IOException {
        JSONObject request = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        request.put("password", request.getString("userPass"));
        JSONObject reply = server.call("arkOrder", "getOrderDetail", request);
        byte[] out = reply.getIntValue("code") == Reply.OK
                ? CaptchaImage.png(reply.getJSONObject("data").getString("orderNumber").replaceAll("\\D", "")) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", out.length == 0 ? "text/plain; charset=utf-8" : "image/png");
        exchange.sendResponseHeaders(out.length == 0 ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}

package com.weltarex.bus.ark.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.weltarex.bus.ark.ARKApplication;
import com.weltarex.bus.ark.helper.TaskResult;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.OrderDetailModel;
import com.weltarex.bus.ark.model.OrderRequest;
import com.weltarex.bus.ark.model.ServiceModel2;
import com.weltarex.bus.ark.model.SubmitOrderRequest;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;
import com.weltarex.bus.ark.util.StringUtils;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The ark app's client of its server: a call's parameters are posted as a JSON object to
 * {@code <base URL>/<service>/<method>}, on the calling (background) thread, and the reply (code,
 * message, data; code 1 is success) is read as an ApiResult. Every body carries a "head" with the
 * signed-in account's name and password. The base URL is the setting api_base_url of
 * assets/ark_config.json; the system property ark.api_base_url overrides it. Its instances make the
 * order calls (service arkOrder, and arkPay for the payment notice), each with the account named.
 */
public class ApiClient {

    /**
     * Code of a call that got no reply (no connection, bad status, unreadable body): the tasks' code
     * for no network, apart from the server's -1 (a refusal, or an account opened for a mobile).
     */
    public static final int NETWORK_ERROR = TaskResult.NO_NETWORK;
    public static final String BASE_URL_PROPERTY = "ark.api_base_url";
    public static final String ORDER_SERVICE = "arkOrder";

    /** The server's base URL, ending in "/", that its pages are found under. */
    public final String baseUrl = getBaseUrl() + "/";

    /** The setting key's value: the system property ark.&lt;key&gt;, else assets/ark_config.json. */
    public static String getSetting(String key) {
        String value = System.getProperty("ark." + key);
        if (value != null) {
            return value;
        }
        try {
            return JSON.parseObject(StringUtils.readAsset("ark_config.json")).getString(key);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getBaseUrl() {
        return getSetting("api_base_url");
    }

    /** Posts params to service/method now and reads the reply as type; no reply fails with NETWORK_ERROR. */
    public static <T> ApiResult<T> post(String service, String method, JSONObject params, TypeReference<ApiResult<T>> type) {
        JSONObject body = params == null ? new JSONObject() : params;
        UserWeltarexModel user = ARKApplication.getInstance().getCurrentUser();
        body.put("head", new JSONObject().fluentPut("userName", user == null ? "" : user.getUserName())
                .fluentPut("password", user == null ? "" : user.getPassword()));
        try {
            return JSON.parseObject(postJson(getBaseUrl() + "/" + service + "/" + method, body.toJSONString())).toJavaObject(type);
        } catch (IOException | RuntimeException e) {
            ApiResult<T> failed = new ApiResult<>();
            failed.setCode(NETWORK_ERROR);
            failed.setMessage(e.getMessage());
            return failed;
        }
    }

    private static JSONObject account(String userName, String password) {
        return new JSONObject().fluentPut("userName", userName).fluentPut("password", password);
    }

    /** Books an order on the server; the data holds its orderNumber and, when no account was named, the userName and passWord it was booked under. */
    public ApiResult<HashMap<String, String>> submitOrder(SubmitOrderRequest request) {
        return post(ORDER_SERVICE, "submitOrder", (JSONObject) JSON.toJSON(request, new SerializeConfig(true)),
                new TypeReference<ApiResult<HashMap<String, String>>>() {
                });
    }

    /** Records an order booked at 12306 with the user's own account as the account's order; the data holds its orderNumber. */
    public ApiResult<HashMap<String, String>> submitOrder(OrderRequest request, String userName, String password) {
        JSONObject params = account(userName, password);
        params.put("order", JSON.toJSON(request, new SerializeConfig(true)));
        return post(ORDER_SERVICE, "submit12306Order", params, new TypeReference<ApiResult<HashMap<String, String>>>() {
        });
    }

    public ApiResult<OrderDetailModel> getOrderDetail(String userName, String password, String orderNumber) throws JSONException {
        return post(ORDER_SERVICE, "getOrderDetail", account(userName, password).fluentPut("orderNumber", orderNumber),
                new TypeReference<ApiResult<OrderDetailModel>>() {
                });
    }

    /** Cancels the account's unpaid order, named by its number or its 12306 order number. */
    public ApiResult<String> cancelOrder(String userName, String password, String orderNumber) throws JSONException {
        return post(ORDER_SERVICE, "cancelOrder", account(userName, password).fluentPut("orderNumber", orderNumber),
                new TypeReference<ApiResult<String>>() {
                });
    }

    /** Whether the account's order may be cancelled; code -2 when the server does not hold it (cancel it at 12306 only). */
    public ApiResult<String> checkCancelOrder(String userName, String password, String orderNumber) {
        return post(ORDER_SERVICE, "checkCancelOrder", account(userName, password).fluentPut("orderNumber", orderNumber),
                new TypeReference<ApiResult<String>>() {
                });
    }

    /** Cancels the order of a 12306 order number at the server, once it is cancelled at 12306. */
    public ApiResult<String> cancelZLOrder(String userName, String password, String outerOrderNumber) throws JSONException {
        return cancelOrder(userName, password, outerOrderNumber);
    }

    public ApiResult<String> checkCancelZLOrder(String userName, String password, String outerOrderNumber) {
        return checkCancelOrder(userName, password, outerOrderNumber);
    }

    /** The services (insurances) the order form of a channel offers. */
    public ApiResult<ServiceModel2> getServiceList(String channel) {
        return post(ORDER_SERVICE, "getServiceList", new JSONObject().fluentPut("channel", channel),
                new TypeReference<ApiResult<ServiceModel2>>() {
                });
    }

    public ApiResult<ServiceModel2> loadServices(String channel) {
        return getServiceList(channel);
    }

    /** Tells the server what the payment gateway answered for a trade; the server records it. */
    public ApiResult<String> notifyAlipay(String tradeNo, String resultStatus, String result) {
        return post("arkPay", "notifyAlipay", new JSONObject().fluentPut("tradeNo", tradeNo)
                .fluentPut("resultStatus", resultStatus).fluentPut("result", result), new TypeReference<ApiResult<String>>() {
        });
    }

    /** Records at the server that a ticket (bill number) of a T6 order was refunded at 12306 for amount. */
    public ApiResult<String> returnTicket(String userName, String password, String orderId, String amount, String billNo) {
        return post(ORDER_SERVICE, "returnTicket", account(userName, password).fluentPut("orderId", orderId)
                .fluentPut("amount", amount).fluentPut("billNo", billNo), new TypeReference<ApiResult<String>>() {
        });
    }

    /** Whether a ticket (bill number) of a T6 order may be refunded. */
    public ApiResult<String> checkReturnTicket(String userName, String password, String orderId, String amount, String billNo) {
        return post(ORDER_SERVICE, "checkReturnTicket", account(userName, password).fluentPut("orderId", orderId)
                .fluentPut("amount", amount).fluentPut("billNo", billNo), new TypeReference<ApiResult<String>>() {
        });
    }

    /** Posts a JSON body to url and returns the reply body; an error status with a JSON body is returned too. */
    public static String postJson(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String reply = in == null ? "" : StringUtils.readText(in);
        if (status >= 400 && !reply.trim().startsWith("{")) {
            throw new IOException("HTTP " + status);
        }
        return reply;
    }
}

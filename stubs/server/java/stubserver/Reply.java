// Part of the backend stand-in: reply bodies. A reply carries code, message and data; code 1 is success.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public final class Reply {
    public static final int OK = 1;
    public static final int UNKNOWN_METHOD = -404;
    public static final int BAD_REQUEST = -400;
    public static final int SERVER_FAULT = -500;

    private Reply() {
    }

    public static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", OK);
        reply.put("resultCode", OK);
        reply.put("message", "");
        reply.put("data", data);
        return reply;
    }

    public static JSONObject error(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("resultCode", code);
        reply.put("message", message);
        reply.put("resultMessage", message);
        return reply;
    }

    /** Protocol faults get an HTTP error status; a handler's own refusal is a normal reply. */
    static int httpStatus(JSONObject reply) {
        switch (reply.getIntValue("code")) {
            case UNKNOWN_METHOD:
                return 404;
            case BAD_REQUEST:
                return 400;
            case SERVER_FAULT:
                return 500;
            default:
                return 200;
        }
    }
}

// Stand-in for the platform's SOTP client (its own binary service protocol): a request model is
// sent as JSON through the app's transport (ZTService) to service "sotp", method = the request's
// real service code, or its class name where it names none; the reply's data is parsed into the
// response class.
package ctrip.business.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;

import java.io.IOException;

import ctrip.business.CtripBusinessBean;

public class SOTPClient {

    public static final String SERVICE = "sotp";
    private static final SOTPClient INSTANCE = new SOTPClient();

    /** Why a request failed: the server's code and message, or no reply (code -1). */
    public static class SOTPError {
        public int errorCode;
        public String errorInfo;

        public SOTPError(int errorCode, String errorInfo) {
            this.errorCode = errorCode;
            this.errorInfo = errorInfo;
        }
    }

    /** Receives a request's response, or its error, on the main thread. */
    public interface SOTPCallback<T> {
        void onSuccess(T response);

        void onFailed(SOTPError error);
    }

    public static SOTPClient getInstance() {
        return INSTANCE;
    }

    /** The method a request model is posted to. */
    public static String methodOf(Object request) {
        String code = request instanceof CtripBusinessBean ? ((CtripBusinessBean) request).getRealServiceCode() : null;
        return TextUtils.isEmpty(code) ? request.getClass().getSimpleName() : code;
    }

    /**
     * Sends a request model; the callback gets its reply parsed into responseClass. Returns the
     * call's id (ZTService.breakCallback drops its callback).
     */
    public <T> long sendSOTPRequest(Object request, Class<T> responseClass, final SOTPCallback<T> callback) {
        return ZTService.build(SERVICE, methodOf(request)).addParams(JSON.toJSON(request)).call(new ZTCallbackBase<T>() {
            @Override
            public void onSuccess(T response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(TZError error) {
                callback.onFailed(new SOTPError(error.getCode(), error.getMessage()));
            }
        }, responseClass);
    }

    /** Sends a request model on the calling thread; a failed reply throws with its message. */
    @SuppressWarnings("unchecked")
    public <T> T sendNow(Object request, Class<T> responseClass) throws IOException {
        JSONObject reply = JSON.parseObject(ZTService.build(SERVICE, methodOf(request)).addParams(JSON.toJSON(request)).post());
        if (reply.getIntValue("code") != ZTService.SUCCESS) {
            throw new IOException(reply.getString("message"));
        }
        return (T) ZTService.convert(reply.get("data"), responseClass);
    }
}

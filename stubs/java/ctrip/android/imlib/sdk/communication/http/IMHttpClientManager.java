// Stand-in for the maker's IM SDK (imlib) HTTP client: posts an IM request model as JSON to the
// app's backend (<base URL>/<apiPath>, or apiPath itself when it is a full URL) through the app's
// transport, and parses the reply body into the response class.
package ctrip.android.imlib.sdk.communication.http;

import com.alibaba.fastjson.JSON;
import com.ixvefen.jsc.ZTService;
import com.zt.base.config.ZTConfig;

import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.utils.ThreadUtils;

public class IMHttpClientManager {

    private static final IMHttpClientManager instance = new IMHttpClientManager();

    public static IMHttpClientManager instance() {
        return instance;
    }

    public <T> void sendRequest(final IMHttpRequest request, final Class<T> responseClass,
                                final IMResultCallBack<T> callBack) {
        ThreadUtils.runOnNetwork(() -> {
            String path = request.apiPath();
            String url = path.startsWith("http") ? path : ZTConfig.getApiBaseUrl() + "/" + path;
            try {
                T response = JSON.parseObject(ZTService.postTo(url, JSON.toJSONString(request), null), responseClass);
                if (callBack != null) {
                    callBack.onResult(IMResultCallBack.ErrorCode.SUCCESS, response, null);
                }
            } catch (Exception e) {
                if (callBack != null) {
                    callBack.onResult(IMResultCallBack.ErrorCode.FAILED, null, e);
                }
            }
        });
    }
}

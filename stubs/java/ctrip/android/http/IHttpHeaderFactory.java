// Stand-in for the platform HTTP library's header source.
package ctrip.android.http;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IHttpHeaderFactory {
    JSONObject getFastJsonHead(Map<String, Object> params);

    Map<String, String> getHttpHeaders();
}

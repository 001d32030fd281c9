package com.weltarex.bus.ark.bus.b;

import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.bus.api.BusCityApi;
import com.weltarex.bus.ark.model.ApiResult;

/** The bus booking calls of the ark screens, on the calling (background) thread. */
public class BusOrderApi {

    /** Whether the signed-in user may book now; the message says why not. */
    public ApiResult<String> checkBook() {
        return ApiClient.post(BusCityApi.SERVICE, "checkBook", null, new TypeReference<ApiResult<String>>() {
        });
    }
}

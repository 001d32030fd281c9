package com.weltarex.bus.ark.bus.b;

import com.alibaba.fastjson.TypeReference;
import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.ark.bus.api.BusCityApi;
import com.weltarex.bus.ark.model.ApiResult;

/** The bus booking calls of the ark screens, on the calling (background) thread. */
public class BusOrderApi {

    /** Whether the signed-in user may book now; the message says why not. */
    public ApiResult<String> checkBook() {
        return BusCityApi.post(ZTService.build(BusCityApi.SERVICE, "checkBook"), new TypeReference<ApiResult<String>>() {
        });
    }
}

package com.weltarex.bus.ark.api;

import com.alibaba.fastjson.TypeReference;
import com.weltarex.bus.ark.model.ApiResult;

import java.util.HashMap;

/** Fetches the 12306 account (its user name, often an e-mail address, and password) bound to the signed-in ark account. */
public class PullEmailTask {

    /** The bound account as userName12306 and password12306; empty data when none is bound. */
    public ApiResult<HashMap<String, String>> pullEmailUser() {
        return ApiClient.post("arkUser", "getAccount12306", null, new TypeReference<ApiResult<HashMap<String, String>>>() {
        });
    }
}

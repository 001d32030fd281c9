package com.weltarex.bus.ark.query;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.JSONObject;
import com.weltarex.bus.ark.api.ApiClient;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

/** The account calls of the ark app, on the calling (background) thread. */
public class UserApi {

    /** Changes the account's password; the reply is the account as the server now keeps it. */
    public ApiResult<UserWeltarexModel> changePassword(String userName, String oldPassword, String newPassword) {
        return ApiClient.post("arkUser", "changePassword", new JSONObject().fluentPut("userName", userName)
                .fluentPut("oldPassword", oldPassword).fluentPut("newPassword", newPassword),
                new TypeReference<ApiResult<UserWeltarexModel>>() {
                });
    }
}

package com.weltarex.bus.ark.query;

import com.alibaba.fastjson.TypeReference;
import com.ixvefen.jsc.ZTService;
import com.weltarex.bus.ark.bus.api.BusCityApi;
import com.weltarex.bus.ark.model.ApiResult;
import com.weltarex.bus.ark.model.keep.UserWeltarexModel;

/** The account calls of the ark app, on the calling (background) thread. */
public class UserApi {

    /** Changes the account's password; the reply is the account as the server now keeps it. */
    public ApiResult<UserWeltarexModel> changePassword(String userName, String oldPassword, String newPassword) {
        return BusCityApi.post(ZTService.build("arkUser", "changePassword").addParam("userName", userName)
                .addParam("oldPassword", oldPassword).addParam("newPassword", newPassword),
                new TypeReference<ApiResult<UserWeltarexModel>>() {
                });
    }
}

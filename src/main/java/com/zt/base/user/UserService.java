package com.zt.base.user;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.base.model.finance.UserFinanceInfo;

/**
 * Requests about the signed-in user's account.
 */
public class UserService {
    private static final UserService instance = new UserService();

    public static UserService getInstance() {
        return instance;
    }

    /** The user's credit and wallet products (service "user", method "getUserFinanceInfo"). */
    public long getUserFinanceInfo(ServiceCallback<UserFinanceInfo> callback) {
        return ZTService.build("user", "getUserFinanceInfo").call(callback);
    }
}

package com.zt.base.user;

import com.ixvefen.jsc.ZTService;
import com.zt.base.business.ServiceCallback;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallback;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.finance.UserFinanceInfo;
import com.zt.train.model.UserProductSummary;
import com.zt.train6.service.MonitorService;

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

    /** The user's coupons, speed points, grab vouchers and membership, as a UserProductSummary. */
    public long getUserProductSummary(final ZTCallback callback) {
        return MonitorService.getInstance().getUserProductSummary(new ZTCallbackBase<UserProductSummary>() {
            @Override
            public void onSuccess(UserProductSummary summary) {
                callback.onResult(true, summary, null);
            }

            @Override
            public void onError(TZError error) {
                callback.onResult(false, null, error == null ? null : error.getMessage());
            }
        });
    }
}

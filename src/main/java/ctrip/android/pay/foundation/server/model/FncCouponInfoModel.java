package ctrip.android.pay.foundation.server.model;

import ctrip.business.CtripBusinessBean;

/**
 * A coupon of the finance service that an installment trial counts in.
 */
public class FncCouponInfoModel extends CtripBusinessBean implements Cloneable {
    public String couponId = "";

    @Override
    public FncCouponInfoModel clone() {
        return (FncCouponInfoModel) super.clone();
    }
}

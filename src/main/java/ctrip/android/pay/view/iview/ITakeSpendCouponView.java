package ctrip.android.pay.view.iview;

import android.view.View;

/** A take-spend view that shows the interest-free coupon offer and the recommended coupon. */
public interface ITakeSpendCouponView {
    View getFreeCouponView();

    void setFreeCoupon(String freeCouponTitle, String freeCouponStatement, String freeCouponRecommend, String freeCouponSize,
                       String freeCouponAssociate, View.OnClickListener freeCouponInterestListener,
                       View.OnClickListener recommendCouponClickListener, Boolean shouldHasRecommendCoupon);
}

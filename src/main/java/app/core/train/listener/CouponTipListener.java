/*
 * Records an event each time the coupon helper reports a tip.
 */
package app.core.train.listener;

import com.zt.base.model.coupon.CouponTip;
import com.zt.base.widget.coupon.CouponViewHelper;
import com.zt.train.fragment.HomeTrainQueryFragmentV1;

/** Counts the coupon tips the page shows. */
public class CouponTipListener implements CouponViewHelper.OnCouponTipListener {

    private final HomeTrainQueryFragmentV1 fragment;

    public CouponTipListener(HomeTrainQueryFragmentV1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCouponTip(CouponTip tip) {
        // A null tip means nothing is shown, so nothing is counted.
        if (tip != null) {
            fragment.addUmentEventWatch("HOME_coupon_tip");
        }
    }
}

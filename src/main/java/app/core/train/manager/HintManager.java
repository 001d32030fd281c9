package app.core.train.manager;

import com.zt.base.widget.coupon.CouponManager;
import com.zt.base.model.coupon.CouponTip;

/** The hints the train tab shows: the coupon tip of the train coupons. */
public class HintManager {

    /** The coupon type of the train tab's coupons. */
    static final int TRAIN_COUPON_TYPE = 100;

    private static final HintManager INSTANCE = new HintManager();

    public static HintManager getInstance() {
        return INSTANCE;
    }

    /** How many hints the train tab has. */
    public int getHintCount() {
        return getCouponHint() == null ? 0 : 1;
    }

    public CouponTip getCouponHint() {
        return CouponManager.getInstance().getCouponTip(TRAIN_COUPON_TYPE);
    }
}

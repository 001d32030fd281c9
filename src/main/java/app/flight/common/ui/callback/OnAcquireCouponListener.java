package app.flight.common.ui.callback;

/** The page's answer to taking the coupon offered. */
public interface OnAcquireCouponListener {
    void onAcquireCoupon();
}

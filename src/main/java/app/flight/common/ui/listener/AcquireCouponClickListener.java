/*
 * Handles a tap on the coupon offer: the optional callback runs first, and then the offer view is
 * hidden.
 */
package app.flight.common.ui.listener;

import android.view.View;

import app.flight.common.ui.callback.OnAcquireCouponListener;

/** Takes the coupon offered: the page gets it, the offer closes. */
public class AcquireCouponClickListener implements View.OnClickListener {

    private final View view;
    private final OnAcquireCouponListener listener;

    public AcquireCouponClickListener(View view, OnAcquireCouponListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, the tap only closes the offer.
        if (listener != null) {
            listener.onAcquireCoupon();
        }
        view.setVisibility(View.GONE);
    }
}

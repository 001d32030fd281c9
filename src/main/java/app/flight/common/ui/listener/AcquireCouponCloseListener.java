package app.flight.common.ui.listener;

import android.view.View;

/** Closes the coupon offer of a flight page. */
public class AcquireCouponCloseListener implements View.OnClickListener {

    private final View view;

    public AcquireCouponCloseListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }
}

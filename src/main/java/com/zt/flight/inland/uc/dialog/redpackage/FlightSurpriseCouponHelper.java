package com.zt.flight.inland.uc.dialog.redpackage;

import android.app.AlertDialog;
import android.content.Context;

import com.zt.flight.inland.model.FlightSurpriseCoupon;

/**
 * The dialog of a coupon offered on a flight list (of any type, on any page): its amount, to take
 * or leave. The coupon is the user's once the list has offered it, so taking it succeeds.
 */
public class FlightSurpriseCouponHelper {

    private final Context context;
    private FlightSurpriseCoupon coupon;
    private FlightRedPackageListener listener;

    public FlightSurpriseCouponHelper(Context context, int couponType, String fromPage) {
        this.context = context;
    }

    public void setCoupon(FlightSurpriseCoupon coupon) {
        this.coupon = coupon;
    }

    public void setListener(FlightRedPackageListener listener) {
        this.listener = listener;
    }

    /** cancelable: the dialog closes on a tap outside it. */
    public void show(boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(coupon.getCouponAmount() + "元优惠券")
                .setPositiveButton("领取", (d, which) -> listener.onReceiveResult(true, ""))
                .setNegativeButton("关闭", null).create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnDismissListener(d -> listener.onDialogClosed());
        dialog.show();
    }
}

package com.zt.base.widget.coupon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zt.base.model.coupon.CouponTip;

/** Shows a business's coupon tip (see {@link CouponManager}) in a page's tip view. */
public class CouponViewHelper {

    /** Told whether a tip is shown, e.g. to place other hints around it. */
    public interface OnCouponTipListener {
        void onCouponTip(CouponTip tip);
    }

    public static void showTabCouponTip(Activity activity, View tipView, int couponType) {
        showTabCouponTip(activity, tipView, couponType, null);
    }

    /** Shows the tip in the view, or hides the view when there is none; tells the listener either way. */
    public static void showTabCouponTip(Activity activity, View tipView, int couponType, OnCouponTipListener listener) {
        CouponTip tip = show(tipView, couponType);
        if (listener != null) {
            listener.onCouponTip(tip);
        }
    }

    public static void showCouponBanner(Context context, View bannerView, int couponType) {
        show(bannerView, couponType);
    }

    private static CouponTip show(View view, int couponType) {
        CouponTip tip = CouponManager.getInstance().getCouponTip(couponType);
        if (view == null) {
            return tip;
        }
        if (tip == null) {
            view.setVisibility(View.GONE);
        } else {
            if (view instanceof TextView) {
                ((TextView) view).setText(tip.getTag());
            }
            view.setVisibility(View.VISIBLE);
        }
        return tip;
    }
}

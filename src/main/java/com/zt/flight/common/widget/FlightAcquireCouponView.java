/*
 * Shows a coupon offer: setLayoutId inflates a layout into this view, then bindCoupon fills its
 * texts and icon by id and wires the acquire and close buttons. The constructors inflate nothing,
 * so setLayoutId must run before bindCoupon for the id lookups to find any children. Each method
 * first hands the call to a PatchDispatcher handler when one exists for its index, and then skips
 * its own body.
 */
package com.zt.flight.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zt.base.model.flight.FlightAcquireCoupon;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;

import app.patch.dispatch.PatchDispatcher;
import app.flight.common.ui.callback.OnAcquireCouponListener;
import app.flight.common.ui.listener.AcquireCouponClickListener;
import app.flight.common.ui.listener.AcquireCouponCloseListener;

/**
 * 领券
 */
public class FlightAcquireCouponView extends LinearLayout {

    /**
     * Fallback layout, used when setLayoutId is given zero or a negative id.
     */
    public int layoutId = R.layout.layout_flight_acquire_coupon_view;
    public LayoutInflater inflater;

    public FlightAcquireCouponView(Context context) {
        this(context, null);
    }

    public FlightAcquireCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    public void bindCoupon(FlightAcquireCoupon coupon, OnAcquireCouponListener couponListener) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2).dispatch(2, new Object[]{coupon, couponListener}, this);
            return;
        }

        AppViewUtil.setText(this, R.id.flight_acquire_coupon_text, coupon.getCouponText());
        AppViewUtil.setText(this, R.id.flight_acquire_coupon_button, coupon.getCouponButtonText());
        AppViewUtil.displayImage(this, R.id.flight_acquire_coupon_type_image,coupon.getVipIconUrl());

        // The click listener receives both this view and the caller's coupon callback.
        AppViewUtil.setClickListener(this, R.id.flight_acquire_coupon_button, new AcquireCouponClickListener(this, couponListener));

        AppViewUtil.setClickListener(this, R.id.flight_acquire_coupon_close_image,new AcquireCouponCloseListener(this));
    }

    public void setLayoutId(int layoutId) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).dispatch(1, new Object[]{layoutId}, this);
            return;
        }

        // Inflates with this view as root and attaches the result, so for example setLayoutId(0)
        // adds the default coupon layout as children.
        inflater.inflate(layoutId > 0 ? layoutId : this.layoutId, this);
    }
}

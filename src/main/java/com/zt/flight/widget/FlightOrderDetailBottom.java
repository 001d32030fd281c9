/*
 * Bottom payment bar for the order detail screen. setFlightOrderDetail hides the bar, then shows
 * it with the formatted amount only when the order's pay flag is set. Taps on the price area and
 * the pay button pass through this view's onClick to a BottomClickListener that the caller
 * registers and may leave unset.
 */
package com.zt.flight.widget;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zt.base.model.flight.FlightOrderDetailModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.flight.R;
import com.zt.flight.helper.CouponUtil;

/**
 * 订单详情页底栏
 */
public class FlightOrderDetailBottom extends FrameLayout implements View.OnClickListener {
    private BottomClickListener clickListener;
    private FlightOrderDetailModel orderDetail;

    /**
     * Callbacks for the bar's two tappable areas: the price area and the pay button.
     */
    public interface BottomClickListener {
        void onPriceClick();

        void onButtonClick();
    }

    public FlightOrderDetailBottom(@NonNull Context context) {
        this(context, null);
    }

    public FlightOrderDetailBottom(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlightOrderDetailBottom(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_flight_pay_bottom, this);
        // Registered once here, with this view handling both ids; onClick tells them apart by id.
        initClickListeners();
    }

    private void initClickListeners() {
        AppViewUtil.setClickListener(this, R.id.flight_pay_bottom_price_layout, this);
        AppViewUtil.setClickListener(this, R.id.flight_pay_bottom_button, this);
    }

    public void setBottomClickListener(BottomClickListener listener) {
        clickListener = listener;
    }

    private BottomClickListener getBottomClickListener() {
        return clickListener;
    }

    public void setFlightOrderDetail(FlightOrderDetailModel detail) {
        orderDetail = detail;
        // Hide first, so a null detail or an order without the pay flag leaves the bar hidden even
        // if an earlier order had shown it.
        setVisibility(GONE);
        if (orderDetail != null) {
            bindPrice();
        }
    }

    private void bindPrice() {
        // Rebook payments show the rebook total from the rebook pay info; other orders show the
        // order price. Both are formatted by CouponUtil.formatPrice.
        CharSequence sequence = orderDetail.isRebookPay() ? CouponUtil.formatPrice(getContext(), orderDetail.getRebookPayInfo().getRebookTotalPrice())
                : CouponUtil.formatPrice(getContext(), orderDetail.getOrderPrice());
        if (orderDetail.isPayFlag()) {
            setVisibility(VISIBLE);
            AppViewUtil.setText(this, R.id.flight_pay_bottom_total_price, sequence);
            AppViewUtil.setVisibility(this, R.id.flight_pay_bottom_price_layout, VISIBLE);
            AppViewUtil.setVisibility(this, R.id.flight_pay_bottom_button, VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int resId = view.getId();
        if (resId == R.id.flight_pay_bottom_price_layout) {
            // If no listener is set, the tap is ignored.
            if (getBottomClickListener() != null) {
                getBottomClickListener().onPriceClick();
            }
        } else if (resId == R.id.flight_pay_bottom_button) {
            if (getBottomClickListener() != null) {
                getBottomClickListener().onButtonClick();
            }
        }
    }
}

/*
 * Bottom bar inflated from a layout and hidden until an order is bound. setGlobalFlightOrderDetail
 * stores the order, shows the bar, prints the price after the currency sign and sets each button
 * from the order's cancel and pay flags. Clicks go to the listener with the stored order, and do
 * nothing until both the listener and an order are set.
 */
package global.zt.flight.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

import global.zt.flight.model.GlobalFlightOrderDetail;

/**
 * The bottom bar of an order's detail page: the order's price, cancel and pay while the order
 * allows them, otherwise the way back to the flight home.
 */
public class GlobalFlightOrderBottomView extends LinearLayout implements View.OnClickListener {

    public interface BottomClickListener {
        void onCancelClick(GlobalFlightOrderDetail orderDetail);

        void onPayClick(GlobalFlightOrderDetail orderDetail);

        void onHomeClick(GlobalFlightOrderDetail orderDetail);
    }

    private BottomClickListener bottomClickListener;
    private GlobalFlightOrderDetail order;

    public GlobalFlightOrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_global_flight_order_bottom, this, true);
        AppViewUtil.setClickListener(this, R.id.global_order_bottom_cancel, this);
        AppViewUtil.setClickListener(this, R.id.global_order_bottom_pay, this);
        AppViewUtil.setClickListener(this, R.id.global_order_bottom_home, this);
        // The bar stays GONE until setGlobalFlightOrderDetail makes it visible, so no empty price
        // is shown.
        setVisibility(GONE);
    }

    public void setBottomClickListener(BottomClickListener listener) {
        bottomClickListener = listener;
    }

    public void setGlobalFlightOrderDetail(GlobalFlightOrderDetail orderDetail) {
        order = orderDetail;
        setVisibility(VISIBLE);
        AppViewUtil.setText(this, R.id.global_order_bottom_price,
                getResources().getString(R.string.rmb) + PubFun.subZeroAndDot(orderDetail.getOrderPrice()));
        AppViewUtil.setVisibility(this, R.id.global_order_bottom_cancel, orderDetail.isCancelFlag() ? VISIBLE : GONE);
        AppViewUtil.setVisibility(this, R.id.global_order_bottom_pay, orderDetail.isPayFlag() ? VISIBLE : GONE);
        // Pay and home exclude each other: a payable order shows pay and hides home, and any other
        // order shows home. Cancel is set on its own, so a cancellable payable order shows both
        // cancel and pay.
        AppViewUtil.setVisibility(this, R.id.global_order_bottom_home, orderDetail.isPayFlag() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (bottomClickListener == null || order == null) {
            return;
        }
        if (v.getId() == R.id.global_order_bottom_cancel) {
            bottomClickListener.onCancelClick(order);
        } else if (v.getId() == R.id.global_order_bottom_pay) {
            bottomClickListener.onPayClick(order);
        } else {
            bottomClickListener.onHomeClick(order);
        }
    }
}

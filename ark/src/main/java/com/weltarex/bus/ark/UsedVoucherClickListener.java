/*
 * Each used voucher's view gets its own listener holding that voucher's order number; a tap opens
 * that order's detail screen.
 */
package com.weltarex.bus.ark;

import android.view.View;

import com.weltarex.bus.ark.helper.Navigator;
import com.weltarex.bus.ark.model.OrderModel2;

/** Tapping a used voucher opens the order it was spent on. */
class UsedVoucherClickListener implements View.OnClickListener {
    private final MyVoucherActivity activity;
    private final String orderNo;

    UsedVoucherClickListener(MyVoucherActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onClick(View v) {
        // Only the order number is set on the otherwise empty order model that is passed on.
        OrderModel2 order = new OrderModel2();
        order.setOrderNumber(orderNo);
        Navigator.openOrderDetail(activity, order, false, false);
    }
}

package com.zt.union.unpaid;

import android.content.Context;

import com.zt.common.R;

/** The unpaid-order page of the B style: one line. */
public class PaidOrderBViewMaker extends PaidOrderViewMaker {
    public PaidOrderBViewMaker(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_unpaid_order_b;
    }
}

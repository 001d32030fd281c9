/*
 * Builds the unpaid-order page exactly as the base maker does, changing only the item layout it
 * inflates.
 */
package com.zt.union.unpaid;

import android.content.Context;

import com.zt.common.R;

/** The unpaid-order page under the order-notice head. */
public class PaidOrderNoticeViewMaker extends PaidOrderViewMaker {
    public PaidOrderNoticeViewMaker(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_unpaid_order_notice;
    }
}

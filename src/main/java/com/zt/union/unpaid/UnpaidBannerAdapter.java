package com.zt.union.unpaid;

import com.zt.base.widget.banner.BannerAdapter;
import com.zt.base.widget.banner.ViewMaker;
import com.zt.union.unpaid.model.UnpaidOrder;

import java.util.List;

/** The pages of the unpaid-order banner, one per order. */
public class UnpaidBannerAdapter extends BannerAdapter<UnpaidOrder> {
    public UnpaidBannerAdapter(List<UnpaidOrder> orders, ViewMaker<UnpaidOrder> viewMaker) {
        super(orders, viewMaker);
    }
}

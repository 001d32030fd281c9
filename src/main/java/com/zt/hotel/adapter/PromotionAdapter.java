/*
 * Shows a hotel's promotions as a detail section, one row per promotion with its name and
 * description. Each row's value is the nightly price left after the reduction, or the reduction
 * itself when it is not below the listed price. The whole section hides when there are no
 * promotions.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelDetailCouponActModel;

import java.util.List;

/** A hotel's promotions, each with the price of a night it brings the listed price down to. */
public class PromotionAdapter extends HeaderAdapterBase<List<HotelDetailCouponActModel>> {

    /**
     * Starts at 0, so until it is set every row shows only the amount taken off.
     */
    private double realPrice;

    public PromotionAdapter(Context context) {
        super(context);
    }

    public void setActInfo(List<HotelDetailCouponActModel> actInfo) {
        setDetail(actInfo);
    }

    /** The price of a night the hotel was listed at. */
    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    @Override
    public int getGroupCount() {
        // No promotions, or a null list, gives zero groups, so the section leaves the merged list.
        return data == null || data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, context.getString(R.string.hotel_promotions), null, null);
        for (HotelDetailCouponActModel act : data) {
            // With a listed price of 300 and a reduction of 50, the row shows 250 through the
            // price-after string. A reduction of 300 or more shows the reduction through the
            // price-off string instead, so no price at or below zero is shown.
            String value = realPrice > act.getReducePrice()
                    ? context.getString(R.string.hotel_price_after, PubFun.subZeroAndDot(realPrice - act.getReducePrice()))
                    : context.getString(R.string.hotel_price_off, PubFun.subZeroAndDot(act.getReducePrice()));
            DetailSections.addRow(itemView, act.getActivityName(), act.getActivityDesc(), value);
        }
    }
}

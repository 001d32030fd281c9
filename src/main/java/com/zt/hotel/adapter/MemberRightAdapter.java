/*
 * Shows the user's membership card for the hotel's group as a detail section: the card name and
 * the saving it gives.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelVipCardModel;

/** What the user's membership card of the hotel's group saves on the rooms. */
public class MemberRightAdapter extends HeaderAdapterBase<HotelVipCardModel> {

    public MemberRightAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the card as the section's data; the next bind of the section shows it.
     */
    public void setMemberRightInfo(HotelVipCardModel memberRightInfo) {
        setDetail(memberRightInfo);
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        // Fills the shared section layout with the member-right title, the card name, and the
        // discount price in the saving string.
        DetailSections.bind(itemView, context.getString(R.string.hotel_member_right), data.getCardName(),
                context.getString(R.string.hotel_member_saving, PubFun.subZeroAndDot(data.getDiscountPrice())));
    }
}

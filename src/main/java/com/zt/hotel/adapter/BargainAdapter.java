/*
 * Shows a notice model as a detail-section card, with its title as the heading and its content as
 * the line below. The card never has rows, because DetailSections.bind clears them and none are
 * added.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.model.PublicNoticeModel;
import com.zt.hotel.R;

/** A hotel's special offer of the moment: its title and what it is. */
public class BargainAdapter extends HeaderAdapterBase<PublicNoticeModel> {

    public BargainAdapter(Context context) {
        super(context);
    }

    public void setBargainInfo(PublicNoticeModel bargainInfo) {
        setDetail(bargainInfo);
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, data.getTitle(), data.getContent(), null);
    }
}

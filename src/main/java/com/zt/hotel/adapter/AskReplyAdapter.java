/*
 * Fills one detail-section card from a hotel's question list. There is a group only when the list
 * has questions, so bindItem can read the list without null checks. The heading states the total
 * count, and at most SHOWN rows follow, each with a question as its title and the answer as its
 * note.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelAskReplyListModel;

/** Questions guests asked about a hotel: how many, and the first ones with their answers. */
public class AskReplyAdapter extends HeaderAdapterBase<HotelAskReplyListModel> {

    /**
     * Cap on the question rows that are bound. With five questions, only the first two show, while
     * the heading still gives the full total.
     */
    static final int SHOWN = 2;

    private String hotelId;

    public AskReplyAdapter(Context context) {
        super(context);
    }

    public void setAskReplyList(HotelAskReplyListModel list) {
        setDetail(list);
    }

    /** The hotel the questions are about. */
    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelId() {
        return hotelId;
    }

    @Override
    public int getGroupCount() {
        return data == null || PubFun.isEmpty(data.getAskReplyList()) ? 0 : 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        DetailSections.bind(itemView, context.getString(R.string.hotel_ask_reply, data.getTotalCount()), null, null);
        // The subList end is the smaller of SHOWN and the list size, so a single question gives
        // subList(0, 1) and never reads past the end.
        for (HotelAskReplyListModel.AskReply askReply : data.getAskReplyList().subList(0, Math.min(SHOWN, data.getAskReplyList().size()))) {
            DetailSections.addRow(itemView, askReply.getQuestion(), askReply.getAnswer(), null);
        }
    }
}

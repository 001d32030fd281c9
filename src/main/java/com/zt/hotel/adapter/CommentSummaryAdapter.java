/*
 * Binds a comment group to one detail-section card. It has a fixed heading, a line with the score
 * and comment count from the static info, and one row per tag that shows the tag's count as its
 * value.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.hotel.R;
import com.zt.hotel.model.HotelCommentGroupResultModel;
import com.zt.hotel.model.HotelCommentInfoModel;

/** What guests say of a hotel: its score, how many comments, and the words they use most. */
public class CommentSummaryAdapter extends HeaderAdapterBase<HotelCommentGroupResultModel> {

    public CommentSummaryAdapter(Context context) {
        super(context);
    }

    public void setCommentGroup(HotelCommentGroupResultModel group) {
        setDetail(group);
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_section;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        HotelCommentGroupResultModel.StaticInfo info = data.getHotelCommentStaticInfo();
        // Without static info the content line is null, which DetailSections hides, so the card
        // shows only its heading and the tag rows.
        DetailSections.bind(itemView, context.getString(R.string.hotel_comments), info == null ? null
                : context.getString(R.string.hotel_comment_score, info.getCommentScore(), info.getCommentCount()), null);
        // A null tag list adds no rows and is not an error.
        if (data.getTagList() != null) {
            for (HotelCommentInfoModel tag : data.getTagList()) {
                DetailSections.addRow(itemView, tag.getName(), null, String.valueOf(tag.getCount()));
            }
        }
    }
}

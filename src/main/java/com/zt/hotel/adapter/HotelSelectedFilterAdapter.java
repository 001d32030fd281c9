/*
 * Shows the room filters the user has chosen as a single row of chips above a group hotel's rooms.
 * The row appears only while the list is non-empty. A chip tap, or the clear button, hands each
 * affected filter to the remove listener. The row's empty note appears only when the linked room
 * adapter reports zero room groups.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelFilterItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The room filters chosen in a group hotel's detail: a tap on one, or "clear" on all, goes to the
 * remove listener; when no room has them it says so.
 */
public class HotelSelectedFilterAdapter extends HeaderAdapterBase<List<HotelFilterItemModel>> {

    /** A chosen filter dropped from its view. */
    public interface OnFilterRemoveListener {
        void onFilterRemove(View removedView, HotelFilterItemModel filter);
    }

    /**
     * Gets every removal, from a chip or from clear; with none set, taps do nothing.
     */
    private OnFilterRemoveListener removeListener;
    /**
     * Only its group count is read, at bind time, to decide whether the empty note shows; left
     * null, the note stays hidden.
     */
    private HotelRoomAdapter roomAdapter;

    public HotelSelectedFilterAdapter(Context context) {
        super(context);
    }

    public void setSelectedFilters(List<HotelFilterItemModel> filters) {
        setDetail(filters);
    }

    public void setOnFilterRemoveListener(OnFilterRemoveListener listener) {
        removeListener = listener;
    }

    public void setRoomAdapter(HotelRoomAdapter roomAdapter) {
        this.roomAdapter = roomAdapter;
    }

    @Override
    public int getGroupCount() {
        // No filters, or a null list, gives zero groups, so the whole row leaves the merged list;
        // otherwise it is a single row.
        return data == null || data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_filter_tags;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        // Visible only when a room adapter is linked and reports no groups.
        AppViewUtil.setVisibility(itemView, R.id.filter_tags_empty,
                roomAdapter != null && roomAdapter.getGroupCount() == 0 ? View.VISIBLE : View.GONE);
        ViewGroup tags = holder.findView(itemView, R.id.filter_tags);
        // The item view can be reused, so old chips are cleared before the current filters are
        // added again.
        tags.removeAllViews();
        for (final HotelFilterItemModel filter : data) {
            TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_hotel_filter_chip, tags, false);
            tag.setText(context.getString(R.string.hotel_filter_tag, filter.getName()));
            // Every chip here stands for a chosen filter, so each is drawn in the selected state.
            tag.setSelected(true);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(v, filter);
                }
            });
            tags.addView(tag);
        }
        AppViewUtil.setClickListener(itemView, R.id.filter_tags_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loops over a copy, so a listener that removes the filter from the list held here
                // does not break the iteration.
                for (HotelFilterItemModel filter : new ArrayList<>(data)) {
                    remove(v, filter);
                }
            }
        });
    }

    /**
     * For a chip tap the view is the chip; for clear, the same clear button is passed once per
     * filter.
     */
    void remove(View v, HotelFilterItemModel filter) {
        if (removeListener != null) {
            removeListener.onFilterRemove(v, filter);
        }
    }
}

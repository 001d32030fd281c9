package com.zt.hotel.adapter;

import android.content.Context;
import android.view.View;

import com.zt.hotel.R;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.model.HotelRoomDetailItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of a group hotel (the section of {@link RoomListAdapter}): the rate plans that have
 * every chosen room filter (its type|key among the plan's filter codes). A book button carries its
 * plan (tag tag_hotel_detail_book) and whether it was listed with the group's activity.
 */
public class HotelRoomAdapter extends RoomListAdapter {

    private final List<HotelFilterItemModel> selectedFilters = new ArrayList<>();
    private int groupId;

    public HotelRoomAdapter(Context context) {
        super(context, null);
    }

    public void setParentAdapter(HotelDetailAdapter parentAdapter) {
        setMergeAdapter(parentAdapter);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setSelectedFilters(List<HotelFilterItemModel> filters) {
        selectedFilters.clear();
        if (filters != null) {
            selectedFilters.addAll(filters);
        }
        refreshFilter();
    }

    @Override
    boolean isMatch(HotelRoomDetailItemModel plan) {
        for (HotelFilterItemModel filter : selectedFilters) {
            if (!plan.matchFilter(filter.getType() + "|" + filter.getKey())) {
                return false;
            }
        }
        return true;
    }

    public void setOnBookClickListener(final View.OnClickListener listener) {
        setOnRoomBookListener(new RoomItemClickListener() {
            @Override
            public void onRoomBook(View view, String code, Double sortPrice) {
                HotelRoomDetailItemModel plan = (HotelRoomDetailItemModel) view.getTag(TAG_ROOM);
                view.setTag(R.id.tag_hotel_detail_book, plan);
                view.setTag(R.id.tag_hotel_group_detail_item_is_activity, groupId > 0 && plan.getActivityType() != 0);
                listener.onClick(view);
            }
        });
    }
}

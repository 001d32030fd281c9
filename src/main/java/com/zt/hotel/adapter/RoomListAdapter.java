package com.zt.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.ImageLoader;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.filter.room.HotelRoomFilterRoot;
import com.zt.hotel.model.HotelRoomDetailItemModel;
import com.zt.hotel.model.HotelRoomModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rooms of a hotel for the stay: one group per room type (its facts and lowest price) whose
 * children are its rate plans meeting the chosen room filters, each with a book button. The
 * button carries its rate plan (tag TAG_ROOM) to the book listener, with the coupon that comes
 * with it and the price it was listed at.
 */
public class RoomListAdapter extends HeaderAdapterBase<HotelRoomModel> {

    /** The tag key of a book button: its rate plan. */
    public static final int TAG_ROOM = 538382873;
    /** The type of a list of rooms sold by the hour. */
    public static final int TYPE_HOUR_ROOM = 1;

    /** A tap on a book button. */
    public interface RoomItemClickListener {
        void onRoomBook(View view, String code, Double sortPrice);
    }

    private final HotelRoomFilterRoot filterRoot;
    private final List<List<HotelRoomDetailItemModel>> roomTypes = new ArrayList<>();
    private RoomItemClickListener bookListener;
    private ExpandableListView listView;
    private MergeAdapter mergeAdapter;
    private int roomListType;
    private String zoneIncentive;

    public RoomListAdapter(Context context, HotelRoomFilterRoot filterRoot) {
        super(context);
        this.filterRoot = filterRoot;
    }

    public void setOnRoomBookListener(RoomItemClickListener listener) {
        bookListener = listener;
    }

    /** The list that shows the rooms and the adapter they are part of: the first room type opens when rooms come. */
    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    public void setMergeAdapter(MergeAdapter mergeAdapter) {
        this.mergeAdapter = mergeAdapter;
    }

    public void setRoomListType(int roomListType) {
        this.roomListType = roomListType;
    }

    /** A line on what makes the hotel's area worth it, shown with the first room type. */
    public void setZoneIncentive(String zoneIncentive) {
        this.zoneIncentive = zoneIncentive;
    }

    public void setRoomModel(HotelRoomModel roomModel) {
        setDetail(roomModel);
        refreshFilter();
        if (listView != null && mergeAdapter != null && !roomTypes.isEmpty() && roomListType != TYPE_HOUR_ROOM) {
            final int group = mergeAdapter.getGroupPosition(this);
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (group < mergeAdapter.getGroupCount()) {
                        listView.expandGroup(group);
                    }
                }
            });
        }
    }

    /** Groups again the rate plans that meet the room filters chosen now. */
    public void refreshFilter() {
        roomTypes.clear();
        if (data == null || data.getRoomList() == null) {
            return;
        }
        Map<String, List<HotelRoomDetailItemModel>> byRoom = new LinkedHashMap<>();
        for (HotelRoomDetailItemModel plan : data.getRoomList()) {
            if (isMatch(plan)) {
                List<HotelRoomDetailItemModel> plans = byRoom.get(plan.getRoomId());
                if (plans == null) {
                    byRoom.put(plan.getRoomId(), plans = new ArrayList<>());
                }
                plans.add(plan);
            }
        }
        roomTypes.addAll(byRoom.values());
    }

    /** Whether the rate plan meets the room filters chosen now. */
    boolean isMatch(HotelRoomDetailItemModel plan) {
        return filterRoot == null || filterRoot.isMatch(plan);
    }

    @Override
    public int getGroupCount() {
        return roomTypes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return roomTypes.get(groupPosition).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             android.view.ViewGroup parent) {
        View view = getItemView(childPosition, 1, isLastChild, convertView, parent);
        bindPlan(view, roomTypes.get(groupPosition).get(childPosition));
        return view;
    }

    @Override
    public int getLayoutId(int section) {
        return section == 0 ? R.layout.item_hotel_room_type : R.layout.item_hotel_room_plan;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        if (section != 0) {
            return;
        }
        List<HotelRoomDetailItemModel> plans = roomTypes.get(position);
        HotelRoomDetailItemModel first = plans.get(0);
        double lowest = first.getRoomPrice();
        for (HotelRoomDetailItemModel plan : plans) {
            lowest = Math.min(lowest, plan.getRoomPrice());
        }
        AppViewUtil.setText(itemView, R.id.room_type_name, roomListType == TYPE_HOUR_ROOM
                ? context.getString(R.string.hotel_hour_room_name, first.getRoomName()) : first.getRoomName());
        AppViewUtil.setText(itemView, R.id.room_type_facts, TextUtils.join(" ", new String[]{nonNull(first.getBed()), nonNull(first.getArea())}));
        AppViewUtil.setText(itemView, R.id.room_type_price, context.getString(R.string.hotel_price_from, PubFun.subZeroAndDot(lowest)));
        DetailSections.show(itemView, R.id.room_type_incentive, position == 0 ? zoneIncentive : null);
        ImageLoader.getInstance(context).display((ImageView) holder.findView(itemView, R.id.room_type_image), first.getImageUrl());
    }

    private void bindPlan(View itemView, final HotelRoomDetailItemModel plan) {
        AppViewUtil.setText(itemView, R.id.room_plan_breakfast, plan.getBreakfast());
        AppViewUtil.setText(itemView, R.id.room_plan_pay, context.getString(plan.getPayType() == 2
                ? R.string.hotel_pay_at_hotel : R.string.hotel_pay_online));
        DetailSections.show(itemView, R.id.room_plan_cancel, plan.getCancelRemark());
        DetailSections.show(itemView, R.id.room_plan_tag, plan.getExcitationTag());
        AppViewUtil.setText(itemView, R.id.room_plan_price, context.getString(R.string.hotel_price, PubFun.subZeroAndDot(plan.getRoomPrice())));
        View book = itemView.findViewById(R.id.room_plan_book);
        book.setTag(TAG_ROOM, plan);
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookListener != null) {
                    bookListener.onRoomBook(v, plan.getPromotionCode(), plan.getRoomPrice());
                }
            }
        });
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}

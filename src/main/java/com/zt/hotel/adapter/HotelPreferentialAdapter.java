/*
 * Lists promotions in a ListView with two flags fixed at construction: showDetail lets rows show
 * their detail text, and showSelected lets them show the check mark of a selected promotion.
 * setData appends or, with refresh, replaces the list and then redraws; clear empties it. getView
 * reuses convertView or inflates item_hotel_preferential and sets every text and visibility on
 * each bind.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelPreferentialActivityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions an order can take: name, what it takes off, and optionally its detail and a mark
 * on the one chosen.
 */
public class HotelPreferentialAdapter extends BaseAdapter {

    private final Context context;
    private final boolean showSelected;
    private final boolean showDetail;
    private final List<HotelPreferentialActivityModel> activities = new ArrayList<>();

    public HotelPreferentialAdapter(Context context, boolean showSelected, boolean showDetail) {
        this.context = context;
        this.showSelected = showSelected;
        this.showDetail = showDetail;
    }

    /** Adds the promotions; refresh drops those shown before. */
    public void setData(List<HotelPreferentialActivityModel> list, boolean refresh) {
        if (refresh) {
            activities.clear();
        }
        if (list != null) {
            activities.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        activities.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_hotel_preferential, parent, false);
        HotelPreferentialActivityModel activity = activities.get(position);
        AppViewUtil.setText(row, R.id.preferential_item_name, activity.getActivityName());
        AppViewUtil.setText(row, R.id.preferential_item_price,
                context.getString(R.string.hotel_price_off, PubFun.subZeroAndDot(activity.getActivityPrice())));
        AppViewUtil.setText(row, R.id.preferential_item_detail, activity.getActivityDetail());
        // Visibility is set both ways on every bind because a recycled row may still show the
        // detail of the promotion bound before; with showDetail true and an empty detail, the
        // detail is hidden.
        AppViewUtil.setVisibility(row, R.id.preferential_item_detail,
                showDetail && !TextUtils.isEmpty(activity.getActivityDetail()) ? View.VISIBLE : View.GONE);
        // The mark follows the model's isSelected flag; this adapter never changes which promotion
        // is selected.
        AppViewUtil.setVisibility(row, R.id.preferential_item_check, showSelected && activity.isSelected() ? View.VISIBLE : View.GONE);
        return row;
    }
}

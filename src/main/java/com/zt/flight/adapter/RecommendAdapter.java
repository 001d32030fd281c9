/*
 * Fills the home page's recommend list from FlightRecommendItem rows, reading route and departure
 * day through each item's query model and the price from the item. setData keeps the given list
 * and sends no change notice, so the caller refreshes the view.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zt.base.model.flight.FlightQueryModel;
import com.zt.base.model.flight.FlightRecommendItem;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended routes of the flight home page: route, day and lowest price of each.
 */
public class RecommendAdapter extends BaseAdapter {

    private final Context context;
    private List<FlightRecommendItem> data = new ArrayList<>();

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FlightRecommendItem> data) {
        // Null becomes an empty list; any other list is kept by reference.
        this.data = data == null ? new ArrayList<FlightRecommendItem>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_flight_home_recommend, parent, false);
        FlightRecommendItem item = data.get(position);
        // Each item must carry a query model, since its fields are read without a null check.
        FlightQueryModel query = item.getQueryModel();
        // Stations are joined by " - " and the date is shown as month-day, e.g. "03-08"; the price
        // goes through PubFun.subZeroAndDot after a yuan sign.
        AppViewUtil.setText(view, R.id.recommend_route, query.getFromStation() + " - " + query.getToStation());
        AppViewUtil.setText(view, R.id.recommend_date, DateUtil.formatDate(query.getDepartDate(), "MM-dd"));
        AppViewUtil.setText(view, R.id.recommend_price, "¥" + PubFun.subZeroAndDot(item.getPrice()));
        return view;
    }
}

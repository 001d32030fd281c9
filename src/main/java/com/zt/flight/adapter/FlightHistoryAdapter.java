/*
 * Shows past flight searches in a list, one row per search. Each row gives the route as departure
 * and arrival city names and the days in MM-dd form; setData replaces the rows and renderItem
 * fills each one.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.BaseViewAdapter;
import com.zt.base.model.flight.FlightRearchHistoryModel;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.flight.R;

import java.util.ArrayList;
import java.util.List;

/** The flight searches made before: route and days. */
public class FlightHistoryAdapter extends BaseViewAdapter<FlightRearchHistoryModel> {

    public FlightHistoryAdapter(Context context) {
        super(context, null);
    }

    public void setData(List<FlightRearchHistoryModel> list) {
        // Copies the given list, so later changes to the caller's list leave the rows alone until
        // setData runs again.
        setMlist(list == null ? null : new ArrayList<>(list));
        notifyDataSetChanged();
    }

    @Override
    protected View renderItem(FlightRearchHistoryModel item, View convertView) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_flight_city, null);
        // A one-way search shows a single MM-dd day; when the return date is non-empty, the two
        // days are joined by " / ".
        String days = DateUtil.formatDate(item.getDepartDate(), "MM-dd");
        if (!TextUtils.isEmpty(item.getReturnDate())) {
            days += " / " + DateUtil.formatDate(item.getReturnDate(), "MM-dd");
        }
        AppViewUtil.setText(view, R.id.city_name, item.getDepartCityName() + " - " + item.getArriveCityName());
        AppViewUtil.setText(view, R.id.city_airport, days);
        return view;
    }
}

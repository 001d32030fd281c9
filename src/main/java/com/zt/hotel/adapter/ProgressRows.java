/*
 * Inflates and fills the rows shared by the order-progress and refund-progress lists. Each row has
 * a title, a time and an optional remark. The caller marks one row as the latest, and that row's
 * title and dot are drawn in the selected state.
 */
package com.zt.hotel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;

/**
 * A row of a progress list (an order's states, a refund's steps): title, time and note, the
 * latest step highlighted at the top.
 */
class ProgressRows {

    static RecyclerView.ViewHolder create(ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotel_progress, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the row.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    static void bind(RecyclerView.ViewHolder holder, boolean latest, String title, String time, String remark) {
        View row = holder.itemView;
        AppViewUtil.setText(row, R.id.hotel_progress_title, title);
        AppViewUtil.setText(row, R.id.hotel_progress_time, time);
        AppViewUtil.setText(row, R.id.hotel_progress_remark, remark);
        // A null or empty remark hides its view, so the row does not keep a blank line.
        AppViewUtil.setVisibility(row, R.id.hotel_progress_remark, remark == null || remark.isEmpty() ? View.GONE : View.VISIBLE);
        // The selected state on the title and the dot marks the latest step; it is cleared on rows
        // that are not the latest, which matters for reused rows.
        row.findViewById(R.id.hotel_progress_title).setSelected(latest);
        row.findViewById(R.id.hotel_progress_dot).setSelected(latest);
    }
}

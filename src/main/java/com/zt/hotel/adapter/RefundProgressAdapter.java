/*
 * Shows a refund's steps as a vertical progress list, one row per step, drawn by ProgressRows.
 * Only the row at position 0 is highlighted as the latest, so the caller must pass the steps
 * newest first.
 */
package com.zt.hotel.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.hotel.model.HotelRefundInfo;

import java.util.ArrayList;
import java.util.List;

/** The steps of a refund, the latest first. */
public class RefundProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A copy of the list given; it is only replaced through setData.
     */
    private final List<HotelRefundInfo> steps = new ArrayList<>();

    /**
     * A null list clears the rows.
     */
    public void setData(List<HotelRefundInfo> data) {
        steps.clear();
        if (data != null) {
            steps.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ProgressRows.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HotelRefundInfo step = steps.get(position);
        // Row 0 is marked as the latest, whatever the steps' times say.
        ProgressRows.bind(holder, position == 0, step.getRefundTitle(), step.getRefundTime(), step.getRefundRemark());
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }
}

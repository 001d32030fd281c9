/*
 * Shows an order's state changes as a vertical progress list, one row per state, all drawn by
 * ProgressRows. Only the row at position 0 is highlighted as the latest, so the caller must pass
 * the list newest first.
 */
package com.zt.hotel.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.hotel.model.HotelOrderStateModel;

import java.util.ArrayList;
import java.util.List;

/** The states an order went through, the latest first. */
public class OrderProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A copy of the list given; it is only replaced through setData.
     */
    private final List<HotelOrderStateModel> steps = new ArrayList<>();

    /**
     * A null list clears the rows.
     */
    public void setData(List<HotelOrderStateModel> data) {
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
        HotelOrderStateModel step = steps.get(position);
        // Row 0 is marked as the latest, whatever the states' times say.
        ProgressRows.bind(holder, position == 0, step.getTitle(), step.getTime(), step.getRemark());
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }
}

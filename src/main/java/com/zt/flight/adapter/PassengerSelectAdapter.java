/*
 * RecyclerView adapter showing saved passengers by name in single TextView rows, each marked
 * selected when the passenger is in the chosen list. Both lists are held by reference and never
 * changed here; a tap passes the row's current adapter position to the listener, and the caller
 * updates the chosen list and redraws.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.PassengerModel;
import com.zt.flight.R;
import com.zt.flight.adapter.listener.PassengerClickListener;

import java.util.ArrayList;
import java.util.List;

/** The saved passengers to pick from, by name; those chosen are marked. */
public class PassengerSelectAdapter extends RecyclerView.Adapter<PassengerSelectAdapter.NameHolder> {

    private final Context context;
    private final PassengerClickListener listener;
    private List<PassengerModel> passengers = new ArrayList<>();
    private List<PassengerModel> selected = new ArrayList<>();

    public PassengerSelectAdapter(Context context, PassengerClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** All the passengers offered, and the list of those chosen (kept, not copied). */
    public void setPassengers(List<PassengerModel> passengers, List<PassengerModel> selected) {
        this.passengers = passengers == null ? new ArrayList<PassengerModel>() : passengers;
        this.selected = selected == null ? new ArrayList<PassengerModel>() : selected;
        notifyDataSetChanged();
    }

    public PassengerModel getPassenger(int position) {
        return passengers.get(position);
    }

    @Override
    public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, since onBindViewHolder casts itemView to one.
        return new NameHolder(LayoutInflater.from(context).inflate(R.layout.list_item_flight_passenger_pick, parent, false));
    }

    @Override
    public void onBindViewHolder(final NameHolder holder, int position) {
        PassengerModel passenger = passengers.get(position);
        TextView name = (TextView) holder.itemView;
        name.setText(TextUtils.isEmpty(passenger.getPassengerName()) ? passenger.getEnglishName() : passenger.getPassengerName());
        // The selected state drives the row's look; contains means PassengerModel.equals decides
        // membership.
        name.setSelected(selected.contains(passenger));
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, not from the bind, so a row
                // moved since binding reports where it now is; a negative value means the row has
                // left the adapter, and the tap is dropped.
                if (listener != null && holder.getAdapterPosition() >= 0) {
                    listener.onPassengerClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    static class NameHolder extends RecyclerView.ViewHolder {
        NameHolder(View itemView) {
            super(itemView);
        }
    }
}

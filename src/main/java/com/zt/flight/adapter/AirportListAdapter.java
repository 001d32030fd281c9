/*
 * Shows every airport of a code-to-name map as a row, marked when its code is a key of a separate
 * chosen map. setData takes the entries and a copy of the chosen map; a row tap toggles its code
 * in that copy, redraws all rows and hands the listener a further copy, so taps never change a map
 * the caller passed.
 */
package com.zt.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.flight.R;
import com.zt.flight.adapter.listener.OnAirportSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The airports of the flights (code to name), each chosen or not; a tap chooses or drops one. */
public class AirportListAdapter extends RecyclerView.Adapter<AirportListAdapter.AirportHolder> {

    private final Context context;
    private final OnAirportSelectListener listener;
    /**
     * Order follows the HashMap's iteration order, which is unspecified, so rows need not appear
     * in insertion order.
     */
    private final List<Map.Entry<String, String>> airports = new ArrayList<>();
    /**
     * Keyed by airport code like the full map; a row is marked exactly when its code is a key
     * here.
     */
    private HashMap<String, String> selected = new HashMap<>();

    public AirportListAdapter(Context context, OnAirportSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(HashMap<String, String> all, HashMap<String, String> selected) {
        airports.clear();
        if (all != null) {
            airports.addAll(all.entrySet());
        }
        // Copied so toggling here leaves the caller's map untouched; null starts with nothing
        // chosen.
        this.selected = selected == null ? new HashMap<String, String>() : new HashMap<>(selected);
        notifyDataSetChanged();
    }

    @Override
    public AirportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AirportHolder(LayoutInflater.from(context).inflate(R.layout.item_flight_select_airport, parent, false));
    }

    @Override
    public void onBindViewHolder(AirportHolder holder, int position) {
        final Map.Entry<String, String> airport = airports.get(position);
        holder.name.setText(airport.getValue());
        holder.name.setSelected(selected.containsKey(airport.getKey()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns the name when the code was chosen, which drops it; a null return
                // means it wasn't chosen, so it is added. Tapping a row twice therefore restores
                // the original state.
                if (selected.remove(airport.getKey()) == null) {
                    selected.put(airport.getKey(), airport.getValue());
                }
                // Every row is redrawn because only the chosen set changed, not the item list.
                notifyDataSetChanged();
                // The listener receives a snapshot it may keep or change without affecting the
                // adapter.
                listener.onAirportSelected(new HashMap<>(selected));
            }
        });
    }

    @Override
    public int getItemCount() {
        return airports.size();
    }

    static class AirportHolder extends RecyclerView.ViewHolder {
        final TextView name;

        AirportHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_airport_name);
        }
    }
}

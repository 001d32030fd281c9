/*
 * Binds round-trip flights to rows, each showing the departure and arrival times, the first
 * segment's airline and flight number, and its price with any surplus over a base price. setData
 * replaces the flights, the base price and the selection together, and setSelectedFlight changes
 * only the selection; both redraw every row. A click hands the listener only the row's position.
 */
package com.zt.flight.inland.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.flight.R;
import com.zt.flight.inland.model.Flight;
import com.zt.flight.main.helper.FlightPriceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a round-trip list: times, airline and flight number, the trip's price and how much
 * it is above the price the list starts from. The chosen row is shown selected.
 */
public class FlightRoundListAdapter extends RecyclerView.Adapter<FlightRoundListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    /**
     * The adapter's own copy of the flights, filled only by setData.
     */
    private final List<Flight> flights = new ArrayList<>();
    private double basePrice;
    private Flight selectedFlight;

    public FlightRoundListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Copies the given flights into the adapter's own list, so later changes to the caller's list
     * reach the rows only when setData runs again; data must not be null, since addAll needs a
     * collection.
     */
    public void setData(List<Flight> data, double basePrice, Flight selected) {
        flights.clear();
        flights.addAll(data);
        this.basePrice = basePrice;
        this.selectedFlight = selected;
        notifyDataSetChanged();
    }

    public void setSelectedFlight(Flight flight) {
        selectedFlight = flight;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_flight_round_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Flight flight = flights.get(position);
        holder.time.setText(DateUtil.formatDate(flight.getDptTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm") + "-"
                + DateUtil.formatDate(flight.getArrTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        // Only the first segment is shown, so every flight needs at least one segment in a
        // non-null list.
        Flight.Sequence first = flight.getSequences().get(0);
        holder.flight.setText(first.airFullName + " " + first.flightNo);
        String price = FlightPriceHelper.formatPrice(context, flight.getApr());
        // The surplus appears only when a base price is set (positive) and this fare is above it.
        // With a base of 500 and an apr of 680, the row shows the formatted 680 plus " +180"; a
        // fare at or below 500 gets no surplus.
        if (basePrice > 0 && flight.getApr() > basePrice) {
            price += " +" + PubFun.subZeroAndDot(flight.getApr() - basePrice);
        }
        holder.price.setText(price);
        // Selection is compared by identity, so the selected flight must be the very object held
        // in the list.
        holder.itemView.setSelected(flight == selectedFlight);
        // The position is read when the click happens, so a row moved since binding reports where
        // it is now.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView flight;
        final TextView price;

        Holder(View view) {
            super(view);
            time = view.findViewById(R.id.flight_round_item_time);
            flight = view.findViewById(R.id.flight_round_item_flight);
            price = view.findViewById(R.id.flight_round_item_price);
        }
    }
}

/*
 * Adds a check to each passenger row: bindRow sets the box from whether the passenger is in the
 * selected list, and toggleItem flips that membership and updates the box at once without a full
 * refresh. The selected list is kept by reference, so each tap changes the caller's list.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.zt.base.model.Passenger;
import com.zt.base.widget.adapter.CommonViewHolder;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/** The passenger rows with a check each: a tap on a row checks or unchecks its passenger. */
public class SelectablePassengerAdapter extends PassengerAdapter3 {

    private ArrayList<Passenger> selectedPassengers = new ArrayList<>();

    public SelectablePassengerAdapter(Context context, List<Passenger> passengers, int layout) {
        super(context, passengers, layout);
    }

    /** The checked passengers: the adapter checks and unchecks in the list given. */
    public void setSelectedPassengers(ArrayList<Passenger> selectedPassengers) {
        // Null gives a fresh list that the caller does not hold.
        this.selectedPassengers = selectedPassengers == null ? new ArrayList<Passenger>() : selectedPassengers;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Passenger> selectedPassengers) {
        setSelectedPassengers(selectedPassengers);
    }

    public List<Passenger> getSelectedPassengers() {
        return selectedPassengers;
    }

    public void toggleItem(CommonViewHolder holder) {
        Passenger passenger = getItem(holder.getPosition());
        // remove returns false when the passenger is absent, so one call unchecks a checked
        // passenger and checks an unchecked one; membership follows Passenger's equals.
        if (!selectedPassengers.remove(passenger)) {
            selectedPassengers.add(passenger);
        }
        ((CheckBox) holder.getView(R.id.item_passenger_check)).setChecked(selectedPassengers.contains(passenger));
    }

    public void toggleSelected(CommonViewHolder holder) {
        toggleItem(holder);
    }

    @Override
    protected void bindRow(CommonViewHolder holder, Passenger passenger) {
        ((CheckBox) holder.getView(R.id.item_passenger_check)).setChecked(selectedPassengers.contains(passenger));
    }
}

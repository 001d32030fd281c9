/*
 * Keeps the shown passengers and a separate selected list. Every change to the selection redraws
 * the checkboxes and gives the callback the live selected list. setData rebuilds the selection
 * from the adapter's own passenger objects. toggle, reached by tapping a row, adds or removes one
 * passenger while enforcing maxCount. indexIn decides membership everywhere, so matching by
 * identity or by passenger ID applies both to incoming selections and to taps.
 */
package com.zt.train.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zt.base.model.PassengerModel;
import com.zt.base.uc.ToastView;
import com.zt.train.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The common passengers to pick for an order: a tap on a row checks or unchecks its passenger (at
 * most the given count), and the callback hears the new selection; the row's "more" button goes to
 * the item click listener. A passenger counts as selected by its passenger id.
 */
public class PassengerAdapter4 extends BaseAdapter {

    public interface PassengerSelectionCallback {
        void onSelectionChanged(ArrayList<PassengerModel> selected);
    }

    public interface PassengerItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Must not be null, because setData and toggle both call it.
     */
    private final PassengerSelectionCallback callback;
    private PassengerItemClickListener itemClickListener;
    private List<PassengerModel> passengers = new ArrayList<>();
    /**
     * getSelectedPassengers returns this list as it is and the callback receives it too, so
     * changes made to it from outside show on the next redraw.
     */
    private ArrayList<PassengerModel> selected = new ArrayList<>();
    /**
     * The cap that toggle checks. Lowering it in setData keeps the passengers already selected and
     * only blocks new picks.
     */
    private int maxCount = 5;

    public PassengerAdapter4(Context context, PassengerSelectionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setItemClickListener(PassengerItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The passengers shown, the checked ones (kept for those still listed), the most to check and the order type. */
    public void setData(List<PassengerModel> passengers, ArrayList<PassengerModel> selected, int maxCount, String orderType) {
        this.passengers = passengers == null ? new ArrayList<PassengerModel>() : passengers;
        this.maxCount = maxCount;
        // The selection is rebuilt in the order of the shown list and holds the shown objects, not
        // the caller's; a selected passenger missing from the list is dropped. Example: a selected
        // copy with ID "P1" selects the listed passenger whose ID is "P1".
        this.selected = new ArrayList<>();
        if (selected != null) {
            for (PassengerModel passenger : this.passengers) {
                if (indexIn(selected, passenger) >= 0) {
                    this.selected.add(passenger);
                }
            }
        }
        notifyDataSetChanged();
        // The callback fires even when the selection is unchanged.
        callback.onSelectionChanged(this.selected);
    }

    public void updateData(List<PassengerModel> passengers, ArrayList<PassengerModel> selected, int maxCount, String orderType) {
        setData(passengers, selected, maxCount, orderType);
    }

    public ArrayList<PassengerModel> getSelectedPassengers() {
        return selected;
    }

    static int indexIn(List<PassengerModel> list, PassengerModel passenger) {
        for (int i = 0; i < list.size(); i++) {
            PassengerModel other = list.get(i);
            // A passenger matches itself or any passenger with the same non-empty ID; a passenger
            // with an empty or null ID matches only itself.
            if (other == passenger || (!TextUtils.isEmpty(other.getPassengerID())
                    && other.getPassengerID().equals(passenger.getPassengerID()))) {
                return i;
            }
        }
        return -1;
    }

    void toggle(PassengerModel passenger) {
        int index = indexIn(selected, passenger);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= maxCount) {
            ToastView.showToast(String.format("最多只能选择%s位乘客", maxCount), context);
            return;
        } else {
            selected.add(passenger);
        }
        notifyDataSetChanged();
        callback.onSelectionChanged(selected);
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public PassengerModel getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_list_selectable_passenger, parent, false);
        final PassengerModel passenger = getItem(position);
        ((CheckBox) row.findViewById(R.id.item_passenger_check)).setChecked(indexIn(selected, passenger) >= 0);
        ((TextView) row.findViewById(R.id.item_passenger_name)).setText(passenger.getPassengerName() + "  " + passenger.getPassengerType());
        ((TextView) row.findViewById(R.id.item_passenger_id_no)).setText(passenger.getPassportType() + " " + passenger.getPassportCode());
        row.setOnClickListener(v -> toggle(passenger));
        row.findViewById(R.id.item_passenger_more).setOnClickListener(v -> {
            if (itemClickListener != null) {
                // Sends the position, not the passenger; when no listener is set, the tap does
                // nothing.
                itemClickListener.onItemClick(position);
            }
        });
        return row;
    }
}

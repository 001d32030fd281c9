/*
 * Lists the user's common passengers as check boxes for picking guests. A pick is stored by
 * passenger name, and an optional limit caps how many names can be picked. A refused pick shows
 * the limit tip as a toast. Every tap redraws the list from the stored names.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zt.base.model.PassengerModel;
import com.zt.base.uc.ToastView;
import com.zt.hotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's common passengers to pick guests from, by name: a tap picks or drops one; no more
 * than the limit can be picked (a limit below 1 sets none), the limit tip says so.
 */
public class PassengerSelectorAdapter extends BaseAdapter {

    private final Context context;
    private final List<PassengerModel> passengers = new ArrayList<>();
    /**
     * Holds names, not passengers, so two passengers with the same name are checked and unchecked
     * together.
     */
    private final List<String> selectedItems = new ArrayList<>();
    /**
     * Anything below 1, as in this default of -1, means no limit.
     */
    private int limit = -1;
    private String limitTip;

    public PassengerSelectorAdapter(Context context) {
        this.context = context;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLimitTip(String limitTip) {
        this.limitTip = limitTip;
    }

    /**
     * Copies the names without redrawing; the caller must refresh the list if it is already shown.
     */
    public void setSelectedItems(List<String> names) {
        selectedItems.clear();
        selectedItems.addAll(names);
    }

    /**
     * Returns the live list, so a caller that changes it also changes the picks.
     */
    public List<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Replaces the passengers but does not redraw the list.
     */
    public void setPassengers(List<PassengerModel> list) {
        passengers.clear();
        if (list != null) {
            passengers.addAll(list);
        }
    }

    /** Picks the name or drops it; false when it would go past the limit. */
    boolean toggle(String name) {
        // Dropping is tried first, so an already picked name can always be removed, even at the
        // limit. With a limit of 2 and two names picked, a third is refused while either picked
        // name is dropped.
        if (selectedItems.remove(name)) {
            return true;
        }
        if (limit > 0 && selectedItems.size() >= limit) {
            return false;
        }
        selectedItems.add(name);
        return true;
    }

    @Override
    public int getCount() {
        return passengers.size();
    }

    @Override
    public Object getItem(int position) {
        return passengers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = (CheckBox) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_hotel_passenger, parent, false));
        final String name = passengers.get(position).getPassengerName();
        row.setText(name);
        row.setChecked(selectedItems.contains(name));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows only for a refused pick with a non-empty tip.
                if (!toggle(name) && !TextUtils.isEmpty(limitTip)) {
                    ToastView.showToast(limitTip, context);
                }
                // Always redraws, so a box that checked itself on the tap is reset to the stored
                // picks after a refusal.
                notifyDataSetChanged();
            }
        });
        return row;
    }
}

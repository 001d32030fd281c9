/*
 * Lets the user pick special requests. Each request group is a row with its title and radio
 * buttons, one per option. All picks live in one flat list shared across the groups, matched with
 * equals. Choosing an option removes every option of that group from the list before adding the
 * new one, so each group keeps at most one pick. getSelectedItems reads the picks back, one per
 * group, in group order.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.model.HotelInputRequirementItemModel;
import com.zt.hotel.model.HotelInputRequirementModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of special requests of which one option is picked: each row is a group's title
 * with its options; picking one replaces the group's earlier pick in the selection.
 */
public class RequirementAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as given, not copied; the rows follow this list.
     */
    private final List<HotelInputRequirementModel> groups;
    /**
     * One flat list for all groups; membership is tested with equals, through contains and
     * removeAll.
     */
    private ArrayList<HotelInputRequirementItemModel> selectedItems = new ArrayList<>();

    public RequirementAdapter(Context context, List<HotelInputRequirementModel> groups) {
        this.context = context;
        this.groups = groups;
    }

    /** The picks, kept in the list given (items of other groups in it stay). */
    public void setSelectedItems(ArrayList<HotelInputRequirementItemModel> selectedItems) {
        // The reference is kept, not copied, so later picks write straight into the caller's list.
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    /** The pick of each group, in the order of the groups. */
    public List<HotelInputRequirementItemModel> getSelectedItems() {
        // Builds a fresh list in group order; an item in the selection that belongs to no group is
        // left out.
        List<HotelInputRequirementItemModel> picks = new ArrayList<>();
        for (HotelInputRequirementModel group : groups) {
            HotelInputRequirementItemModel pick = pickOf(group);
            if (pick != null) {
                picks.add(pick);
            }
        }
        return picks;
    }

    HotelInputRequirementItemModel pickOf(HotelInputRequirementModel group) {
        // Returns the first of the group's options, in option order, found in the selection, so if
        // several are present only the first counts; returns null when none is.
        for (HotelInputRequirementItemModel item : group.getSpecialList()) {
            if (selectedItems.contains(item)) {
                return item;
            }
        }
        return null;
    }

    void pick(HotelInputRequirementModel group, HotelInputRequirementItemModel item) {
        // With options A and B and a selection of [A, X], picking B leaves [X, B]; the other
        // groups' items are kept.
        selectedItems.removeAll(group.getSpecialList());
        selectedItems.add(item);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_hotel_requirement_group, parent, false);
        final HotelInputRequirementModel group = groups.get(position);
        AppViewUtil.setText(row, R.id.requirement_group_title, group.getTitle());
        RadioGroup options = row.findViewById(R.id.requirement_group_options);
        // Removed before the rebuild, so a reused row's old listener, bound to its previous group,
        // does not fire while the buttons are replaced and re-checked.
        options.setOnCheckedChangeListener(null);
        options.removeAllViews();
        HotelInputRequirementItemModel picked = pickOf(group);
        for (int i = 0; i < group.getSpecialList().size(); i++) {
            HotelInputRequirementItemModel item = group.getSpecialList().get(i);
            RadioButton button = new RadioButton(context);
            // RadioGroup checks buttons by id, so each new button needs its own unique id.
            button.setId(View.generateViewId());
            button.setText(item.getContext());
            // The tag carries the option to the change listener.
            button.setTag(item);
            options.addView(button);
            if (item.equals(picked)) {
                // Restores the group's current pick while no listener is attached, so this does
                // not count as a new pick.
                options.check(button.getId());
            }
        }
        options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                View checked = radioGroup.findViewById(checkedId);
                // When the lookup finds no view, as after a cleared check, nothing is picked.
                if (checked != null) {
                    pick(group, (HotelInputRequirementItemModel) checked.getTag());
                }
            }
        });
        return row;
    }
}

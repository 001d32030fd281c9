/*
 * Chains several section adapters into the single expandable list of a hotel's detail. A global
 * group position is turned into a section plus its local position by walking the sections in order
 * and subtracting each one's group count. Every call is then passed to that section. The section's
 * index doubles as its view type, so recycled views only return to the same section.
 */
package com.zt.hotel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a hotel's detail: its sections one after the other, their groups numbered in
 * order. Sections are added before the list takes the adapter (their number sets the view types).
 */
public class MergeAdapter extends BaseExpandableListAdapter {

    /**
     * The order of this list is the display order, and each index is that section's view type.
     */
    private final List<HeaderAdapterBase<?>> adapters = new ArrayList<>();

    public void addAdapter(HeaderAdapterBase<?> adapter) {
        adapters.add(adapter);
        // Gives the section a reference back to this merged adapter.
        adapter.owner = this;
    }

    /** The list position of the first group of a section (where it would be while empty). */
    public int getGroupPosition(HeaderAdapterBase<?> adapter) {
        // Adds up the group counts of earlier sections; with counts 1, 0 and 2, the sections start
        // at 0, 1 and 1. A section that was never added gets the total count.
        int position = 0;
        for (HeaderAdapterBase<?> a : adapters) {
            if (a == adapter) {
                return position;
            }
            position += a.getGroupCount();
        }
        return position;
    }

    /** The index of the section of a group, and the group's position within it. */
    private int[] locate(int groupPosition) {
        // Walks the sections, subtracting their counts: with counts 1, 0 and 2, position 2 becomes
        // 1, stays 1 past the empty section, and lands as group 1 of section 2. Sections with zero
        // groups are passed over this way.
        int position = groupPosition;
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getGroupCount();
            if (position < count) {
                return new int[]{i, position};
            }
            position -= count;
        }
        // Only reached for a position at or beyond the total group count.
        throw new IndexOutOfBoundsException("no group " + groupPosition);
    }

    @Override
    public int getGroupCount() {
        int count = 0;
        for (HeaderAdapterBase<?> adapter : adapters) {
            count += adapter.getGroupCount();
        }
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int[] at = locate(groupPosition);
        return adapters.get(at[0]).getChildrenCount(at[1]);
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the section adapter itself, not a data item, for any group it owns.
        return adapters.get(locate(groupPosition)[0]);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Likewise the section adapter, whatever the child position.
        return adapters.get(locate(groupPosition)[0]);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change as sections grow or shrink, hence no stable ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // At least one type even with no sections; the count must not grow after the list has
        // taken the adapter.
        return Math.max(1, adapters.size());
    }

    @Override
    public int getGroupType(int groupPosition) {
        // The section index is the type, so a convertView handed back here was built by the same
        // section.
        return locate(groupPosition)[0];
    }

    @Override
    public int getChildTypeCount() {
        return Math.max(1, adapters.size());
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return locate(groupPosition)[0];
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int[] at = locate(groupPosition);
        // The section gets its own local group position, not the merged one.
        return adapters.get(at[0]).getGroupView(at[1], isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int[] at = locate(groupPosition);
        return adapters.get(at[0]).getChildView(at[1], childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child counts as selectable, in every section.
        return true;
    }
}

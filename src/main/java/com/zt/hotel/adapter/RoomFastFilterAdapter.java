/*
 * Shows the quick room filters above the rooms as chips, plus a button that opens or closes a
 * panel of every room filter, grouped. The panel is a view in the host Activity, found by
 * popupContainerId. Chips in both places toggle FilterNode selection in the shared filter root and
 * report through the refresh callback. A chip tap in the panel rebuilds the panel so it shows the
 * new state.
 */
package com.zt.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.filter.FilterGroup;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.filter.room.HotelRoomFilterRoot;
import com.zt.hotel.util.RefreshCallback;

import java.util.List;

/**
 * The quick room filters above the rooms (a tap chooses or drops one) and the button that opens
 * all room filters, by group, in the screen's panel (popupContainerId).
 */
public class RoomFastFilterAdapter extends HeaderAdapterBase<List<FilterNode>> {

    /**
     * The filter tree shared with the rest of the screen; chips change its nodes in place and
     * record the last one touched.
     */
    private final HotelRoomFilterRoot filterRoot;
    /**
     * Looked up in the host Activity on each use; it is not kept.
     */
    private final int popupContainerId;
    private RefreshCallback refreshCallback;

    public RoomFastFilterAdapter(Context context, HotelRoomFilterRoot filterRoot, int popupContainerId) {
        super(context);
        this.filterRoot = filterRoot;
        this.popupContainerId = popupContainerId;
    }

    public void setFilterNodes(List<FilterNode> nodes) {
        setDetail(nodes);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public int getGroupCount() {
        // Always exactly one row, even without nodes, so the button that opens all filters stays
        // visible.
        return 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_fast_filter;
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        ViewGroup chips = holder.findView(itemView, R.id.fast_filter_chips);
        // Cleared first, because the item view can be reused between binds.
        chips.removeAllViews();
        if (data != null) {
            for (FilterNode node : data) {
                // Nodes whose isShow is false are left out of the quick row.
                if (node.isShow()) {
                    chips.addView(chip(chips, node, false));
                }
            }
        }
        AppViewUtil.setClickListener(itemView, R.id.fast_filter_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup panel = panel();
                // The button toggles the panel: when it is visible it closes, with no callback.
                // Otherwise the panel is built, then the callback gets onFilterClick with true.
                if (panel != null && panel.getVisibility() == View.VISIBLE) {
                    closeFilterPopup();
                } else {
                    openFilterPopup();
                    if (refreshCallback != null) {
                        refreshCallback.onFilterClick(v, true);
                    }
                }
            }
        });
    }

    private TextView chip(ViewGroup parent, final FilterNode node, final boolean inPanel) {
        TextView chip = (TextView) LayoutInflater.from(context).inflate(R.layout.item_hotel_filter_chip, parent, false);
        chip.setText(node.getDisplayName());
        chip.setSelected(node.isSelected());
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the node's selection through requestSelect, then records it as the last
                // selected node on the root.
                node.requestSelect(!node.isSelected());
                filterRoot.setLastSelectNode(node);
                // Only panel chips rebuild the panel here; quick-row chips are left to the refresh
                // callback.
                if (inPanel) {
                    openFilterPopup();
                }
                if (refreshCallback != null) {
                    // The callback hears that the room filters changed, then gets onFilterClick
                    // with false for this chip.
                    refreshCallback.onRoomFilterChanged();
                    refreshCallback.onFilterClick(v, false);
                }
            }
        });
        return chip;
    }

    private ViewGroup panel() {
        // Null when the context is not an Activity; opening and closing then do nothing.
        return context instanceof Activity ? (ViewGroup) ((Activity) context).findViewById(popupContainerId) : null;
    }

    /** Shows every room filter, by group, in the panel. */
    void openFilterPopup() {
        ViewGroup panel = panel();
        if (panel == null) {
            return;
        }
        // Rebuilt from scratch each time, so each call reflects the current selection.
        panel.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (FilterNode group : filterRoot.getCommonRoomFilterGroup().getChildren(true)) {
            // Only FilterGroup children become rows; any other node at this level is skipped.
            if (!(group instanceof FilterGroup)) {
                continue;
            }
            View row = inflater.inflate(R.layout.item_hotel_detail_filter_tags, panel, false);
            // Reuses the chosen-filter row layout: its empty note becomes the group title, and its
            // clear button is hidden.
            TextView title = row.findViewById(R.id.filter_tags_empty);
            title.setText(group.getDisplayName());
            title.setVisibility(View.VISIBLE);
            row.findViewById(R.id.filter_tags_clear).setVisibility(View.GONE);
            ViewGroup chips = row.findViewById(R.id.filter_tags);
            for (FilterNode node : ((FilterGroup) group).getChildren(true)) {
                chips.addView(chip(chips, node, true));
            }
            panel.addView(row);
        }
        panel.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the panel; the built rows stay until the next time it opens.
     */
    public void closeFilterPopup() {
        ViewGroup panel = panel();
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }
}

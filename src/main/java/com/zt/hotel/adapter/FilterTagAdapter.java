/*
 * Shows the chosen room filters as a card of removable tags under the room lists. The card exists
 * only when the chosen list is not empty. Each bind rebuilds the tags and shows the empty notice
 * when neither room adapter has groups. Each tag deselects its own node, and the clear button
 * resets the whole filter root. Both paths end in changed, which asks the callback to refilter the
 * rooms and then reports a filter click.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.filter.room.HotelRoomFilterRoot;
import com.zt.hotel.util.RefreshCallback;

import java.util.List;

/**
 * The room filters chosen, under the rooms: a tap on one drops it, "clear" drops them all; when
 * no room meets them it says so.
 */
public class FilterTagAdapter extends HeaderAdapterBase<List<FilterNode>> {

    private final HotelRoomFilterRoot filterRoot;
    private RefreshCallback refreshCallback;
    /**
     * Both room adapters are optional; noRoomMatches counts a missing adapter as having no rooms.
     */
    private RoomListAdapter mainRoomAdapter;
    private RoomListAdapter secondaryRoomAdapter;

    public FilterTagAdapter(Context context, HotelRoomFilterRoot filterRoot) {
        super(context);
        this.filterRoot = filterRoot;
    }

    public void setSelectedNodes(List<FilterNode> nodes) {
        setDetail(nodes);
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setMainRoomAdapter(RoomListAdapter mainRoomAdapter) {
        this.mainRoomAdapter = mainRoomAdapter;
    }

    public void setSecondaryRoomAdapter(RoomListAdapter secondaryRoomAdapter) {
        this.secondaryRoomAdapter = secondaryRoomAdapter;
    }

    @Override
    public int getGroupCount() {
        return data == null || data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getLayoutId(int section) {
        return R.layout.item_hotel_detail_filter_tags;
    }

    /**
     * This is true only when both lists are empty or absent. For example, a main list with 0
     * groups and a secondary list with 3 groups gives false, so the notice stays hidden.
     */
    boolean noRoomMatches() {
        return (mainRoomAdapter == null || mainRoomAdapter.getGroupCount() == 0)
                && (secondaryRoomAdapter == null || secondaryRoomAdapter.getGroupCount() == 0);
    }

    @Override
    void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
        AppViewUtil.setVisibility(itemView, R.id.filter_tags_empty, noRoomMatches() ? View.VISIBLE : View.GONE);
        ViewGroup tags = holder.findView(itemView, R.id.filter_tags);
        // Tags are rebuilt on every bind, so the old chips are cleared first to avoid showing
        // duplicates.
        tags.removeAllViews();
        for (final FilterNode node : data) {
            TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_hotel_filter_chip, tags, false);
            tag.setText(context.getString(R.string.hotel_filter_tag, node.getDisplayName()));
            tag.setSelected(true);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The node is deselected in place, and the list held here is not edited. What
                    // the tags show changes only on a later bind.
                    node.requestSelect(false);
                    changed(v);
                }
            });
            tags.addView(tag);
        }
        AppViewUtil.setClickListener(itemView, R.id.filter_tags_clear, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterRoot.resetSelectedNode();
                changed(v);
            }
        });
    }

    void changed(View v) {
        // Without a callback nothing refreshes. The order matters: first the room filter change is
        // reported, then the filter click.
        if (refreshCallback != null) {
            refreshCallback.onRoomFilterChanged();
            refreshCallback.onFilterClick(v, false);
        }
    }
}

/*
 * Shows a list of filter nodes as chip views in a RecyclerView. setNodes copies the given list
 * into the adapter's own list and redraws. Each chip's selected state mirrors its node. A tap
 * flips the node through requestSelect, redraws every chip and then reports to the callback. The
 * node's data is passed as a city model when it is one, and as null otherwise.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.hotel.HotelCityModel;
import com.zt.hotel.R;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.util.FilterNodeCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter nodes of a group as chips; a tap chooses or drops a node and tells the callback. In
 * grid style each chip fills its cell.
 */
public class FilterNodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The adapter keeps its own copy, so later edits to the caller's list do not show until
     * setNodes runs again; a null list just empties it.
     */
    private final List<FilterNode> nodes = new ArrayList<>();
    private boolean gridStyle;
    private FilterNodeCallback nodeCallback;

    public FilterNodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * This is read only when holders are created, so it has to be set before the list is laid out.
     * Existing chips keep their old width.
     */
    public void setGridStyle(boolean gridStyle) {
        this.gridStyle = gridStyle;
    }

    public void setNodes(List<FilterNode> nodes) {
        this.nodes.clear();
        if (nodes != null) {
            this.nodes.addAll(nodes);
        }
        notifyDataSetChanged();
    }

    public void setNodeCallback(FilterNodeCallback nodeCallback) {
        this.nodeCallback = nodeCallback;
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = (TextView) LayoutInflater.from(context).inflate(R.layout.item_hotel_filter_chip, parent, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                gridStyle ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                chip.getLayoutParams().height);
        // The new params replace the inflated ones and would start with zero margins. The layout's
        // right margin is therefore reused as both the right and the bottom gap.
        int margin = ((ViewGroup.MarginLayoutParams) chip.getLayoutParams()).rightMargin;
        params.setMargins(0, 0, margin, margin);
        chip.setLayoutParams(params);
        return new RecyclerView.ViewHolder(chip) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterNode node = nodes.get(position);
        TextView chip = (TextView) holder.itemView;
        chip.setText(node.getDisplayName());
        chip.setSelected(node.isSelected());
        chip.setOnClickListener(v -> {
            node.requestSelect(!node.isSelected());
            // The whole list redraws, so every chip re-reads isSelected after the request, not
            // only the chip that was tapped.
            notifyDataSetChanged();
            if (nodeCallback != null) {
                nodeCallback.onNodeSelected(node.getData() instanceof HotelCityModel ? (HotelCityModel) node.getData() : null, node);
            }
        });
    }
}

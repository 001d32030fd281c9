/*
 * Shows hotel room filters as rows, each row a three-column grid of filter nodes filled by a
 * nested FilterNodeAdapter. When the first node is a leaf, the whole list collapses into one grid
 * row. A tap in any grid first tells the CityModelListener, with null, and then hands the node to
 * FilterUtils. setFilters and setOnFilterChangeListener let the grid mirror a list of chosen
 * filters, and section() wraps this adapter as a single row of a HeaderAdapterBase list.
 */
package com.zt.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zt.base.model.hotel.HotelCityModel;
import com.zt.base.uc.IcoView;
import com.zt.hotel.R;
import com.zt.hotel.filter.FilterGroup;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.model.HotelFilterItemModel;
import com.zt.hotel.uc.HotelTopFilterBarView;
import com.zt.hotel.util.CityModelListener;
import com.zt.hotel.util.FilterNodeCallback;
import com.zt.hotel.util.FilterUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelRoomFilterAdapter extends RecyclerView.Adapter<HotelRoomFilterAdapter.ViewHolder> {


    /**
     * Owned list: setNodes replaces its contents rather than keeping the caller's list.
     */
    private List<FilterNode> nodes = new ArrayList<>();
    private Context context;
    private CityModelListener filterListener;
    private LayoutInflater inflater;

    public HotelRoomFilterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (nodes.size() > 0 && nodes.get(0).isLeaf()) { // 首个节点为叶子节点时，所有节点合为一组展示
            return 1;
        }
        return nodes.size();
    }

    public void setNodes(List<FilterNode> nodes) {
        this.nodes.clear();
        if (null != nodes) {
            this.nodes.addAll(nodes);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hotel_room_filter, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // In the single-row case the position is 0, so this is the first node.
        FilterNode filterNode = nodes.get(position);
        // A group gets a title bar when it has a display name, plus a grid of all its children.
        // Any other node falls to the else branch, which shows the whole node list in one grid
        // with no title.
        if (filterNode instanceof FilterGroup) {
            FilterGroup group = null;
            group = (FilterGroup) filterNode;
            if (null != filterNode) {
                if (!TextUtils.isEmpty(filterNode.getDisplayName())) {
                    holder.groupLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setText(filterNode.getDisplayName());

                } else {
                    holder.groupLayout.setVisibility(View.GONE);
                }
                FilterNodeAdapter filterNodeAdapter = new FilterNodeAdapter(context);
                filterNodeAdapter.setGridStyle(true);
                // Three columns per grid row, in both branches.
                GridLayoutManager gridlayoutManager = new GridLayoutManager(context, 3);
                holder.nodeRecyclerView.setLayoutManager(gridlayoutManager);
                holder.nodeRecyclerView.setAdapter(filterNodeAdapter);
                filterNodeAdapter.setNodes(group.getAllChildren());
                filterNodeAdapter.setNodeCallback(new FilterNodeCallback() {

                    @Override
                    public void onNodeSelected(HotelCityModel data,
                                               FilterNode node) {
                        // The listener is told first, with a null city, then FilterUtils handles
                        // the node.
                        if (null != filterListener) {
                            filterListener.onCitySelected(null);
                        }
                        FilterUtils.handleFilterNodeClick(node, 6);
                    }
                });
            }
        } else {
            holder.groupLayout.setVisibility(View.GONE);
            FilterNodeAdapter filterAdapter = new FilterNodeAdapter(context);
            GridLayoutManager gridlayoutManager = new GridLayoutManager(context, 3);
            holder.nodeRecyclerView.setLayoutManager(gridlayoutManager);
            filterAdapter.setGridStyle(true);
            holder.nodeRecyclerView.setAdapter(filterAdapter);
            // 设置数据源
            filterAdapter.setNodes(
                    nodes);
            filterAdapter.setNodeCallback(new FilterNodeCallback() {
                @Override
                public void onNodeSelected(HotelCityModel data,
                                           FilterNode node) {
                    if (null != filterListener) {
                        filterListener.onCitySelected(null);
                    }
                    FilterUtils.handleFilterNodeClick(node, 6);
                }
            });
        }

    }

    public void setFilterListener(CityModelListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * The room filters of a group hotel's detail as one grid: the filters given are the chosen
     * ones, and one not in the grid yet joins it.
     */
    public void setFilters(List<HotelFilterItemModel> chosen) {
        List<FilterNode> leaves = new ArrayList<>();
        for (FilterNode node : nodes) {
            // Selection follows equals on the node data: a node is selected exactly when its
            // filter is in chosen, which must not be null.
            node.forceSelect(chosen.contains(node.getData()));
            leaves.add(node);
        }
        // Example: nodes showing A and B with chosen B and C leave A unselected and B selected,
        // and append C selected, giving A, B, C.
        for (HotelFilterItemModel filter : chosen) {
            // shows() checks the nodes as they were before this call, since setNodes runs only at
            // the end.
            if (!shows(filter)) {
                FilterNode node = new FilterNode();
                node.setDisplayName(filter.getName());
                // The character code is the filter's type and key joined by a bar.
                node.setCharacterCode(filter.getType() + "|" + filter.getKey());
                node.setData(filter);
                node.forceSelect(true);
                leaves.add(node);
            }
        }
        setNodes(leaves);
    }

    private boolean shows(HotelFilterItemModel filter) {
        for (FilterNode node : nodes) {
            if (filter.equals(node.getData())) {
                return true;
            }
        }
        return false;
    }

    /** A tap in the grid gives the listener the filters chosen now. */
    public void setOnFilterChangeListener(final HotelTopFilterBarView.OnFilterChangeListener listener) {
        // Replaces any listener set before. On each tap it gathers the data of every selected node
        // in list order, each cast to HotelFilterItemModel.
        setFilterListener(new CityModelListener() {
            @Override
            public void onCitySelected(HotelCityModel cityModel) {
                List<HotelFilterItemModel> chosen = new ArrayList<>();
                for (FilterNode node : nodes) {
                    if (node.isSelected()) {
                        chosen.add((HotelFilterItemModel) node.getData());
                    }
                }
                listener.onFilterChanged(chosen);
            }
        });
    }

    /** The grid as a row of a hotel's detail list, there while it has filters. */
    HeaderAdapterBase<Object> section() {
        return new HeaderAdapterBase<Object>(context) {
            @Override
            public int getGroupCount() {
                // Zero groups hides the section while there are no nodes.
                return nodes.isEmpty() ? 0 : 1;
            }

            @Override
            public int getLayoutId(int section) {
                return R.layout.item_hotel_group_detail_filters;
            }

            @Override
            void bindItem(int position, int section, View itemView, ViewHolder holder, boolean isLastChild) {
                RecyclerView grid = holder.findView(itemView, R.id.rv_group_detail_filters);
                // Attaches only on first bind or when the row's grid holds another adapter, so
                // rebinding keeps the grid's state.
                if (grid.getAdapter() != HotelRoomFilterAdapter.this) {
                    // A vertical list of this adapter's rows, each row holding its own grid.
                    grid.setLayoutManager(new LinearLayoutManager(context));
                    grid.setAdapter(HotelRoomFilterAdapter.this);
                }
            }
        };
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout groupLayout;
        TextView titleView;
        TextView expandTextView;
        IcoView arrowView;
        RecyclerView nodeRecyclerView;

        /**
         * Looks up the row's views once, when the holder is created.
         */
        public ViewHolder(View v) {
            super(v);
            groupLayout = (RelativeLayout) v.findViewById(R.id.filter_group_expand);
            titleView = (TextView) v.findViewById(R.id.filter_group_expand_title);
            expandTextView = (TextView) v.findViewById(R.id.filter_group_expand_txt);
            arrowView = (IcoView) v.findViewById(R.id.filter_group_expand_arrow);
            nodeRecyclerView = (RecyclerView) v.findViewById(R.id.filter_rv_node);
        }
    }


}

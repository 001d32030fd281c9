package com.zt.hotel.util;

import com.zt.hotel.filter.FilterGroup;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.filter.HotelCommonFilterItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ctrip.foundation.util.LogUtil;

/** Builds filter trees from the hotel service's filter items. */
public class FilterUtils {

    /** The type of the group that holds choices no node shown stands for. */
    public static final String INVISIBLE_GROUP = "Invisible_Filter_Group_Type";
    /** The filter type of a price range. */
    public static final String PRICE_TYPE = "15";

    public static FilterGroup createInvisibleGroup() {
        FilterGroup group = new FilterGroup();
        group.setType(INVISIBLE_GROUP);
        group.setIsShow(false);
        return group;
    }

    /** A node for a filter item: a group of its sub items when it has some, else a leaf; null without data. */
    public static FilterNode createFilterNode(HotelCommonFilterItem item) {
        if (item == null || item.data == null) {
            return null;
        }
        FilterNode node;
        if (item.subItems != null && !item.subItems.isEmpty()) {
            FilterGroup group = new FilterGroup();
            group.setType(item.data.type);
            group.setSingleChoice(item.operation != null && item.operation.isSingleChoice);
            addFilterNodes(group, item.subItems);
            node = group;
        } else {
            node = new FilterNode();
        }
        node.setCharacterCode(item.data.filterID);
        node.setDisplayName(item.data.title);
        node.setData(item);
        return node;
    }

    /** Adds a node (leaf or group) for each item. */
    public static void addFilterNodes(FilterGroup group, List<HotelCommonFilterItem> items) {
        if (items == null) {
            return;
        }
        for (HotelCommonFilterItem item : items) {
            FilterNode node = createFilterNode(item);
            if (node != null) {
                group.addNode(node);
            }
        }
    }

    /** Adds a leaf for each item, its own sub items left out. */
    public static void addFilterItems(FilterGroup group, List<HotelCommonFilterItem> items) {
        if (items == null) {
            return;
        }
        for (HotelCommonFilterItem item : items) {
            if (item != null && item.data != null) {
                FilterNode node = new FilterNode();
                node.setCharacterCode(item.data.filterID);
                node.setDisplayName(item.data.title);
                node.setData(item);
                group.addNode(node);
            }
        }
    }

    /** A new leaf with the code, name and data of the node. */
    public static FilterNode copyFilterNode(FilterNode node) {
        if (node == null) {
            return null;
        }
        FilterNode copy = new FilterNode();
        copy.setCharacterCode(node.getCharacterCode());
        copy.setDisplayName(node.getDisplayName());
        copy.setData(node.getData());
        return copy;
    }

    public static boolean isPriceFilterNode(FilterNode node) {
        return node != null && node.getData() instanceof HotelCommonFilterItem
                && ((HotelCommonFilterItem) node.getData()).data != null
                && PRICE_TYPE.equals(((HotelCommonFilterItem) node.getData()).data.type);
    }

    /** Reports a tap on a filter: its code, name and new state, and where it was (source). */
    public static void handleFilterNodeClick(FilterNode node, int source) {
        Map<String, Object> trace = new HashMap<>();
        trace.put("filterId", node.getCharacterCode());
        trace.put("title", node.getDisplayName());
        trace.put("selected", node.isSelected());
        trace.put("source", source);
        LogUtil.logTrace("hotel_filter_click", trace);
    }

    /** Drops every choice of the group; with save, that empty choice is kept as the group's saved state. */
    public static void resetFilterGroup(FilterGroup group, boolean save) {
        group.resetSelectedNode();
        if (save) {
            group.save();
        }
    }
}

/*
 * Serves as the root of the room filter tree. The constructor adds three children in order: the
 * common group, the fast group and an invisible group. The root also carries the context for the
 * room list: city, check-in and check-out dates, hotel type, a modify-order flag, the last
 * selected node and a set of disabled filter ids. Selections from a list page enter through
 * saveListFiltersToRoomFilter or updateSelectNodes, and any node not found in the tree is kept as
 * a selected copy in the invisible group. isMatch tests one room against every selected leaf. The
 * update methods rebuild the common and fast groups from server filter items.
 */
package com.zt.hotel.filter.room;

import com.zt.base.model.hotel.HotelCityModel;
import com.zt.hotel.constant.HotelConstants;
import com.zt.hotel.filter.FilterGroup;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.filter.FilterRoot;
import com.zt.hotel.filter.HotelCommonFilterItem;
import com.zt.hotel.model.HotelRoomDetailItemModel;
import com.zt.hotel.util.FilterUtils;

import ctrip.foundation.util.Cloner;
import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//          1-国内酒店
//          2-国际酒店
public class HotelRoomFilterRoot extends FilterRoot {

    private boolean mIsModifyOrder;
    /**
     * mHotelType stays at HOTEL_TYPE_IDLE until setHotelType is called, and in that state both
     * isInlanHotel and isOverseasHotel return false.
     */
    public static final int HOTEL_TYPE_IDLE      = -1;
    public static final int HOTEL_TYPE_INLAND    = 1;
    public static final int HOTEL_TYPE_OVERSEAS  = 2;

    private CommonRoomFilterGroup mCommonRoomFilterGroup;
    private RoomFastFilterGroup mRoomFastFilterGroup;

    private HotelCityModel mCityModel;

    private int mHotelType = HOTEL_TYPE_IDLE;

    private FilterGroup mInvisibleGroup;

    private String mCheckInDate;
    private String mCheckOutDate;
    /**
     * Static, so every root instance shares this one value.
     */
    public static int selectNights = 1;

    /**
     * Holds the ids of filters to disable. It is only ever replaced wholesale or cleared, never
     * edited one entry at a time.
     */
    private final Set<String> mDisableFilterIdSet = new HashSet<>();

    /**
     * Recorded by callers and read by CommonRoomFilterGroup to decide whether a new server request
     * is needed.
     */
    private FilterNode mLastSelectNode;


    public HotelRoomFilterRoot() {
        // The common group needs this root passed to its constructor, because it reads the root's
        // modify-order flag and last selected node.
        addCommonRoomFilterChild();
        addRoomFastFilterChild();
        addInvisibleFilterGroup();

    }


    public void clearDisableFilterIdSet(){
        mDisableFilterIdSet.clear();
    }

    public boolean isDisableNode(String filterId) {

        // An empty set, or a null or empty id, returns false without a lookup.
        if (mDisableFilterIdSet.isEmpty() || StringUtil.emptyOrNull(filterId)) {
            return false;
        }
        return mDisableFilterIdSet.contains(filterId);
    }

    public void setDisableFilterIdSet(ArrayList<String> disableIdSet) {
        // The set is cleared first, so passing null leaves no filter disabled.
        mDisableFilterIdSet.clear();
        if (disableIdSet == null) {
            return;
        }

        mDisableFilterIdSet.addAll(disableIdSet);
    }

    private void addInvisibleFilterGroup() {
        mInvisibleGroup = FilterUtils.createInvisibleGroup();
        addNode(mInvisibleGroup);
    }

    private void addRoomFastFilterChild() {
        mRoomFastFilterGroup = new RoomFastFilterGroup();
        addNode(mRoomFastFilterGroup);
    }


    private void addCommonRoomFilterChild() {
        mCommonRoomFilterGroup = new CommonRoomFilterGroup(this);
        addNode(mCommonRoomFilterGroup);
    }

    // Selects the existing node, or adds a selected copy to the invisible group.
    @Override
    public synchronized void addSelectNode(FilterNode tempNode) {

        if (tempNode == null) {
            return;
        }

        // If a matching node already exists in the tree, it is selected in place and nothing is
        // copied.
        FilterNode currentNode = this.findNode(tempNode, false);
        if (currentNode != null) {
            currentNode.requestSelect(true);
            return;
        }

        if (mInvisibleGroup == null) {
            return;
        }

        // A node from FilterUtils.copyFilterNode is inserted, not the given one. If the copy is
        // null, the method stops.
        FilterNode newNode = FilterUtils.copyFilterNode(tempNode);
        if (newNode == null) {
            return;
        }

        mInvisibleGroup.addNode(newNode);
        // The new node is selected before removeUnselectedInvisibleNode runs on the invisible
        // group.
        newNode.requestSelect(true);
        mInvisibleGroup.removeUnselectedInvisibleNode();
    }

    /**
     * Finds the direct child with parentID and asks that group to select a probe node that carries
     * only childID as its character code. If the child is missing or is not a group, nothing
     * happens.
     */
    public void addSelectNode(String parentID, String childID) {
        FilterNode findParentNode = this.getChild(parentID);
        if (!(findParentNode instanceof FilterGroup)) {
            return;
        }
        FilterGroup parentGroup = (FilterGroup) findParentNode;
        FilterNode newNode = new FilterNode();
        newNode.setCharacterCode(childID);

        parentGroup.addSelectNode(newNode);
    }


    /**
     * Takes the selections of a list page into the room tree. It first unselects this root with
     * forceSelect(false), then selects every room-relevant node from the list. A null list leaves
     * the current selection untouched.
     */
    public synchronized void saveListFiltersToRoomFilter(List<FilterNode> originSelectedList) {
        if (originSelectedList == null) {
            return;
        }

        {
            //设置自己为不选中状态
            this.forceSelect(false);
        }

        Cloner cloner = new Cloner();

        for (FilterNode tempNode : originSelectedList) {
            // tempNode is already typed FilterNode, so this check is false only for null entries,
            // which are skipped.
            if (false == tempNode instanceof FilterNode) {
                continue;
            }

            if (false == (tempNode.getData() instanceof HotelCommonFilterItem)) {
                continue;
            }
            HotelCommonFilterItem tempFilterItem = (HotelCommonFilterItem) tempNode.getData();
            // Only nodes whose item is marked as a room filter are taken. This needs a non-null
            // operation on every item that reaches this line.
            if (!tempFilterItem.operation.isRoomFilter) {
                continue;
            }


            //需要判断当前节点是不是已经添加到待选区域。
            FilterNode currentNode = this.findNode(tempNode, false);
            if (currentNode == null) {
                // addSelectNode searches again and, finding nothing, places a selected copy in the
                // invisible group.
                this.addSelectNode(tempNode);
            } else {
                // An existing node is selected and takes the list node's value, title and display
                // name. Value and title are passed through Cloner.clone before they are assigned.
                currentNode.requestSelect(true);
                if (currentNode.getData() instanceof HotelCommonFilterItem
                        && tempNode.getData() instanceof HotelCommonFilterItem) {
                    HotelCommonFilterItem currentFilterItem = (HotelCommonFilterItem) currentNode.getData();
                    currentFilterItem.data.value = cloner.clone(tempFilterItem.data.value);
                    currentFilterItem.data.title = cloner.clone(tempFilterItem.data.title);
                    currentNode.setDisplayName(tempNode.getDisplayName());
                } else {
                    continue;
                }
            }
        }
    }



    public String getCheckInDate() {
        return this.mCheckInDate;
    }

    public String getCheckOutDate() {
        return this.mCheckOutDate;
    }

    @Override
    public HotelCityModel getCityModel() {
        return mCityModel;
    }

    @Override
    public void setCityModel(HotelCityModel model) {
        this.mCityModel = model;
    }

    public void setCheckInDate(String checkInDate) {
        this.mCheckInDate = checkInDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.mCheckOutDate = checkOutDate;
    }

    public void setIsModifyOrder(boolean isModifyOrder) {
        this.mIsModifyOrder = isModifyOrder;
    }

    public boolean isModifyOrder() {
        return mIsModifyOrder;
    }

    public void setLastSelectNode(FilterNode lastSelectNode) {
        mLastSelectNode = lastSelectNode;
    }

    public FilterNode getLastSelectNode() {
        return mLastSelectNode;
    }

    public void setHotelType(int hotelType) {
        this.mHotelType = hotelType;
    }

    /**
     * 是否国内酒店
     * */
    public boolean isInlanHotel() {
        return mHotelType == HOTEL_TYPE_INLAND;
    }


    /**
     * 是否国外酒店
     * */
    public boolean isOverseasHotel() {
        return mHotelType == HOTEL_TYPE_OVERSEAS;
    }

    public CommonRoomFilterGroup getCommonRoomFilterGroup() {
        return mCommonRoomFilterGroup;
    }
    public RoomFastFilterGroup getRoomFastFilterGroup() {
        return mRoomFastFilterGroup;
    }

    public boolean isSelectMustDoubleBed() {
        if (mCommonRoomFilterGroup == null) {
            return false;
        }
        return mCommonRoomFilterGroup.isSelectMustDoubleBed();
    }

    public boolean isSelectMustKingSizeBed() {
        if (mCommonRoomFilterGroup == null) {
            return false;
        }

        return mCommonRoomFilterGroup.isSelectMustKingSizeBed();
    }

    /**
     * A room matches only if it passes every selected leaf, so the filters are combined with AND.
     * With nothing selected, every room matches. Price leaves are tested by range. Every other
     * leaf is tested through itemModel.matchFilter with its character code. Leaves whose data is
     * not a HotelCommonFilterItem are ignored.
     */
    public boolean isMatch(HotelRoomDetailItemModel itemModel) {
        List<FilterNode> selectedNodes = getSelectedLeafNodes();
        if (selectedNodes == null || selectedNodes.isEmpty()) {
            return true;
        }

        for (FilterNode selectedNode : selectedNodes) {
            if (selectedNode == null) {
                continue;
            }
            if (false == selectedNode.getData() instanceof HotelCommonFilterItem) {
                continue;
            }

            if(FilterUtils.isPriceFilterNode(selectedNode)) {
                if(!isPriceFilterNodeMatch(itemModel, selectedNode)) {
                    return false;
                }
            }  else {
                if (!itemModel.matchFilter(selectedNode.getCharacterCode())) {
                    return false;
                }
            }
        }

        return true;

    }


    /**
     * Reads the node's value as "min|max". A value without exactly two parts rejects the room. A
     * non-numeric bound makes parseDouble throw a NumberFormatException.
     */
    private boolean isPriceFilterNodeMatch(HotelRoomDetailItemModel itemModel, FilterNode priceFilterNode) {
        if (itemModel == null || priceFilterNode == null) {
            return false;
        }
        if (false == priceFilterNode.getData() instanceof HotelCommonFilterItem) {
            return false;
        }

        HotelCommonFilterItem filterItem = (HotelCommonFilterItem) priceFilterNode.getData();
        if (filterItem == null || filterItem.data == null) {
            return false;
        }

        String rangeStr = filterItem.data.value;
        // The pipe is escaped because split takes a regex.
        String[] rangeArray = rangeStr.split("\\|");
        if (rangeArray == null || rangeArray.length != 2) {
            return false;
        }
        double minPrice = HotelConstants.basePrice;
        double maxPrice = HotelConstants.basePrice + 50;

        minPrice = Double.parseDouble(rangeArray[0]);

        // An upper part of "max" sets the bound to basePrice + 50, and the check below skips any
        // bound that is not under that threshold.
        if ("max".equals(rangeArray[1])) {
            maxPrice = HotelConstants.basePrice + 50;
        } else {
            maxPrice = Double.parseDouble(rangeArray[1]);
        }
        double itemPrice = itemModel.getDisPlayPrice();
        // A bound is applied only when it is below basePrice + 50. For "200|max", with 200 under
        // the threshold, a room priced at 150 is rejected and a room at any price of 200 or more
        // passes.
        if (minPrice < HotelConstants.basePrice + 50 && itemPrice < minPrice) {
            return false;
        }
        if (maxPrice < HotelConstants.basePrice + 50 && itemPrice > maxPrice) {
            return false;
        }

        return true;
    }


    private boolean isSliderMaxRange(FilterNode node) {
        if (node == null) {
            return false;
        }
        if ("0|max".equalsIgnoreCase(node.getCommonFilterDataFilterValue())) {
            return true;
        }
        return false;
    }

    /**
     * 获取是否刷新酒店列表。
     * */
    public boolean shouldResendRequestToService() {
        // Returns false when there is no common group. Otherwise the common group makes the
        // decision.
        if (mCommonRoomFilterGroup != null) {
            return mCommonRoomFilterGroup.shouldResendRequestToService();
        }
        return false;
    }

    public void updateRoomFastFilterGroup(HotelCommonFilterItem filterItem) {
        // Only a null sub-item list is rejected here, so an empty list still refreshes the fast
        // group. updateRoomNormalFilterGroup skips empty lists instead.
        if (filterItem == null || filterItem.subItems == null) {
            return;
        }
        RoomFastFilterGroup fastFilterGroup = this.getRoomFastFilterGroup();
        if (fastFilterGroup == null) {
            return;
        }
        fastFilterGroup.refreshOpen(filterItem);
    }

    public void updateRoomNormalFilterGroup(HotelCommonFilterItem filterItem) {
        if (filterItem == null) {
            return;
        }
        if (filterItem.subItems == null) {
            return;
        }
        if (filterItem.subItems.isEmpty()) {
            return;
        }

        CommonRoomFilterGroup commonFilterGroup = this.getCommonRoomFilterGroup();
        if (commonFilterGroup == null) {
            return;
        }
        // Rebuilds the common group's children from the item while keeping its current selections.
        commonFilterGroup.refreshOpen(filterItem);
    }

    public void updateSelectNodes(HotelCommonFilterItem filterItem) {
        if (filterItem == null) {
            return;
        }
        if (filterItem.subItems == null) {
            return;
        }
        if (filterItem.subItems.isEmpty()) {
            return;
        }

        // Each sub-item becomes a node that is selected through addSelectNode. Ids not found in
        // the tree end up as selected copies in the invisible group, and sub-items that
        // FilterUtils cannot turn into a node are skipped.
        for (HotelCommonFilterItem subFilterItem: filterItem.subItems) {
            FilterNode node = FilterUtils.createFilterNode(subFilterItem);
            if (node != null) {
                addSelectNode(node);
            }
        }
    }

}

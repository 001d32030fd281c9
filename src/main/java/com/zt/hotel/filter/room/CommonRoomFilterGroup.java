/*
 * Holds the regular room filters as a child group under HotelRoomFilterRoot. Its children are
 * rebuilt from a HotelCommonFilterItem passed to refreshOpen, which saves the currently selected
 * leaves, closes the group and opens it again. performOpen then adds nodes for the item's
 * sub-items and selects the saved nodes again, so selections survive the rebuild. The group also
 * reports whether particular bed filters are selected. It also decides whether a filter change
 * needs a new server request, checking the root's last selected node before scanning its own child
 * groups.
 */
package com.zt.hotel.filter.room;

import com.zt.hotel.filter.FilterGroup;
import com.zt.hotel.filter.FilterNode;
import com.zt.hotel.filter.HotelCommFilterRoot;
import com.zt.hotel.filter.HotelCommonFilterItem;
import com.zt.hotel.util.FilterUtils;

import ctrip.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonRoomFilterGroup extends HotelCommFilterRoot {

    /**
     * Filter id of the node inside the "7" group that adjustPaymentFilterGroup looks up and
     * removes when the root is in modify-order mode.
     */
    public static final String sCtripCreditPaymentType = "7|3";
    public static final String sRoomFilterGroupPaymentType = "7";

    private FilterGroup mPriceFilterGroup;
    private HotelCommonFilterItem mPriceFilterItem;
    private HotelCommonFilterItem mRoomFilterRootItem;
    public FilterGroup mFilterGroup;
    private HotelRoomFilterRoot mRoomFilterRoot;
    /**
     * Snapshot of the selected leaf nodes, kept so they can be selected again after the children
     * are rebuilt.
     */
    private List<FilterNode> mHistoryNodes = new ArrayList<>();

    @Override
    public boolean canOpen() {
        return true;
    }


    public CommonRoomFilterGroup(HotelRoomFilterRoot root) {
        mRoomFilterRoot = root;
        setIsNeedSycWhenOpend(true);
    }

    private void restoreNodes() {
        for (FilterNode f: mHistoryNodes) {
            // The history is not cleared here. The next saveNodes call replaces it.
            addSelectNode(f);
        }
    }

    private void saveNodes() {
        // Called in refreshOpen before closeFilterGroup, so the snapshot is taken while the old
        // children and their selection state still exist.
        List<FilterNode> nodes = getSelectedLeafNodes();
        mHistoryNodes.clear();
        mHistoryNodes.addAll(nodes);
    }

    public boolean isSelectMustDoubleBed() {
        // Checks by exact string equality against each selected leaf's character code. "4|2" and
        // "4|1" are the codes these two checks look for.
        return isNodeSelectedByFilterId("4|2");
    }

    public boolean isSelectMustKingSizeBed() {
        return isNodeSelectedByFilterId("4|1");
    }

    public boolean isNodeSelectedByFilterId(String filterId) {
        // A null or empty id returns false without scanning anything.
        if (StringUtil.emptyOrNull(filterId)) {
            return false;
        }
        // Only leaf nodes are compared, so selecting a whole group does not count as a match for
        // its id.
        List<FilterNode> selectedNodes = getSelectedLeafNodes();
        if (selectedNodes == null || selectedNodes.isEmpty()) {
            return false;
        }

        for (FilterNode node : selectedNodes) {
            if (node == null) {
                continue;
            }
            if (filterId.equals(node.getCharacterCode())) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean performOpen(FilterGroup.OpenCallback callback) {

        // Opening fails until both the root and a filter item exist. The item is set only by
        // refreshOpen, so open() before the first refreshOpen returns false.
        if (mRoomFilterRoot == null) {
            return false;
        }

        if (mRoomFilterRootItem == null) {
            return false;
        }
        // Saved nodes are restored only after the new children are added, so the selections have
        // rebuilt nodes to land on.
        FilterUtils.addFilterNodes(this, mRoomFilterRootItem.subItems);
        restoreNodes();
        return true;
    }


    public void refreshOpen(HotelCommonFilterItem filerItem) {
        mRoomFilterRootItem = filerItem;
        saveNodes();
        closeFilterGroup();
        // No callback is passed when reopening.
        open(null);
    }

    @Override
    public synchronized void resetFilterGroup() {
        super.resetFilterGroup();
        // After the base reset, the selected node is cleared as well.
        resetSelectedNode();
    }

    private void requestSelectPriceNode(FilterGroup originGroup) {
    }

    public void setOriginGroup(FilterGroup group) {
        mFilterGroup = group;
    }

    public FilterGroup getOriginGroup() {
        return mFilterGroup;
    }

    public void setPriceFilterGroup(FilterGroup group) {
        mPriceFilterGroup = group;
    }

    // True if a filter that is not applied locally has changed.
    public boolean shouldResendRequestToService() {

        // Requires a non-null root, which the constructor stores. When the root has a recorded
        // last selected node, the single-node V2 rule decides instead of the group scan below.
        FilterNode lastNode =  mRoomFilterRoot.getLastSelectNode();
        if (lastNode != null) {
            return shouldResendRequestToServiceV2();
        }

        List<FilterNode> list = this.getChildren(false);
        if (list != null && !list.isEmpty()) {
            for (FilterNode node : list) {
                // Only direct child groups whose data is a HotelCommonFilterItem with an operation
                // are checked. Leaves and groups without that data are skipped.
                if (false == (node instanceof FilterGroup)) {
                    continue;
                }
                if (false == (node.getData() instanceof HotelCommonFilterItem)) {
                    continue;
                }
                HotelCommonFilterItem data = (HotelCommonFilterItem) node.getData();
                if (data == null || data.operation == null) {
                    continue;
                }
                // A change in any non-local group is enough to return true. Changes in local
                // groups can be applied without a new request.
                if (!data.operation.isLocalFilter && ((FilterGroup) node).hasFilterChanged()) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Decides from the last selected node only.
     * */
    public boolean shouldResendRequestToServiceV2() {

        // Returns true when there is no last node, or when the last node's operation is not local.
        // It returns false when that operation is local, or when the node has no data or
        // operation. The node's data must be a HotelCommonFilterItem or null, otherwise the cast
        // throws.
        FilterNode lastNode =  mRoomFilterRoot.getLastSelectNode();
        if (lastNode != null) {
            HotelCommonFilterItem data = (HotelCommonFilterItem) lastNode.getData();
            if (data != null && data.operation != null) {
                if (!data.operation.isLocalFilter) {
                    return true;
                }
            }
            return false;
        }

        return true;

    }

    private void adjustPriceFilterGroup() {
        if (getChild("15") instanceof FilterGroup == false) {
            return;
        }

        FilterGroup priceGroup = (FilterGroup) getChild("15");
        List<FilterNode> priceChildNodes = priceGroup.getChildren(false);

        if (priceChildNodes == null || priceChildNodes.isEmpty()) {
            return;
        }
        for (FilterNode node : priceChildNodes) {
            if ("15|Range".equals(node.getCharacterCode())) {
                node.setIsShow(false);
                node.setIsNeedAdditionSave(true);
                break;
            }
        }

    }

    private void setRangePriceNodeNeedAdditionSave(FilterGroup originGroup, FilterNode selectNode) {
        FilterNode findRangeNode = new FilterNode();
        findRangeNode.setCharacterCode("15|Range");
        FilterNode rangeNode = originGroup.findNode(findRangeNode, false);
        if (rangeNode == null || selectNode == null) {
            return;
        }
        rangeNode.setIsNeedAdditionSave(true);
        findRangeNode.setCharacterCode("15|Range");

        HotelCommonFilterItem findRangeItem = (HotelCommonFilterItem) rangeNode.getData();
        HotelCommonFilterItem selectItem = (HotelCommonFilterItem) selectNode.getData();
        if (findRangeItem != null && selectItem != null) {
            findRangeItem.data.value = selectItem.data.value;
            findRangeItem.data.title = selectItem.data.title;
            rangeNode.setDisplayName(selectItem.data.title);
        }
        rangeNode.requestSelect(true);
    }

    private void adjustPaymentFilterGroup() {
        if (false == (getChild(sRoomFilterGroupPaymentType) instanceof FilterGroup)) {
            return;
        }

        if (false == mRoomFilterRoot.isModifyOrder()) {
            return;
        }

        FilterGroup paymentGroup = (FilterGroup) getChild(sRoomFilterGroupPaymentType);
        FilterNode creditPaymentNode = new FilterNode();
        creditPaymentNode.setCharacterCode(sCtripCreditPaymentType);
        creditPaymentNode = paymentGroup.findNode(creditPaymentNode, false);
        if (creditPaymentNode != null) {
            this.remove(creditPaymentNode);
        }
    }


}

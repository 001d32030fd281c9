/*
 * Holds a filter group whose children are rebuilt from a root item that the caller supplies.
 * refreshOpen stores the new root, saves, closes the group and reopens it. performOpen then adds
 * the root's sub-items and calls restore, and it returns false while no root has been set.
 */
package com.zt.hotel.filter.room;

import com.zt.hotel.filter.FilterGroup;
import com.zt.hotel.filter.HotelCommonFilterItem;
import com.zt.hotel.util.FilterUtils;

public class RoomFastFilterGroup extends FilterGroup {

    public static final String sRoomFastFilterGroupType = "Room_Fast_Filter_Group_Type";

    private HotelCommonFilterItem mRoomFastFilterRootItem;

    public RoomFastFilterGroup() {
        setType(sRoomFastFilterGroupType);
        setIsNeedSycWhenOpend(true);
    }

    @Override
    public boolean canOpen() {
        return true;
    }

    @Override
    protected boolean performOpen(OpenCallback callback) {
        if (mRoomFastFilterRootItem == null) {
            return false;
        }

        FilterUtils.addFilterItems(this, mRoomFastFilterRootItem.subItems);

        restore();

        return true;
    }

    public void refreshOpen(HotelCommonFilterItem item) {
        mRoomFastFilterRootItem = item;

        // Saving here, before the close, pairs with the restore that performOpen runs after the
        // new items are added.
        save();
        closeFilterGroup();
        open(null);
    }
}

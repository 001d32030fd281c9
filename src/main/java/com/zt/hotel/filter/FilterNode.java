package com.zt.hotel.filter;

import java.io.Serializable;

/**
 * One choice of a filter tree (a bed type, a breakfast, a price range...): its code, the name
 * shown, the data it was built from, and whether it is chosen. A group may let one child or many
 * be chosen: choosing a node of a one-choice group drops its siblings.
 */
public class FilterNode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String characterCode;
    private String displayName;
    private Object data;
    private boolean selected;
    private boolean show = true;
    private boolean needAdditionSave;
    FilterGroup parent;

    public String getCharacterCode() {
        return characterCode;
    }

    public void setCharacterCode(String characterCode) {
        this.characterCode = characterCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public FilterGroup getParent() {
        return parent;
    }

    public boolean isSelected() {
        return selected;
    }

    /** A node with no children of its own (groups are not leaves). */
    public boolean isLeaf() {
        return !(this instanceof FilterGroup);
    }

    /** Chooses or drops the node as a user does: in a one-choice group the siblings are dropped. */
    public void requestSelect(boolean select) {
        if (select && parent != null && parent.isSingleChoice()) {
            for (FilterNode sibling : parent.getAllChildren()) {
                if (sibling != this) {
                    sibling.forceSelect(false);
                }
            }
        }
        forceSelect(select);
    }

    /** Sets the node chosen or not, whatever its siblings are. */
    public void forceSelect(boolean select) {
        selected = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setIsShow(boolean show) {
        this.show = show;
    }

    /** Whether the node's choice is kept on its own besides the group's (a range typed in). */
    public void setIsNeedAdditionSave(boolean needAdditionSave) {
        this.needAdditionSave = needAdditionSave;
    }

    /** The value of the filter this node stands for ("min|max" of a price range), "" without one. */
    public String getCommonFilterDataFilterValue() {
        return data instanceof HotelCommonFilterItem && ((HotelCommonFilterItem) data).data != null
                && ((HotelCommonFilterItem) data).data.value != null ? ((HotelCommonFilterItem) data).data.value : "";
    }
}

package com.zt.hotel.filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A node with children. A group that builds its children itself (canOpen) builds them on open
 * (performOpen) and drops them on closeFilterGroup; save and restore keep the choice across a
 * rebuild, hasFilterChanged tells whether the choice differs from the one saved.
 */
public class FilterGroup extends FilterNode {

    private static final long serialVersionUID = 1L;

    /** Told when a group has built its children. */
    public interface OpenCallback {
        void onOpened(FilterGroup group);
    }

    private final List<FilterNode> children = new ArrayList<>();
    private final Set<String> savedCodes = new HashSet<>();
    private String type;
    private boolean singleChoice;
    protected boolean opened;
    private boolean needSycWhenOpend;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /** Whether the group takes the choice saved before it was built again once it is open. */
    public void setIsNeedSycWhenOpend(boolean needSycWhenOpend) {
        this.needSycWhenOpend = needSycWhenOpend;
    }

    public synchronized void addNode(FilterNode node) {
        node.parent = this;
        children.add(node);
    }

    public synchronized void remove(FilterNode node) {
        if (!children.remove(node) ) {
            for (FilterNode child : children) {
                if (child instanceof FilterGroup) {
                    ((FilterGroup) child).remove(node);
                }
            }
        }
    }

    /** The direct children, hidden ones included. */
    public List<FilterNode> getAllChildren() {
        return new ArrayList<>(children);
    }

    /** The direct children; onlyShown leaves out the hidden ones. */
    public List<FilterNode> getChildren(boolean onlyShown) {
        List<FilterNode> list = new ArrayList<>();
        for (FilterNode child : children) {
            if (!onlyShown || child.isShow()) {
                list.add(child);
            }
        }
        return list;
    }

    /** The direct child of that code. */
    public FilterNode getChild(String characterCode) {
        for (FilterNode child : children) {
            if (characterCode != null && characterCode.equals(child.getCharacterCode())) {
                return child;
            }
        }
        return null;
    }

    /** The node of the same code: a direct child (onlyChildren) or any in the tree. */
    public FilterNode findNode(FilterNode node, boolean onlyChildren) {
        if (node == null) {
            return null;
        }
        FilterNode found = getChild(node.getCharacterCode());
        if (found != null || onlyChildren) {
            return found;
        }
        for (FilterNode child : children) {
            if (child instanceof FilterGroup && (found = ((FilterGroup) child).findNode(node, false)) != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public boolean isSelected() {
        for (FilterNode child : children) {
            if (child.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /** Choosing a group chooses or drops all that is in it. */
    @Override
    public void forceSelect(boolean select) {
        for (FilterNode child : children) {
            child.forceSelect(select);
        }
    }

    /** The chosen leaves of the tree, in order. */
    public List<FilterNode> getSelectedLeafNodes() {
        List<FilterNode> leaves = new ArrayList<>();
        for (FilterNode child : children) {
            if (child instanceof FilterGroup) {
                leaves.addAll(((FilterGroup) child).getSelectedLeafNodes());
            } else if (child.isSelected()) {
                leaves.add(child);
            }
        }
        return leaves;
    }

    public int getSelectedChildrenCount() {
        return getSelectedLeafNodes().size();
    }

    /** Whether the group has no child (onlyShown: no child shown). */
    public boolean isEmpty(boolean onlyShown) {
        return getChildren(onlyShown).isEmpty();
    }

    /** Chooses the node of the tree with the code of the given one. */
    public synchronized void addSelectNode(FilterNode node) {
        FilterNode found = findNode(node, false);
        if (found != null) {
            found.requestSelect(true);
        }
    }

    public void resetSelectedNode() {
        forceSelect(false);
    }

    /** Drops the children no longer chosen (a group that holds choices with no node shown). */
    public synchronized void removeUnselectedInvisibleNode() {
        for (FilterNode child : getAllChildren()) {
            if (!child.isSelected()) {
                children.remove(child);
            }
        }
    }

    /** Keeps the codes chosen now, for restore and hasFilterChanged. */
    public void save() {
        savedCodes.clear();
        for (FilterNode leaf : getSelectedLeafNodes()) {
            savedCodes.add(leaf.getCharacterCode());
        }
    }

    /** Chooses again the codes kept by save that the tree now has. */
    public void restore() {
        for (String code : savedCodes) {
            FilterNode node = new FilterNode();
            node.setCharacterCode(code);
            addSelectNode(node);
        }
    }

    public boolean hasFilterChanged() {
        Set<String> now = new HashSet<>();
        for (FilterNode leaf : getSelectedLeafNodes()) {
            now.add(leaf.getCharacterCode());
        }
        return !now.equals(savedCodes);
    }

    /** Whether the group builds its own children. */
    public boolean canOpen() {
        return false;
    }

    /** Builds the children once; callback, if any, is told when it did. */
    public boolean open(OpenCallback callback) {
        if (!opened && canOpen()) {
            opened = performOpen(callback);
            if (opened && callback != null) {
                callback.onOpened(this);
            }
        }
        return opened;
    }

    protected boolean performOpen(OpenCallback callback) {
        return false;
    }

    /** Drops the children a group built, to be built again on the next open. */
    public synchronized void closeFilterGroup() {
        if (canOpen()) {
            children.clear();
            opened = false;
        }
    }
}

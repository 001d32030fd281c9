/*
 * An item decoration for RecyclerView lists. getItemOffsets gives each item a leading gap, which
 * is startSpace for the first item and space for the rest, and a trailing gap only on the last
 * item, which is endSpace. It adds fixed cross-axis insets and turns the rectangle to match the
 * layout manager's orientation.
 */
package com.zt.train.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces between the items of a linear list (space), with insets around each item (left/top and
 * right/bottom across the list) and extra space before the first item and after the last.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int crossStart;
    private final int crossEnd;
    private int startSpace;
    /**
     * Stays 0 until setEndSpace is called, since the constructor takes no end value.
     */
    private int endSpace;

    public LinearDividerDecoration(int space, int startSpace, int crossStart, int crossEnd) {
        this.space = space;
        this.startSpace = startSpace;
        this.crossStart = crossStart;
        this.crossEnd = crossEnd;
    }

    public void setStartSpace(int startSpace) {
        this.startSpace = startSpace;
    }

    public void setEndSpace(int endSpace) {
        this.endSpace = endSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Example with space 8, startSpace 16, endSpace 24 and three items: item 0 gets 16 before,
        // item 1 gets 8, and item 2 gets 8 before and 24 after. A single item gets both 16 and 24.
        int before = position == 0 ? startSpace : space;
        int after = position == count - 1 ? endSpace : 0;
        // A GridLayoutManager extends LinearLayoutManager and follows its orientation. Any other
        // manager that is not a vertical LinearLayoutManager is treated as horizontal, with the
        // gaps on the left and right.
        boolean vertical = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.VERTICAL;
        if (vertical) {
            outRect.set(crossStart, before, crossEnd, after);
        } else {
            outRect.set(before, crossStart, after, crossEnd);
        }
    }
}

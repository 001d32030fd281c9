package com.zt.common.home.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spaces of a horizontal list: space between items, extra space before the first and after the last, and above and below each. */
public class HomeTrainDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int firstSpace;
    private final int lastSpace;
    private final int top;
    private final int bottom;

    public HomeTrainDecoration(int space, int firstSpace, int lastSpace, int top, int bottom) {
        this.space = space;
        this.firstSpace = firstSpace;
        this.lastSpace = lastSpace;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(position == 0 ? firstSpace : space, top,
                position == state.getItemCount() - 1 ? lastSpace : 0, bottom);
    }
}

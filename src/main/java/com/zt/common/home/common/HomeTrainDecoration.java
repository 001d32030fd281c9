package com.zt.common.home.common;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal card list: space between items, the first item's start margin, and the
 * top, the last item's end and the bottom margins (px).
 */
public class HomeTrainDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int start;
    private final int top;
    private final int end;
    private final int bottom;

    public HomeTrainDecoration(int space, int start, int top, int end, int bottom) {
        this.space = space;
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = position == 0 ? start : space;
        outRect.right = position == count - 1 ? end : 0;
        outRect.top = top;
        outRect.bottom = bottom;
    }
}

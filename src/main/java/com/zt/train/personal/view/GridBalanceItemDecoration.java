package com.zt.train.personal.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the member card's rights grid: mode -1 gives each cell a small gap on both sides,
 * mode 0 (rights spread over one row) none.
 */
public class GridBalanceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacingMode = -1;

    public void setSpacingMode(int spacingMode) {
        this.spacingMode = spacingMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = spacingMode == 0 ? 0 : Math.round(2 * view.getResources().getDisplayMetrics().density);
        outRect.set(gap, 0, gap, 0);
    }
}

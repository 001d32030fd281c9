package com.zt.hotel.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page (from 1, of getPageSize() rows) when the list is scrolled to its last row
 * and the page before said there is more.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int PAGE_SIZE = 10;

    private final LinearLayoutManager layoutManager;
    private int pageIndex = 1;
    private boolean hasMore;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        if (hasMore && dy > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            hasMore = false;
            pageIndex++;
            onLoadMore(pageIndex);
        }
    }

    /** Loads the page; setHasMore(true) once it holds a whole page. */
    public abstract void onLoadMore(int currentPage);

    public void resetPaging() {
        pageIndex = 1;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}

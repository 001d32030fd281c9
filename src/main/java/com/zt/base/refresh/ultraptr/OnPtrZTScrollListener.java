package com.zt.base.refresh.ultraptr;

/**
 * Direction of a list's scrolling: down means the user moves on to later items, up means back
 * towards the first ones.
 */
public interface OnPtrZTScrollListener {
    void onScrollUp();

    void onScrollDown();
}

package com.zt.base.refresh;

/**
 * Direction of a list's scrolling: down means the user moves on to later items, up means back
 * towards the first ones.
 */
public interface OnMyScrollListener {
    void onScrollUp();

    void onScrollDown();
}

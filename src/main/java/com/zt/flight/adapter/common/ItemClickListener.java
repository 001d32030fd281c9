package com.zt.flight.adapter.common;

/** A tap on the row at the position of a list. */
public interface ItemClickListener {
    void onItemClick(int position);
}

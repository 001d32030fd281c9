package com.zt.main.book;

import com.zt.base.model.tranfer.TrafficModel;
import com.zt.base.model.tranfer.TransferModel;

/** Taps on the transfer screen: book a choice, or show the order of a leg. */
public interface OnBookClickListener {
    void onBookClick(TransferModel transfer, BookModel book);

    void onDetailClick(TransferModel transfer, TrafficModel trafficModel);
}

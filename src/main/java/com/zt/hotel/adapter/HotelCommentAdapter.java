package com.zt.hotel.adapter;

import android.content.Context;

/** The comment summary of a group hotel's detail: the section of {@link CommentSummaryAdapter}. */
public class HotelCommentAdapter extends CommentSummaryAdapter {

    public HotelCommentAdapter(Context context) {
        super(context);
    }
}

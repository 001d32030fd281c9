package com.zt.flight.filter.tag;

import android.view.View;

/** The row of tags above a flight filter, one tag per choice made (FilterAdapter adds and drops them). */
public interface FilterTagListener {

    /** Drops the tags that show this text. */
    void removeTag(String text);

    /** Drops the tag of this view id. */
    void removeTagById(int viewId);

    void addTag(View tagView);
}

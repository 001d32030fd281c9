package com.zt.flight.common.listener;

/** The tag row of the international flight filter: {@link com.zt.flight.filter.tag.FilterTagListener} under this dialog's names. */
public interface FilterTagListener extends com.zt.flight.filter.tag.FilterTagListener {

    void removeTagByText(String text);

    @Override
    default void removeTag(String text) {
        removeTagByText(text);
    }
}

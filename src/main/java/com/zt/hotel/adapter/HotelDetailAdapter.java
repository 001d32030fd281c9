package com.zt.hotel.adapter;

/** The list of a group hotel's detail: its sections one after the other (see {@link MergeAdapter}). */
public class HotelDetailAdapter extends MergeAdapter {

    /** The list position of the first group of a section, -1 when the section is not in the list. */
    public int getAdapterGroupPosition(HeaderAdapterBase<?> adapter) {
        return adapter == null || adapter.owner != this ? -1 : getGroupPosition(adapter);
    }

    /** The room filters of the hotel, as a row of the list. */
    public void addAdapter(HotelRoomFilterAdapter filterAdapter) {
        addAdapter(filterAdapter.section());
    }
}

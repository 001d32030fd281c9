package com.zt.hotel.util;

import com.zt.base.model.hotel.HotelCityModel;
import com.zt.hotel.filter.FilterNode;

/** Told when a filter node was tapped: the node, and the city it stands for (null for others). */
public interface FilterNodeCallback {

    void onNodeSelected(HotelCityModel data, FilterNode node);
}

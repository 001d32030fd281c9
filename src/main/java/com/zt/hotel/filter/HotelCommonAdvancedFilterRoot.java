package com.zt.hotel.filter;

import java.util.List;

/** The filters of a hotel list (stars, brands, facilities...), handed on to the screens it opens. */
public class HotelCommonAdvancedFilterRoot extends HotelCommFilterRoot {

    private static final long serialVersionUID = 1L;

    /** The choices to carry on when the list found nothing with them: all chosen leaves. */
    public List<FilterNode> getSelectedLeafNodesForResultEmpty() {
        return getSelectedLeafNodes();
    }
}

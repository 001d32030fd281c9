package com.zt.train.model.order;

import java.io.Serializable;
import java.util.List;

/** The orders still to travel, grouped by destination city, with a notice and an empty-state text. */
public class WaitTravelOrdersData implements Serializable {
    /** Changes whenever the orders change: an unchanged code keeps the shown list. */
    public int code;
    public List<TravelOrderModel> travels;
    public TbcOrderNotice tbcOrderNotice;
    public OrderEmptyModel emptyData;

    public int getCode() {
        return code;
    }
}

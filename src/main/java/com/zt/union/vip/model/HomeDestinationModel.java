package com.zt.union.vip.model;

import java.io.Serializable;
import java.util.List;

/** The member's destination recommendations: a head (linking to titleUrl) and the places. */
public class HomeDestinationModel implements Serializable {
    public String title;
    public String titleUrl;
    public List<HomeDestinationRecommend> destinationRecommends;
}

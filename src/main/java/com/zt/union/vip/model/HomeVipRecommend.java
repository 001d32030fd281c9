package com.zt.union.vip.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the home page recommends to a member: destinations, or else offers (recommendList, and
 * recommendBList of the packaged offers).
 */
public class HomeVipRecommend implements Serializable {
    public String title;
    public HomeDestinationModel destinationDTO;
    public List<HomeDestinationRecommend> recommendList;
    public List<HomeDestinationRecommend> recommendBList;
}

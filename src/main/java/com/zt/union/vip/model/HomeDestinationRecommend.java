package com.zt.union.vip.model;

import java.io.Serializable;

/** One recommended destination: picture, name, a line about it and its page. */
public class HomeDestinationRecommend implements Serializable {
    public String imageUrl;
    public String title;
    public String desc;
    public String jumpUrl;
    public String ubtView;
    public String ubtClick;
}

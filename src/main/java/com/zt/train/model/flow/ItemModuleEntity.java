package com.zt.train.model.flow;

import java.io.Serializable;
import java.util.List;

/** A product of the home feed: picture, name, tag, price, promotion tags, score and address. */
public class ItemModuleEntity implements Serializable {
    public String bgImage;
    public String productName;
    public String subTitle;
    public String lineTag;
    public String price;
    public String score;
    public String comment;
    public String jumpUrl;
    public PromotionInfo promotionInfo;

    public static class PromotionInfo implements Serializable {
        public List<String> tagList;
    }
}

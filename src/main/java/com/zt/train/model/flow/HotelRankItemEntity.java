/*
 * Fields are public and read directly; price and grade are text, each null until assigned.
 */
package com.zt.train.model.flow;

import java.io.Serializable;

/** One hotel of a ranking. */
public class HotelRankItemEntity implements Serializable {
    public String title;
    public String bgImage;
    public String price;
    public String grade;
    public String desc;
    public String jumpUrl;
}

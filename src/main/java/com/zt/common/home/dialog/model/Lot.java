package com.zt.common.home.dialog.model;

import java.io.Serializable;
import java.util.List;

/**
 * A benefit draw of the home benefit popup: what it shows (icon, name, images, amount), where
 * its result leads, the benefits id sent with the draw's report and the four digits it lands on.
 */
public class Lot implements Serializable {
    public String icon;
    public String name;
    public String leftImg;
    public String rightImg;
    public String amount;
    public String jumpUrl;
    public Integer benefits;
    public List<Integer> nums;
}

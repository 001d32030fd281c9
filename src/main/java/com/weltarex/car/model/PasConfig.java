package com.weltarex.car.model;

import java.io.Serializable;

/** Settings of the pick-up / drop-off page: the button tag colour, the booking notice and the bottom picture. */
public class PasConfig implements Serializable {
    public String btnTagBg;
    public String noticeTitle;
    public String noticeContent;
    public String bottomImgUrl;
}

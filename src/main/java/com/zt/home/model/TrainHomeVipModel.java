package com.zt.home.model;

import java.io.Serializable;
import java.util.List;

/** The member card of the home page (the whole reply of its request): grade, title and up to three activities. */
public class TrainHomeVipModel implements Serializable {
    public int resultCode;
    public String resultMessage;
    public String gradeName;
    public String gradeIcon;
    public String title;
    public String buttonTitle;
    public String jumpUrl;
    public List<ActiveInfo> activeList;

    /** A member activity: its texts, picture, background colour and page. */
    public static class ActiveInfo implements Serializable {
        public String title;
        public String subtitle;
        public String backUrl;
        public String backColor;
        public String jumpUrl;
    }
}

package com.zt.common.home.rightgift.model;

import java.io.Serializable;
import java.util.List;

/** The new-guest gift card: its theme, head images, gifts and the optional bottom offer. */
public class FixModule implements Serializable {
    public String theme;
    public String icon;
    public String titleImg;
    public String desc;
    /** True shows the receive button (to url); otherwise the desc of gifts already received. */
    public Boolean isShowBtn;
    public String url;
    public List<Content> content;
    public ExtendContent extendContent;

    /** The offer under the gifts, with the time left to use it. */
    public static class ExtendContent implements Serializable {
        public String icon;
        public String title;
        public String btnName;
        public String url;
        /** When the offer ends (a date text or epoch milliseconds). */
        public String lastValidTime;
    }
}

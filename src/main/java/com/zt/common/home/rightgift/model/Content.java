package com.zt.common.home.rightgift.model;

import java.io.Serializable;

/** One gift of the new-guest gift card. */
public class Content implements Serializable {
    public String tag;
    public String title;
    public String desc;
    /** "redPacket" shows the red-packet background. */
    public String style;
    /** A locked gift of the blue theme shows a lock instead of its tag. */
    public Boolean isLock;
    public String btnName;
    public String appUrl;
}

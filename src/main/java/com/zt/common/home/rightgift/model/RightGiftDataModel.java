package com.zt.common.home.rightgift.model;

import java.io.Serializable;

/** The home page's rights for the user: the gift card and a marketing popup, either may be missing. */
public class RightGiftDataModel implements Serializable {
    public String type;
    public FixModule fixModule;
    public AlertModule alertModule;
}

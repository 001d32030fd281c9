package com.zt.train.model;

import java.io.Serializable;

/** The member grade shown on the personal centre; a tap opens its page. */
public class PersonalVipGradeInfo implements Serializable {
    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}

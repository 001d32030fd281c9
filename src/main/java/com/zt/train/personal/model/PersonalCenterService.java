/*
 * Holds one personal-centre service: its type, texts, icon, address, tracking event names and
 * three display flags. Fields not set through a constructor or setter stay null or false.
 */
package com.zt.train.personal.model;

import java.io.Serializable;

/**
 * One service (icon, title, description, address) of a personal-centre module.
 */
public class PersonalCenterService implements Serializable {
    private String type;
    private String title;
    private String icon;
    private String desc;
    private String jumpUrl;
    /**
     * Tracking event names for showing and clicking; nothing here fills them in.
     */
    private String ubtView;
    private String ubtClick;
    private boolean hasRedPoint;
    /**
     * false by default, so a service built with either constructor is shown until setNotShow(true)
     * is called.
     */
    private boolean notShow;
    /**
     * false by default, so a service needs a signed-in user unless this is set.
     */
    private boolean notNeedLogin;

    /**
     * Leaves every field null or false.
     */
    public PersonalCenterService() {
    }

    /**
     * Sets only type, title and address; icon, description, tracking names and flags keep their
     * defaults.
     */
    public PersonalCenterService(String type, String title, String jumpUrl) {
        this.type = type;
        this.title = title;
        this.jumpUrl = jumpUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getUbtView() {
        return ubtView;
    }

    public void setUbtView(String ubtView) {
        this.ubtView = ubtView;
    }

    public String getUbtClick() {
        return ubtClick;
    }

    public void setUbtClick(String ubtClick) {
        this.ubtClick = ubtClick;
    }

    public boolean isHasRedPoint() {
        return hasRedPoint;
    }

    public void setHasRedPoint(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
    }

    /** Hidden unless something shows it on purpose. */
    public boolean isNotShow() {
        return notShow;
    }

    public void setNotShow(boolean notShow) {
        this.notShow = notShow;
    }

    /** Opens without a signed-in user. */
    public boolean isNotNeedLogin() {
        return notNeedLogin;
    }

    public void setNotNeedLogin(boolean notNeedLogin) {
        this.notNeedLogin = notNeedLogin;
    }
}

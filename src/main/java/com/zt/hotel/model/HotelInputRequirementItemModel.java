package com.zt.hotel.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * One special request: its code and wording (context); one that needs the guest's own words
 * (needUserValue) carries them in text.
 */
public class HotelInputRequirementItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String context;
    private boolean needUserValue;
    private String text;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public boolean isNeedUserValue() {
        return needUserValue;
    }

    public void setNeedUserValue(boolean needUserValue) {
        this.needUserValue = needUserValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The same request: same code and wording, whatever the guest typed. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HotelInputRequirementItemModel)) {
            return false;
        }
        HotelInputRequirementItemModel that = (HotelInputRequirementItemModel) o;
        return code == that.code && Objects.equals(context, that.context);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, context);
    }
}

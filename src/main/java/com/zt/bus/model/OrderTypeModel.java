/*
 * Describes one order category: its OrderType, a display name, paired normal and selected color
 * and image values, a URL and a selected flag. Each getter and setter first checks
 * PatchDispatcher.getPatch("", n). With a handler present, the call is routed to dispatch with
 * that index and this. Otherwise the field is read or written directly. Getters use odd indices
 * and each setter uses the even index after its getter, from type (1/2) through selected (15/16).
 */
package com.zt.bus.model;

import hotfix.patch.dispatch.PatchDispatcher;

import java.io.Serializable;

public class OrderTypeModel implements Serializable {
    /**
     * NONE is one of the constants, but a new OrderTypeModel holds type null, not NONE, until
     * setType is called.
     */
    public enum OrderType{
        BUS, TRAIN, SECENE, AIR_BUS, SHIP, TRAIN_LIANCHENG, BUS_LIANCHENG,NONE,FLIGHT,HOTEL, CAR
    }
    private OrderType type;

    private String name;

    /**
     * The color and image values are plain ints that this class only stores; it neither interprets
     * nor validates them.
     */
    private int normalColor;

    private int selColor;

    private int normalImg;

    private int selImg;

    private String url;

    /**
     * False for a new instance until setSelected(true) is called.
     */
    private boolean selected;

    public String getName() {
        return PatchDispatcher.getPatch("", 3) != null ? (String) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this) : name;
    }

    public int getNormalColor() {
        return PatchDispatcher.getPatch("", 5) != null ? (Integer) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[0], this) : normalColor;
    }

    public int getNormalImg() {
        return PatchDispatcher.getPatch("", 9) != null ? (Integer) PatchDispatcher.getPatch("", 9).dispatch(9, new Object[0], this) : normalImg;
    }

    public int getSelColor() {
        return PatchDispatcher.getPatch("", 7) != null ? (Integer) PatchDispatcher.getPatch("", 7).dispatch(7, new Object[0], this) : selColor;
    }

    public int getSelImg() {
        return PatchDispatcher.getPatch("", 11) != null ? (Integer) PatchDispatcher.getPatch("", 11).dispatch(11, new Object[0], this) : selImg;
    }

    public OrderType getType() {
        return PatchDispatcher.getPatch("", 1) != null ? (OrderType) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this) : type;
    }

    public String getUrl() {
        return PatchDispatcher.getPatch("", 13) != null ? (String) PatchDispatcher.getPatch("", 13).dispatch(13, new Object[0], this) : url;
    }

    /**
     * A handler's result is cast to Boolean and unboxed to the returned boolean.
     */
    public boolean isSelected() {
        return PatchDispatcher.getPatch("", 15) != null ? (Boolean) PatchDispatcher.getPatch("", 15).dispatch(15, new Object[0], this) : selected;
    }

    public void setName(String name) {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{name}, this);
        } else {
            this.name = name;
        }
    }

    public void setNormalColor(int normalColor) {
        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{normalColor}, this);
        } else {
            this.normalColor = normalColor;
        }
    }

    public void setNormalImg(int normalImg) {
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, new Object[]{normalImg}, this);
        } else {
            this.normalImg = normalImg;
        }
    }

    public void setSelColor(int selColor) {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, new Object[]{selColor}, this);
        } else {
            this.selColor = selColor;
        }
    }

    public void setSelImg(int selImg) {
        if (PatchDispatcher.getPatch("", 12) != null) {
            PatchDispatcher.getPatch("", 12).dispatch(12, new Object[]{selImg}, this);
        } else {
            this.selImg = selImg;
        }
    }

    public void setSelected(boolean selected) {
        if (PatchDispatcher.getPatch("", 16) != null) {
            // With a handler, the flag is passed as a Byte rather than a Boolean, 1 for true and 0
            // for false. For example, setSelected(true) dispatches new Object[]{(byte) 1} and
            // leaves the field unchanged.
            PatchDispatcher.getPatch("", 16).dispatch(16, new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this);
        } else {
            this.selected = selected;
        }
    }

    public void setType(OrderType type) {
        if (PatchDispatcher.getPatch("", 2) != null) {
            PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{type}, this);
        } else {
            this.type = type;
        }
    }

    public void setUrl(String url) {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, new Object[]{url}, this);
        } else {
            this.url = url;
        }
    }
}

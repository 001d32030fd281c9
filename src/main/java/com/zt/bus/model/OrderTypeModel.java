package com.zt.bus.model;

import f.g.a.a;

import java.io.Serializable;

public class OrderTypeModel implements Serializable {
    public enum OrderType{
        BUS, TRAIN, SECENE, AIR_BUS, SHIP, TRAIN_LIANCHENG, BUS_LIANCHENG,NONE,FLIGHT,HOTEL, CAR
    }
    private OrderType type;

    private String name;

    private int normalColor;

    private int selColor;

    private int normalImg;

    private int selImg;

    private String url;

    private boolean selected;

    public String getName() {
        return a.a("", 3) != null ? (String) a.a("", 3).b(3, new Object[0], this) : name;
    }

    public int getNormalColor() {
        return a.a("", 5) != null ? (Integer) a.a("", 5).b(5, new Object[0], this) : normalColor;
    }

    public int getNormalImg() {
        return a.a("", 9) != null ? (Integer) a.a("", 9).b(9, new Object[0], this) : normalImg;
    }

    public int getSelColor() {
        return a.a("", 7) != null ? (Integer) a.a("", 7).b(7, new Object[0], this) : selColor;
    }

    public int getSelImg() {
        return a.a("", 11) != null ? (Integer) a.a("", 11).b(11, new Object[0], this) : selImg;
    }

    public OrderType getType() {
        return a.a("", 1) != null ? (OrderType) a.a("", 1).b(1, new Object[0], this) : type;
    }

    public String getUrl() {
        return a.a("", 13) != null ? (String) a.a("", 13).b(13, new Object[0], this) : url;
    }

    public boolean isSelected() {
        return a.a("", 15) != null ? (Boolean) a.a("", 15).b(15, new Object[0], this) : selected;
    }

    public void setName(String name) {
        if (a.a("", 4) != null) {
            a.a("", 4).b(4, new Object[]{name}, this);
        } else {
            this.name = name;
        }
    }

    public void setNormalColor(int normalColor) {
        if (a.a("", 6) != null) {
            a.a("", 6).b(6, new Object[]{new Integer(normalColor)}, this);
        } else {
            this.normalColor = normalColor;
        }
    }

    public void setNormalImg(int normalImg) {
        if (a.a("", 10) != null) {
            a.a("", 10).b(10, new Object[]{new Integer(normalImg)}, this);
        } else {
            this.normalImg = normalImg;
        }
    }

    public void setSelColor(int selColor) {
        if (a.a("", 8) != null) {
            a.a("", 8).b(8, new Object[]{new Integer(selColor)}, this);
        } else {
            this.selColor = selColor;
        }
    }

    public void setSelImg(int selImg) {
        if (a.a("", 12) != null) {
            a.a("", 12).b(12, new Object[]{new Integer(selImg)}, this);
        } else {
            this.selImg = selImg;
        }
    }

    public void setSelected(boolean selected) {
        if (a.a("", 16) != null) {
            a.a("", 16).b(16, new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this);
        } else {
            this.selected = selected;
        }
    }

    public void setType(OrderType type) {
        if (a.a("", 2) != null) {
            a.a("", 2).b(2, new Object[]{type}, this);
        } else {
            this.type = type;
        }
    }

    public void setUrl(String url) {
        if (a.a("", 14) != null) {
            a.a("", 14).b(14, new Object[]{url}, this);
        } else {
            this.url = url;
        }
    }
}

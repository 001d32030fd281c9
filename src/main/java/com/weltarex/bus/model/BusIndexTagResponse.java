package com.weltarex.bus.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The tags shown on the bus search button: rolling titles over a background and an animation. */
public class BusIndexTagResponse implements Serializable {
    public int code;
    public ArrayList<BusIndexTagItem> data;

    public int getCode() {
        return code;
    }

    public ArrayList<BusIndexTagItem> getData() {
        return data;
    }

    public static class BusIndexTagItem implements Serializable {
        public ArrayList<String> title;
        public String animateUrl;
        public String bgImage;

        public ArrayList<String> getTitle() {
            return title;
        }

        public String getAnimateUrl() {
            return animateUrl;
        }

        public String getBgImage() {
            return bgImage;
        }
    }
}

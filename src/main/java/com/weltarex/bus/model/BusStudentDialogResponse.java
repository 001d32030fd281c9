package com.weltarex.bus.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The student offer the home may pop up: its title, price and the page it leads to. */
public class BusStudentDialogResponse implements Serializable {
    public int code;
    public ArrayList<BusStudentItem> data;

    public ArrayList<BusStudentItem> getData() {
        return data;
    }

    public static class BusStudentItem implements Serializable {
        public String title;
        public String price;
        public String jumpUrl;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}

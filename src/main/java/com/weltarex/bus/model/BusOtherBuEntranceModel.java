package com.weltarex.bus.model;

import java.io.Serializable;
import java.util.List;

/** The entrances to other businesses shown under the bus search form. */
public class BusOtherBuEntranceModel implements Serializable {
    public int code;
    public Data data;

    public static class Data implements Serializable {
        public List<IndexProductLine> indexProductLine;
        /** Whether the city pickers ask the server for their city list. */
        public boolean isRequestCityList = true;
    }

    public static class IndexProductLine implements Serializable {
        public String title;
        public String subTitle;
        public String icon;
        public String logoIconUrl;
        public String bgImageUrl;
        public String desText;
        public String tag;
        /** 2 for a ticket business, others are offers. */
        public int type;
        public String jumpUrl;
    }
}

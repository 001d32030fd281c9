package com.zt.home.model;

import java.io.Serializable;
import java.util.List;

/** The user's travel footprint summary for the home page. */
public class HomeFootprintModel implements Serializable {
    public Footprint footprint;

    /** The summary: title, the share of users passed, the map link and the counted items. */
    public static class Footprint implements Serializable {
        public String title;
        public String percent;
        public String fpMapTxt;
        public String fpMapUrl;
        public List<FootprintItem> fpList;
    }

    /** One count of the footprint (cities, kilometres...). */
    public static class FootprintItem implements Serializable {
        public String icon;
        public String column;
        public String value;
    }
}

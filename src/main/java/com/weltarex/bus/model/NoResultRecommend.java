package com.weltarex.bus.model;

import java.io.Serializable;

/** What is offered when a bus search finds no run: other routes nearby. */
public class NoResultRecommend implements Serializable {

    /** A route from a station near the asked one: its cities and day ("yyyy-MM-dd"). */
    public static class PlanA implements Serializable {
        public String from;
        public String to;
        public String date;
    }
}

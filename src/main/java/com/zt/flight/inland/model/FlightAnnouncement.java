package com.zt.flight.inland.model;

import java.io.Serializable;

/** The notices of a flight list: the tip shown over the list and the pop-up shown once on entry. */
public class FlightAnnouncement implements Serializable {
    private static final long serialVersionUID = 1L;

    /** A tip: its title, and the text its detail shows. */
    public static class TipAndFloat implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String content;
    }

    /** A pop-up: title, text and the button's word (blank for the default). */
    public static class EntrancePopup implements Serializable {
        private static final long serialVersionUID = 1L;
        public String title;
        public String text;
        public String btn;
    }
}

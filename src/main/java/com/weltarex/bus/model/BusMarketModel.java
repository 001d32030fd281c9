package com.weltarex.bus.model;

import java.io.Serializable;

/**
 * The marketing activity of the home page: the welfare entry shows when all four texts are given,
 * and opens jumpurl under title.
 */
public class BusMarketModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String subtitle;
    public String showtitle;
    public String jumpurl;
}

package com.zt.train6.model;

import java.io.Serializable;

/**
 * The description block of a flight recommended on a train order's detail page; no page reads
 * its values, so none are named here.
 */
public class DescDto implements Serializable {

    private static final long serialVersionUID = 1L;
}

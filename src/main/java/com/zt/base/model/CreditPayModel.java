package com.zt.base.model;

import java.io.Serializable;

/**
 * The credit payment an order was placed with.
 */
public class CreditPayModel implements Serializable {

    private static final long serialVersionUID = 1L;
}

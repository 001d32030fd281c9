package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * A product bought with a flight order.
 */
public class AppendProduct implements Serializable {

    private static final long serialVersionUID = 1L;
}

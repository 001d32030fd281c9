package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The rules of changing and refunding a fare.
 */
public class RescheduleRefundRemarkItem implements Serializable {

    private static final long serialVersionUID = 1L;
}

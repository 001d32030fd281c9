package com.zt.base.model.flight;

import java.io.Serializable;

/**
 * The member price of a flight or cabin.
 */
public class VipMemberPriceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}

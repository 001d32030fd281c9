package com.zt.base.model.home;

import java.io.Serializable;

/**
 * The discount promotion shown on the home page.
 */
public class HomeDiscountPromotion implements Serializable {

    private static final long serialVersionUID = 1L;
}

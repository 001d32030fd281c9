package com.zt.base.model.home;

import java.io.Serializable;
import java.util.List;

/**
 * The discount promotion shown on the home page: a title and the offers it turns through.
 */
public class HomeDiscountPromotion implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public List<Item> promotionList;

    /** One offer: its text and where it opens. */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String jumpUrl;
    }
}

package com.zt.train.personal.model;

import java.io.Serializable;
import java.util.List;

/** Key/value items about the user's joint account for a source. */
public class AccountUnionInfo implements Serializable {
    public List<Item> items;

    public static class Item implements Serializable {
        public String key;
        public String value;
    }
}

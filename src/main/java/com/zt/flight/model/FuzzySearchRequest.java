package com.zt.flight.model;

import java.io.Serializable;

/**
 * A search of cities and airports by what was typed: a name, a code or a pinyin. mode 1 searches
 * cities and airports at home and abroad.
 */
public class FuzzySearchRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;
    private int mode;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}

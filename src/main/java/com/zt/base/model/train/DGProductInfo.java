/*
 * Serializable bean for one product bought with an agent order: its title, count and link, all
 * kept as strings.
 */
package com.zt.base.model.train;

import java.io.Serializable;

/**
 * A product bought with an agent order.
 */
public class DGProductInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * The count is text. Nothing here checks that it is numeric or positive.
     */
    private String num;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

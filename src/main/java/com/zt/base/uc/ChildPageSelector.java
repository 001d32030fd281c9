/*
 * Single-method callback receiving a page ID, a title and a show flag.
 */
package com.zt.base.uc;

public interface ChildPageSelector {
    void onPageSelected(String pageID, String title, boolean show);
}

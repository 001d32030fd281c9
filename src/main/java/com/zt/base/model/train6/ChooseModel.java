/*
 * Holds the seat chooser's title, tip and tag, plus five grids of ChooseItemModel, one for each
 * passenger count from one to five. isValid reports whether any grid has a row, so a chooser with
 * nothing to show can be recognised.
 */
package com.zt.base.model.train6;

import java.io.Serializable;
import java.util.List;

/**
 * The seats the user can choose, one layout for each number of passengers.
 */
public class ChooseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String tip;
    private String tag;
    /**
     * Each grid is a list of rows, and each row is a list of cells. isValid treats a null grid and
     * an empty grid alike.
     */
    private List<List<ChooseItemModel>> one;
    private List<List<ChooseItemModel>> two;
    private List<List<ChooseItemModel>> three;
    private List<List<ChooseItemModel>> four;
    private List<List<ChooseItemModel>> five;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<List<ChooseItemModel>> getOne() {
        return one;
    }

    public void setOne(List<List<ChooseItemModel>> one) {
        this.one = one;
    }

    public List<List<ChooseItemModel>> getTwo() {
        return two;
    }

    public void setTwo(List<List<ChooseItemModel>> two) {
        this.two = two;
    }

    public List<List<ChooseItemModel>> getThree() {
        return three;
    }

    public void setThree(List<List<ChooseItemModel>> three) {
        this.three = three;
    }

    public List<List<ChooseItemModel>> getFour() {
        return four;
    }

    public void setFour(List<List<ChooseItemModel>> four) {
        this.four = four;
    }

    public List<List<ChooseItemModel>> getFive() {
        return five;
    }

    public void setFive(List<List<ChooseItemModel>> five) {
        this.five = five;
    }

    /** Whether there is a layout to choose from. */
    public boolean isValid() {
        // Gathers the five grids in order so a single loop can check them all.
        List<?>[] layouts = {one, two, three, four, five};
        for (List<?> layout : layouts) {
            // A grid counts as soon as it holds one row, even if that row is empty. For example,
            // with one null, two holding one row and the rest empty, the loop returns true at two.
            if (layout != null && !layout.isEmpty()) {
                return true;
            }
        }
        // Reached only when all five grids are null or empty.
        return false;
    }
}

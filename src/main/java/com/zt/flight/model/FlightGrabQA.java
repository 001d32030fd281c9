/*
 * Acts as one entry of the grab list that holds a question-and-answer block: a count and a list of
 * FlightGrabQAItem. The count is stored on its own and is not derived from the size of qas, so the
 * two can differ.
 */
package com.zt.flight.model;

import com.zt.flight.adapter.item.FlightGrabListItem;

import java.io.Serializable;
import java.util.List;

/**
 * 问大家
 */
public class FlightGrabQA extends FlightGrabListItem implements Serializable {
    private static final long serialVersionUID = 9073330513425041028L;

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private List<FlightGrabQAItem> qas;

    public List<FlightGrabQAItem> getQas() {
        return qas;
    }

    public void setQas(List<FlightGrabQAItem> qas) {
        this.qas = qas;
    }

    /**
     * The fixed type -4 sets this entry apart from order rows such as FlightMonitorViewModel,
     * which return 0.
     */
    @Override
    public int getItemType() {
        return -4;
    }
}

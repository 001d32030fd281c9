package com.zt.train.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zt.base.model.Passenger;

import java.util.List;

/**
 * The passengers of an order form, shown by a PassengerListLayout: each row is made by the
 * subclass from the row layout. The adapter shows the caller's list itself; after changing it the
 * caller tells the layout with notifyDataChanged (or refresh).
 */
public abstract class PassengerListAdapter {

    /** Ticket types: adult, child, student. */
    static final String ADULT = "1";
    static final String CHILD = "2";
    static final String STUDENT = "3";

    protected final LayoutInflater inflater;
    protected final int layoutId;
    protected final int layoutRes;
    protected final List<Passenger> dataList;
    private final DataSetObservable observable = new DataSetObservable();

    public PassengerListAdapter(Context context, List<Passenger> passengers, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = passengers;
        this.layoutId = layoutId;
        this.layoutRes = layoutId;
    }

    /** The row of the passenger at the position. */
    public abstract View getView(ViewGroup parent, int position);

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public Passenger getPassenger(int position) {
        return dataList.get(position);
    }

    public Passenger getItem(int position) {
        return getPassenger(position);
    }

    /** The text of the list's right button; null hides the button. */
    public String getRightButtonText() {
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataChanged() {
        observable.notifyChanged();
    }

    public void refresh() {
        notifyDataChanged();
    }

    public Passenger getAdultPassenger() {
        return firstOfType(ADULT);
    }

    /** The adult a child is added with: the first adult. */
    public Passenger getSelectedPassenger() {
        return getAdultPassenger();
    }

    public Passenger getChildPassenger() {
        return firstOfType(CHILD);
    }

    public Passenger getStudentPassenger() {
        return firstOfType(STUDENT);
    }

    public Passenger findStudentPassenger() {
        return getStudentPassenger();
    }

    private Passenger firstOfType(String ticketType) {
        for (int i = 0; i < getCount(); i++) {
            if (ticketType.equals(dataList.get(i).getTicket_type())) {
                return dataList.get(i);
            }
        }
        return null;
    }
}

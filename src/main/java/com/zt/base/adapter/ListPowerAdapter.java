/*
 * Binds a list of any item type to rows without a type-specific adapter. The constructor resolves
 * a public getter for each property name once, by reflection. getView calls the i-th getter on the
 * row's item and writes the result as text into the view with the i-th id. Items live in the
 * adapter's own list and are filled through addAll.
 */
package com.zt.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that binds item properties to text views by name: the i-th property (read with
 * its getter, e.g. "key" through getKey()) goes to the view with the i-th id of the item layout.
 */
public class ListPowerAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutResId;
    private final int[] viewIds;
    private final Method[] getters;
    private final List<T> items = new ArrayList<>();

    public ListPowerAdapter(Context context, int layoutResId, int[] viewIds, Class<T> itemClass, String[] properties) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.viewIds = viewIds;
        getters = new Method[properties.length];
        for (int i = 0; i < properties.length; i++) {
            String name = properties[i];
            try {
                // Upper-cases only the first letter, so "price" becomes getPrice. Only public
                // methods are found, including inherited ones, and no "is" prefix is tried. An
                // empty name throws StringIndexOutOfBoundsException from charAt(0).
                getters[i] = itemClass.getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            } catch (NoSuchMethodException e) {
                // A missing getter fails here, when the adapter is built, rather than later while
                // rows are drawn.
                throw new IllegalArgumentException(itemClass.getName() + " has no getter for " + name, e);
            }
        }
    }

    /** Adds the items, after removing the old ones when clear is true. */
    public void addAll(List<T> list, boolean clear) {
        if (clear) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layoutResId, parent, false);
        T item = items.get(position);
        // Pairs ids and getters up to the shorter array. With 3 ids and 2 properties, the third
        // view is left untouched and keeps whatever a recycled row held.
        for (int i = 0; i < viewIds.length && i < getters.length; i++) {
            View target = view.findViewById(viewIds[i]);
            // Ids that are not found, or do not point to a TextView, are skipped without error.
            if (target instanceof TextView) {
                Object value;
                try {
                    value = getters[i].invoke(item);
                } catch (ReflectiveOperationException e) {
                    // A failed call shows empty text, the same as a null value. Any other value
                    // goes through String.valueOf, so an Integer 12 shows as "12".
                    value = null;
                }
                ((TextView) target).setText(value == null ? "" : String.valueOf(value));
            }
        }
        return view;
    }
}

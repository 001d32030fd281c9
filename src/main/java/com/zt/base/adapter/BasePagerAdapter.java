/*
 * Supplies a ViewPager with one newly inflated page per list item. instantiateItem inflates the
 * item layout, lets the subclass fill it through inflaterView, adds it to the container and
 * returns the view itself as the page key. isViewFromObject matches that key by identity and
 * destroyItem removes it. getItemPosition answers POSITION_NONE, so after the list changes and
 * notifyDataSetChanged is called, every page is built again from the current data.
 */
package com.zt.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter making one page per item from an item layout; subclasses fill each page in
 * {@link #inflaterView}.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    protected final Context context;
    protected List<T> itemModelList;
    private final int itemLayoutResId;

    public BasePagerAdapter(Context context, List<T> itemModelList, int itemLayoutResId) {
        this.context = context;
        // A null list becomes an empty one so getCount never meets null. A given list is stored by
        // reference, so the caller's later changes to it show once the pager is notified.
        this.itemModelList = itemModelList == null ? new ArrayList<T>() : itemModelList;
        this.itemLayoutResId = itemLayoutResId;
    }

    /** Fills the page just made from the item layout for the item at position. */
    public abstract void inflaterView(ViewGroup container, View rootView, int position);

    public List<T> getItemModelList() {
        return itemModelList;
    }

    public void setItemModelList(List<T> itemModelList) {
        // This does not notify the pager; the caller must call notifyDataSetChanged for the new
        // list to be drawn.
        this.itemModelList = itemModelList == null ? new ArrayList<T>() : itemModelList;
    }

    @Override
    public int getCount() {
        return itemModelList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflating with attachToRoot false keeps the item root's layout params. Adding the page
        // is left to the step below, after the subclass has filled it.
        View page = LayoutInflater.from(context).inflate(itemLayoutResId, container, false);
        inflaterView(container, page, position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so no
        // page keeps showing stale data; the cost is rebuilding all pages.
        return POSITION_NONE;
    }
}

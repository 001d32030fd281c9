package com.zt.base.widget.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a {@link BannerView}: one per item of the list (read live, so the caller may refill it
 * and notify), each made by the {@link ViewMaker}.
 */
public class BannerAdapter<T> extends PagerAdapter {
    private final List<T> data;
    private final ViewMaker<T> viewMaker;

    public BannerAdapter(List<T> data, ViewMaker<T> viewMaker) {
        this.data = data;
        this.viewMaker = viewMaker;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = viewMaker.makeView(container, data.get(position), position);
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
        return POSITION_NONE;
    }
}

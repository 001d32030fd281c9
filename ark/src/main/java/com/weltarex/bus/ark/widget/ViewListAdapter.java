/*
 * Serves a fixed list of views as pager pages, using each view itself as the page key.
 */
package com.weltarex.bus.ark.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** The pages of a pager, each a view given in order. */
public class ViewListAdapter extends PagerAdapter {
    private final List<View> views;

    public ViewListAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that is already attached is not added again, since adding a view that has a
        // parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching on destroy lets instantiateItem attach the same view later.
        container.removeView((View) object);
    }
}

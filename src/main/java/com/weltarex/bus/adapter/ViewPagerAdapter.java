package com.weltarex.bus.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of a ViewPager made by a PageProvider: pageCount pages, each the view the provider gives
 * for its position (the provider may hand out the same view again for a position).
 */
public class ViewPagerAdapter extends PagerAdapter {

    public interface PageProvider {
        View getPageView(int position);
    }

    private PageProvider pageProvider;
    private int pageCount;

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public int getCount() {
        return pageProvider == null ? 0 : pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageProvider.getPageView(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Supplies a fixed list of prebuilt page views to a ViewPager. It adds each view to the pager when
 * its page is created and removes it when the page is destroyed, and the key object for each page
 * is the view itself.
 */
package com.zt.main.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * App 欢迎 界面 GuidePage Adapter
 *
 */
public class SplashViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public SplashViewPagerAdapter(List<View> views) {
        //初始化视图数据
        this.views = views;
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        // 删除指定位置的视图
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // 返回要滑动的视图的个数
        return views != null ? views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        //实例化指定位置的视图
        ((ViewPager) container).addView(views.get(position), 0);
        // The view doubles as the page key, so isViewFromObject can match a page by identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager saves no adapter state, so restoreState has nothing to
        // read.
        return null;
    }

}

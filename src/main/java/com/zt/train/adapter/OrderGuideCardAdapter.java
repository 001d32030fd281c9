/*
 * Gives the view pager one item_order_guide card per guide product, each filled by
 * OrderGuideAdapter.bind. Each page's key object is its card view, which isViewFromObject compares
 * by identity and destroyItem removes.
 */
package com.zt.train.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zt.train.R;
import com.zt.train.model.order.OrderModel.GuideProduct;

import java.util.List;

/** The destination's guides as pages of one card each. */
public class OrderGuideCardAdapter extends PagerAdapter {

    private final List<GuideProduct> products;

    public OrderGuideCardAdapter(List<GuideProduct> products) {
        this.products = products;
    }

    @Override
    public int getCount() {
        // A null product list gives no pages.
        return products == null ? 0 : products.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching and then added by hand, because PagerAdapter leaves adding
        // the page view to instantiateItem.
        View card = LayoutInflater.from(container.getContext()).inflate(R.layout.item_order_guide, container, false);
        OrderGuideAdapter.bind(card, products.get(position));
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}

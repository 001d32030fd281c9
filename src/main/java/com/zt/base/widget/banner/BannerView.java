/*
 * Extends the pager with a dot indicator and with height wrapping. A page-change listener set in
 * the constructor and a data observer set with the adapter both push the page count and current
 * page to the indicator. When fitContentSize is off, they also request a new layout so onMeasure
 * can size the pager to the tallest page it holds.
 */
package com.zt.base.widget.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager of banner pages with an optional dot indicator kept in step with it. With
 * fitContentSize off it wraps its tallest page instead of taking the size it is given.
 */
public class BannerView extends ViewPager {
    private DotIndicator indicator;
    private boolean fitContentSize = true;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
                // The tallest held page can change when pages around the new one are made or
                // dropped, so the height is measured again.
                if (!fitContentSize) {
                    requestLayout();
                }
            }
        });
    }

    public BannerView setIndicator(DotIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
        return this;
    }

    public BannerView setBannerAdapter(BannerAdapter<?> adapter) {
        setAdapter(adapter);
        // When the list is refilled and notified, the dot count follows and the height is measured
        // again.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
                requestLayout();
            }
        });
        updateIndicator();
        return this;
    }

    /** true: every page takes the pager's own size; false: the pager wraps its tallest page. */
    public void setFitContentSize(boolean fitContentSize) {
        this.fitContentSize = fitContentSize;
        requestLayout();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setCount(getAdapter() == null ? 0 : getAdapter().getCount());
            indicator.setCurrent(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps only when the parent leaves the height open; an exact height is kept. Each page is
        // measured with unbounded height and the largest wins, so pages of 120 and 180 px make the
        // pager 180 px. That height is then passed on as exact.
        if (!fitContentSize && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

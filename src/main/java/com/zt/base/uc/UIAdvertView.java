/*
 * Wraps a ViewPager fed from a ViewPagerCallBackAdapter and lays a row of dots over its bottom
 * right corner. setAdapter wraps the callback adapter in a PagerAdapter, builds the dots and
 * starts the turn runnable, which moves one page every loopTime ms and reposts itself while
 * looping is set. A finger on the pager stops the turning and lifting it restarts; each page
 * selection recolours the dots and is passed to the page-change listener. Data changes reported by
 * the callback adapter rebuild both the pages and the dots.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zt.base.R;
import com.zt.base.dialog.ViewPagerCallBackAdapter;

/**
 * A banner: pages made by a {@link ViewPagerCallBackAdapter}, dots showing the current page, and
 * turning to the next page every loop time while it is not paused or touched.
 */
public class UIAdvertView<T> extends FrameLayout {

    public interface ViewPageChangeListener {
        void onPageChanged(int position);
    }

    private final ViewPager pager;
    private final LinearLayout pointLayout;
    private ViewPagerCallBackAdapter<T> adapter;
    private int loopTime = 4000;
    /**
     * Set only by start and cleared only by stop; the runnable reposts itself only while it is
     * set.
     */
    private boolean looping;
    private ViewPageChangeListener pageChangeListener;

    /**
     * Wraps from the last page to the first: with 3 pages, item 2 goes to (2+1)%3 = 0. With fewer
     * than two pages it returns without reposting, so turning resumes only after a later start.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (looping && adapter != null && adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
                postDelayed(this, loopTime);
            }
        }
    };

    public UIAdvertView(Context context) {
        this(context, null);
    }

    public UIAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        int margin = dp(8);
        params.setMargins(margin, margin, margin, margin);
        // Added after the pager, so the dots are drawn on top of the pages.
        addView(pointLayout, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageChanged(position);
                }
            }
        });
        // Returning false leaves the event to the pager, so swiping still works while this
        // listener only pauses and resumes the loop.
        pager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                int action = event.getActionMasked();
                if (action == android.view.MotionEvent.ACTION_DOWN) {
                    stop();
                } else if (action == android.view.MotionEvent.ACTION_UP || action == android.view.MotionEvent.ACTION_CANCEL) {
                    // The next turn comes a full loopTime after the finger lifts, since start
                    // posts with that delay.
                    start();
                }
                return false;
            }
        });
    }

    private int dp(int value) {
        // With density 2.0, dp(8) is 16 px; the cast drops any fraction.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(final ViewPagerCallBackAdapter<T> adapter) {
        this.adapter = adapter;
        final PagerAdapter pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
                // changed data shows at once.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The position indexes the adapter's data list, so getData must hold at least
                // getCount items.
                T item = adapter.getData().get(position);
                View page = adapter.getView(item, position);
                adapter.bindItem(page, item);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
        pager.setAdapter(pages);
        // The dots are rebuilt because their number depends on the item count, and the current
        // page is highlighted again afterwards.
        adapter.setOnDataSetChangedListener(() -> {
            pages.notifyDataSetChanged();
            buildPoints();
            updatePoints(pager.getCurrentItem());
        });
        buildPoints();
        updatePoints(0);
        // Each new adapter restarts turning, even after pause.
        start();
    }

    private void buildPoints() {
        pointLayout.removeAllViews();
        int size = dp(6);
        // With one item or none the loop body never runs, so a single page shows no dots.
        for (int i = 0; adapter.getCount() > 1 && i < adapter.getCount(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            pointLayout.addView(point, params);
        }
    }

    private void updatePoints(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            // A non-zero drawable id from the adapter wins; 0 means the adapter gives none, and
            // the built-in dot drawables are used.
            int bg = i == position ? adapter.getPointSelectBg() : adapter.getPointNormalBg();
            if (bg != 0) {
                pointLayout.getChildAt(i).setBackgroundResource(bg);
            } else {
                pointLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.h7_point_selected : R.drawable.h7_point_normal);
            }
        }
    }

    /** Time between page turns, in ms. */
    public void setLoopTime(int loopTime) {
        this.loopTime = loopTime;
    }

    /** Puts the dots at the bottom centre instead of the bottom right. */
    public void setPointCenter(boolean center) {
        // The cast holds because pointLayout was added with this FrameLayout's LayoutParams in the
        // constructor.
        LayoutParams params = (LayoutParams) pointLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (center ? Gravity.CENTER_HORIZONTAL : Gravity.END);
        pointLayout.setLayoutParams(params);
    }

    public void setPointLayoutmargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) pointLayout.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        pointLayout.setLayoutParams(params);
    }

    public void setViewPageChangeListener(ViewPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** Stops turning pages until the banner is touched again or given a new adapter. */
    public void pause() {
        stop();
    }

    private void start() {
        // Stopping first removes any queued turn, so repeated starts never queue two runnables.
        stop();
        looping = true;
        postDelayed(turn, loopTime);
    }

    private void stop() {
        looping = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the queued turn so none stays pending once the view is detached.
        stop();
        super.onDetachedFromWindow();
    }
}

/*
 * Makes every scroll started through this scroller last the duration set here, 250 ms unless
 * changed, whatever duration the caller passes.
 */
package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The scroller of the home banner pager: every page change takes the set duration. */
public class BannerScroller extends Scroller {
    private int scrollDuration = 250;

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is ignored in favour of scrollDuration, so both forms of startScroll
        // animate for the same time.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }
}

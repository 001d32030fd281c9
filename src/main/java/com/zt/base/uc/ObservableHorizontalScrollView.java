/*
 * Passes each scroll change to one listener after the superclass has handled it. Only the
 * horizontal offsets are passed on; the vertical ones are dropped because this view scrolls only
 * sideways.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A horizontal scroll view that tells a listener where it has scrolled to. */
public class ObservableHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableHorizontalScrollView view, int x, int oldX);
    }

    private OnScrollChangedListener scrollChangedListener;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            // x is the new left scroll offset in pixels and oldX is the previous one; with no
            // listener set, the call is skipped.
            scrollChangedListener.onScrollChanged(this, l, oldl);
        }
    }
}

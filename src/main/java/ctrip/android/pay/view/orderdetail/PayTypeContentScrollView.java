/*
 * A ScrollView that passes each change of its vertical scroll offset to one optional listener, set
 * through setOnScrollListener; with no listener set it scrolls as a plain ScrollView.
 */
package ctrip.android.pay.view.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scrolling content of the pay page, telling how far it scrolled. */
public class PayTypeContentScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int y);
    }

    private OnScrollListener mOnScrollListener;

    public PayTypeContentScrollView(Context context) {
        super(context);
    }

    public PayTypeContentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the change first, so the listener sees the view already scrolled.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Only the new top offset in pixels goes out, e.g. 120 after scrolling 120 px down;
            // the horizontal offsets are dropped.
            mOnScrollListener.onScroll(t);
        }
    }
}

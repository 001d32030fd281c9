/*
 * Watches touches on a list to turn a long pull down at the top into onRefresh and a long pull up
 * at the end into onLoadMore, with a text header showing the pull state. The header stays shown
 * while refreshing is true, which startRefresh sets and stopRefresh clears. Every touch is still
 * passed on, so the list scrolls normally.
 */
package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltarex.bus.ark.R;

/**
 * A list that refreshes when pulled down from its top (its header tells the state: pull, release,
 * refreshing until stopRefresh()) and, when pull-load is enabled, loads more when pulled up at its end.
 */
public class XListView extends ListView {

    /** What a pull asks for. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final float pullDistance;
    private IXListViewListener listener;
    private boolean refreshing;
    private boolean pullLoadEnable = true;
    private float downY;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 60 dp in pixels, and a pull must pass it to trigger anything, e.g. 120 px at
        // density 2.
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, (int) (pullDistance / 4), 0, (int) (pullDistance / 4));
        header.setVisibility(GONE);
        LinearLayout container = new LinearLayout(context);
        container.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The header sits in a wrapper added as a non-selectable header row, so it is list
        // position 0 and counts in getCount.
        addHeaderView(container, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** Shows the list refreshing. */
    public void startRefresh() {
        refreshing = true;
        showHeader(R.string.ark_refreshing);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private void showHeader(int text) {
        header.setText(text);
        header.setVisibility(VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measured from the last down; for the down event itself the value is unused.
        float pulled = event.getY() - downY;
        boolean atTop = getFirstVisiblePosition() == 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While refreshing, moves leave the refreshing text alone.
                if (!refreshing && atTop && pulled > 0) {
                    showHeader(pulled > pullDistance ? R.string.ark_release_to_refresh : R.string.ark_pull_to_refresh);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Down at y 100 and up at y 260 with a 120 px threshold gives 160, which starts a
                // refresh. Pulling up past the threshold instead asks for more only when the last
                // row is visible and pull-load is on.
                if (!refreshing && listener != null && atTop && pulled > pullDistance) {
                    startRefresh();
                    listener.onRefresh();
                } else if (!refreshing && listener != null && pullLoadEnable && -pulled > pullDistance
                        && getLastVisiblePosition() == getCount() - 1) {
                    listener.onLoadMore();
                }
                // startRefresh has set refreshing, so after a refresh the header stays until
                // stopRefresh.
                if (!refreshing) {
                    header.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}

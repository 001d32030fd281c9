package com.weltarex.bus.ark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltarex.bus.ark.R;

/**
 * A view that refreshes when pulled down from its top: a header above the refreshable view grows
 * with the pull and says whether letting go refreshes; letting go far enough calls the listener's
 * onRefresh, and the header stays until onRefreshComplete.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    /** Told when the user pulled the view far enough and let go. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    private final TextView header;
    private final View refreshableView;
    private final int refreshHeight;
    private final int touchSlop;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** The view that scrolls and is refreshed. */
    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so that a pull down means a refresh. */
    protected abstract boolean isReadyForPull();

    public View getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The refresh is done: the header goes away. */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return startsPull(event);
    }

    /** Whether event, with the touch down before it, begins a pull. */
    private boolean startsPull(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - downY > touchSlop && isReadyForPull()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling && !startsPull(event)) {
            // A touch that no child took stays here while a pull can still begin.
            return event.getAction() == MotionEvent.ACTION_DOWN ? !refreshing && isReadyForPull() : super.onTouchEvent(event);
        }
        int pulled = (int) Math.max(0, (event.getY() - downY) / 2);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(pulled);
                header.setText(pulled >= refreshHeight ? R.string.ark_release_to_refresh : R.string.ark_pull_to_refresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (pulled >= refreshHeight && event.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    header.setText(R.string.ark_refreshing);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}

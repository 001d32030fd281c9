package com.zt.base.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A refresh list led by a fixed content view (e.g. an order's summary) that scrolls with the
 * rows below it.
 */
public class UIScrollRefreshSupportAbsListView extends UIListRefreshView {
    private View contentView;

    public UIScrollRefreshSupportAbsListView(Context context) {
        super(context);
    }

    public UIScrollRefreshSupportAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(View view) {
        if (contentView != null) {
            getRefreshListView().removeHeaderView(contentView);
        }
        contentView = view;
        addHeadView(view, false);
    }

    /** The scrolling refresh view that holds the content and the rows. */
    public UIListRefreshView getScrollView() {
        return this;
    }
}

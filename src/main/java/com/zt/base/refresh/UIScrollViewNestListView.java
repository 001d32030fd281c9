package com.zt.base.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list inside a scroll view: it is as tall as all its rows, so the outer view scrolls them. */
public class UIScrollViewNestListView extends ListView {

    public UIScrollViewNestListView(Context context) {
        super(context);
    }

    public UIScrollViewNestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

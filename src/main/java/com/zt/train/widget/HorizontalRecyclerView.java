/*
 * RecyclerView that decides on each touch move whether its parent may intercept the gesture. It
 * records the raw screen position on ACTION_DOWN. On ACTION_MOVE it compares the horizontal and
 * vertical distance since the previous event, and blocks parent interception while the horizontal
 * distance is at least as large. Unless a patch under index 1 handles the event, the event then
 * goes on to RecyclerView's own dispatch.
 */
package com.zt.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import hotfix.patch.runtime.PatchDispatcher;

/**
 * 支持事件滑动分发的RecyclerView，先处理按下和移动事件，优先判定是否为水平滑动，是的话，禁止父类view拦截事件，
 * 否则允许父类view拦截事件
 */
public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Raw screen coordinates of the previous DOWN or MOVE event, so they are not shifted by this
     * view's own scrolling.
     */
    public int lastRawX = 0;
    public int lastRawY = 0;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return ((Boolean) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{ev}, this)).booleanValue();
        }
        int rawX = (int) ev.getRawX();
        int rawY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: //按下
                // 按下时禁止父类拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // 记录本次手势的起始滑动点
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE: //移动
                // Ties count as horizontal. For example, moving from (100,200) to (110,190) gives
                // dx 10 and dy 10, so the parent stays blocked.
                if (0 + Math.abs(rawX - lastRawX) >= 0 + Math.abs(rawY - lastRawY)) {
                    //滑动事件是横向的话,让父类不要拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //滑动事件是纵向的话，父类事件可以拦截事件了
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                //重置移动前lastXY的起始滑动点
                lastRawX = rawX;
                // Updating on every move means each decision looks only at the latest step, not
                // the whole gesture, so one gesture can switch between horizontal and vertical
                // handling.
                lastRawY = rawY;
                break;
            // UP, CANCEL and other actions change nothing here and only fall through to the normal
            // dispatch.
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}

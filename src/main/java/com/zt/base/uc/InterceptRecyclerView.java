/*
 * When setInterceptTouch is on, dispatchTouchEvent walks up from the list at the start of each
 * gesture and asks the first matching ancestor not to intercept, then releases that ancestor when
 * the gesture ends. With no class set, the direct parent is the one asked. Every event still goes
 * on to the normal RecyclerView dispatch.
 */
package com.zt.base.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list inside a swiping container (e.g. a view pager): while touched it keeps the
 * nearest ancestor of the given class from taking the gesture.
 */
public class InterceptRecyclerView extends RecyclerView {
    /**
     * Off by default, so the list behaves as a plain RecyclerView until this is turned on.
     */
    private boolean interceptTouch;
    private Class<?> interceptClass;

    public InterceptRecyclerView(Context context) {
        super(context);
    }

    public InterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public void setInterceptClass(Class<?> interceptClass) {
        this.interceptClass = interceptClass;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            int action = ev.getActionMasked();
            // Only down and up/cancel are acted on; move events pass untouched while the request
            // made on down stays in effect.
            if (action == MotionEvent.ACTION_DOWN) {
                disallowAncestor(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                disallowAncestor(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void disallowAncestor(boolean disallow) {
        ViewParent parent = getParent();
        while (parent != null) {
            // Stops at the first match; if no ancestor matches, none is asked.
            if (interceptClass == null || interceptClass.isInstance(parent)) {
                parent.requestDisallowInterceptTouchEvent(disallow);
                return;
            }
            parent = parent.getParent();
        }
    }
}

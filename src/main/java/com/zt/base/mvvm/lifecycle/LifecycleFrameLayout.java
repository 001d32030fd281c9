package com.zt.base.mvvm.lifecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A FrameLayout with its own lifecycle, for views that make requests: created with the view,
 * resumed while it is attached to a window, stopped while it is not.
 */
public class LifecycleFrameLayout extends FrameLayout implements LifecycleOwner {

    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    public LifecycleFrameLayout(Context context) {
        this(context, null, 0);
    }

    public LifecycleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifecycleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, Math.max(defStyle, 0));
        registry.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    protected void onDetachedFromWindow() {
        registry.setCurrentState(Lifecycle.State.CREATED);
        super.onDetachedFromWindow();
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}

package com.zt.base.business;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * A request callback bound to the lifecycle of the screen that made the request: once that is
 * destroyed the callback is no longer alive, and its result is dropped.
 */
public class ServiceCallback<T> extends ZTCallbackBase<T> implements LifecycleObserver {

    private boolean destroyed;

    /**
     * A callback not bound to any screen: it is always alive.
     */
    public ServiceCallback() {
        this(null);
    }

    public ServiceCallback(Lifecycle lifecycle) {
        if (lifecycle != null) {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                destroyed = true;
            } else {
                lifecycle.addObserver(this);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onOwnerDestroyed() {
        destroyed = true;
    }

    @Override
    public boolean isAlive() {
        return !destroyed;
    }
}

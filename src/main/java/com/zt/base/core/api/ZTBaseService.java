package com.zt.base.core.api;

import androidx.lifecycle.LifecycleOwner;

/**
 * Base of a module's service class: it keeps the screen (lifecycle owner) it was made for, which
 * the service binds its requests to, so that their results are dropped once that screen is gone.
 */
public class ZTBaseService {

    protected final LifecycleOwner lifecycleOwner;

    public ZTBaseService(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}

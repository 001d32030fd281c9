package com.zt.base.core.api2.scope

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zt.base.core.api2.config.ZTHttpConfig

/**
 * An [AndroidScope] for requests: its work runs with the scope as receiver, so requests made in
 * it take the scope's default configuration (`ZTRequest.config(mDefaultConfig)`), which a
 * business's scope overrides.
 */
open class NetScope(
    lifecycleOwner: LifecycleOwner? = null,
    lifeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
) : AndroidScope(lifecycleOwner, lifeEvent) {

    /** The configuration every request of this scope starts from. */
    open val mDefaultConfig: (ZTHttpConfig) -> Unit = {}

    /** Runs the requests of block in this scope. */
    fun launch(block: suspend NetScope.() -> Unit): NetScope {
        start { block(this@NetScope) }
        return this
    }
}

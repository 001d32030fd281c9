package com.weltarex.car.api

import androidx.lifecycle.LifecycleOwner
import com.zt.base.core.api2.config.ZTHttpConfig
import com.zt.base.core.api2.scope.NetScope
import hotfix.patch.router.PatchRouter

class BusScope(lifecycleOwner: LifecycleOwner? = null) : NetScope(lifecycleOwner) {

    override val mDefaultConfig: (ZTHttpConfig) -> Unit = {
        it.needResultCode = true
        it.onRequestComplete = {
            var networkTime = it.url + "" + it.requestTime() + "" + it.deserializeTime()
        }
    }
        get() {
            // A loaded hotfix patch takes over this getter
            if (PatchRouter.getPatch("", 1) != null) {
                @Suppress("UNCHECKED_CAST")
                return PatchRouter.getPatch("", 1).accessDispatch(1, arrayOf<Any?>(), this) as (ZTHttpConfig) -> Unit
            }
            return field
        }
}

/** Runs the block of a car request in a car scope of its own; its failures go to the scope's catch. */
fun launchRequest(block: suspend BusScope.() -> Unit): BusScope {
    val scope = BusScope()
    scope.launch { scope.block() }
    return scope
}

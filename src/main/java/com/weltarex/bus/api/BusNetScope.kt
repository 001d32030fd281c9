package com.weltarex.bus.api

import com.zt.base.core.api2.scope.NetScope

/** Runs the block of a bus request in a network scope of its own; its failures go to the scope's catch. */
fun scopeNet(block: suspend NetScope.() -> Unit): NetScope {
    val scope = NetScope()
    scope.launch { scope.block() }
    return scope
}

/** The same network scope under the name the older bus helpers launch their requests with. */
fun launch(block: suspend NetScope.() -> Unit): NetScope = scopeNet(block)

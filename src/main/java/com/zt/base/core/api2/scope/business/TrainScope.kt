package com.zt.base.core.api2.scope.business

import androidx.lifecycle.LifecycleOwner
import com.zt.base.core.api2.scope.NetScope

/** Runs the train business's requests of block in a new scope on the main thread. */
fun trainScope(block: suspend NetScope.() -> Unit): NetScope = NetScope().launch(block)

/** Runs the train business's requests of block in a scope cancelled when this owner is destroyed. */
fun LifecycleOwner.trainScope(block: suspend NetScope.() -> Unit): NetScope = NetScope(this).launch(block)

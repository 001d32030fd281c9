package com.zt.base.vbdelegate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that makes a view binding from its owner (e.g. a view holder) on first read
 * and keeps it.
 */
class LazyViewBindingProperty<in R : Any, out T : Any>(private val viewBinder: (R) -> T) : ReadOnlyProperty<R, T> {
    private var binding: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        return (binding ?: viewBinder(thisRef).also { binding = it }) as T
    }
}

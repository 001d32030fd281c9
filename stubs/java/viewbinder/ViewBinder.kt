// Stands in for the view-binding delegate library: `val x by bindView<T>(R.id.y)` inside a View finds
// the child view with that id on first read and keeps it.
package viewbinder

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = LazyView(id)

private class LazyView<V : View>(private val id: Int) : ReadOnlyProperty<View, V> {
    private var view: V? = null

    override fun getValue(thisRef: View, property: KProperty<*>): V =
        view ?: (thisRef.findViewById<V>(id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found."))
            .also { view = it }
}

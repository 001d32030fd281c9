// Stands in for the view-binding delegate library under its shrunk name: `val x: T by b(R.id.y)`
// inside a View, the same lazy lookup as viewbinder.bindView.
package l

import android.view.View
import kotlin.properties.ReadOnlyProperty
import viewbinder.bindView

fun <V : View> View.b(id: Int): ReadOnlyProperty<View, V> = bindView(id)

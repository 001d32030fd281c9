// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout layout_coupon_item that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.layout_coupon_item.view

import android.view.View
import android.widget.TextView
import com.weltarex.bus.R

val View.tv_name: TextView get() = findViewById<TextView>(R.id.tv_name)!!
val View.tv_value: TextView get() = findViewById<TextView>(R.id.tv_value)!!

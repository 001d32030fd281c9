// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout view_order_unused_stncoupon that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.view_order_unused_stncoupon.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weltarex.bus.R
import com.zt.base.widget.ZTTextView

val View.rvContent: RecyclerView get() = findViewById<RecyclerView>(R.id.rvContent)!!
val View.stnTitle: TextView get() = findViewById<TextView>(R.id.stnTitle)!!
val View.stnStation: TextView get() = findViewById<TextView>(R.id.stnStation)!!
val View.stnArrow: ZTTextView get() = findViewById<ZTTextView>(R.id.stnArrow)!!

// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout item_home_trian_rank_list that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.item_home_trian_rank_list.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.weltarex.bus.R

val View.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val View.tvMore: TextView get() = findViewById<TextView>(R.id.tvMore)!!
val View.llContainer: LinearLayout get() = findViewById<LinearLayout>(R.id.llContainer)!!

// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout item_home_train_flow_sku_hotel that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.item_home_train_flow_sku_hotel.view

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.weltarex.bus.R

val View.ivContent: ImageView get() = findViewById<ImageView>(R.id.ivContent)!!
val View.tvLbMark: TextView get() = findViewById<TextView>(R.id.tvLbMark)!!
val View.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)!!
val View.llMarks: LinearLayout get() = findViewById<LinearLayout>(R.id.llMarks)!!
val View.svMarks: HorizontalScrollView get() = findViewById<HorizontalScrollView>(R.id.svMarks)!!
val View.clScoreArea: LinearLayout get() = findViewById<LinearLayout>(R.id.clScoreArea)!!
val View.tvScoreNum: TextView get() = findViewById<TextView>(R.id.tvScoreNum)!!
val View.tvComment: TextView get() = findViewById<TextView>(R.id.tvComment)!!

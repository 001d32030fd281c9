// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout view_item_account_perfect that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.view_item_account_perfect.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.weltarex.bus.R

val View.perfectTitleTv: TextView get() = findViewById<TextView>(R.id.perfectTitleTv)!!
val View.perfectSubtitleTv: TextView get() = findViewById<TextView>(R.id.perfectSubtitleTv)!!
val View.perfectFocusTv: TextView get() = findViewById<TextView>(R.id.perfectFocusTv)!!
val View.perfectIconIv: ImageView get() = findViewById<ImageView>(R.id.perfectIconIv)!!

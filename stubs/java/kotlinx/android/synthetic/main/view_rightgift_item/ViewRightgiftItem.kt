// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout view_rightgift_item that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.view_rightgift_item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.weltarex.bus.R

val View.tv_rightgift_tag: TextView get() = findViewById<TextView>(R.id.tv_rightgift_tag)!!
val View.tv_rightgift_content: TextView get() = findViewById<TextView>(R.id.tv_rightgift_content)!!
val View.tv_rightgift_desc: TextView get() = findViewById<TextView>(R.id.tv_rightgift_desc)!!
val View.tv_to_use: TextView get() = findViewById<TextView>(R.id.tv_to_use)!!
val View.iv_rightgift_right_bottom_icon: ImageView get() = findViewById<ImageView>(R.id.iv_rightgift_right_bottom_icon)!!

// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout layout_wallet_col that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.layout_wallet_col.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.weltarex.bus.R

val View.tv_wallet: TextView get() = findViewById<TextView>(R.id.tv_wallet)!!
val View.ll_wallet: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_wallet)!!
val View.ll_container: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_container)!!

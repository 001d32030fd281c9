// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout view_home_report that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.view_home_report.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.weltarex.bus.R

val View.tvHomeReportTitle: TextView get() = findViewById<TextView>(R.id.tvHomeReportTitle)!!
val View.flipper: RecyclerView get() = findViewById<RecyclerView>(R.id.flipper)!!

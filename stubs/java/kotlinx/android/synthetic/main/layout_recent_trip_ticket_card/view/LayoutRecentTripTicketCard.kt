// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout layout_recent_trip_ticket_card that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.layout_recent_trip_ticket_card.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.weltarex.bus.R
import com.zt.base.widget.ZTTextView

/**
 * Each property asserts that findViewById on the receiver found the view, so a card whose layout
 * lacks an id throws NullPointerException at the property itself. The Kotlin Android Extensions
 * accessor instead hands back a platform-typed null, which fails only when it is dereferenced.
 */
val View.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val View.tv_arrive_city: TextView get() = findViewById<TextView>(R.id.tv_arrive_city)!!
val View.iv_icon_arrow: ImageView get() = findViewById<ImageView>(R.id.iv_icon_arrow)!!
val View.tv_cur_state: ZTTextView get() = findViewById<ZTTextView>(R.id.tv_cur_state)!!
val View.ll_see_all: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_see_all)!!
val View.tv_see_all: TextView get() = findViewById<TextView>(R.id.tv_see_all)!!
val View.container_card_packup: LinearLayout get() = findViewById<LinearLayout>(R.id.container_card_packup)!!
val View.tv_trip_type: TextView get() = findViewById<TextView>(R.id.tv_trip_type)!!
val View.tv_time: TextView get() = findViewById<TextView>(R.id.tv_time)!!
val View.tv_depart_arrive_name: TextView get() = findViewById<TextView>(R.id.tv_depart_arrive_name)!!
val View.tv_date: TextView get() = findViewById<TextView>(R.id.tv_date)!!
val View.tv_tip: TextView get() = findViewById<TextView>(R.id.tv_tip)!!
val View.tv_remain_time: TextView get() = findViewById<TextView>(R.id.tv_remain_time)!!
val View.tv_order: TextView get() = findViewById<TextView>(R.id.tv_order)!!
val View.tv_depart_time: TextView get() = findViewById<TextView>(R.id.tv_depart_time)!!
val View.tv_from_name: TextView get() = findViewById<TextView>(R.id.tv_from_name)!!
val View.tv_traffic_icon: ImageView get() = findViewById<ImageView>(R.id.tv_traffic_icon)!!
val View.tv_traffic_number: TextView get() = findViewById<TextView>(R.id.tv_traffic_number)!!
val View.tv_arrive_time: TextView get() = findViewById<TextView>(R.id.tv_arrive_time)!!
val View.tv_to_name: TextView get() = findViewById<TextView>(R.id.tv_to_name)!!
val View.ll_passenger: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_passenger)!!
val View.tv_date2: TextView get() = findViewById<TextView>(R.id.tv_date2)!!
val View.tv_tip2: TextView get() = findViewById<TextView>(R.id.tv_tip2)!!
val View.tv_remain_time2: TextView get() = findViewById<TextView>(R.id.tv_remain_time2)!!
val View.tv_order2: TextView get() = findViewById<TextView>(R.id.tv_order2)!!
val View.tv_depart_time2: TextView get() = findViewById<TextView>(R.id.tv_depart_time2)!!
val View.tv_from_name2: TextView get() = findViewById<TextView>(R.id.tv_from_name2)!!
val View.tv_traffic_icon2: ImageView get() = findViewById<ImageView>(R.id.tv_traffic_icon2)!!
val View.tv_traffic_number2: TextView get() = findViewById<TextView>(R.id.tv_traffic_number2)!!
val View.tv_arrive_time2: TextView get() = findViewById<TextView>(R.id.tv_arrive_time2)!!
val View.tv_to_name2: TextView get() = findViewById<TextView>(R.id.tv_to_name2)!!
val View.ll_passenger2: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_passenger2)!!
val View.container_card_expanded: LinearLayout get() = findViewById<LinearLayout>(R.id.container_card_expanded)!!
val View.container_card_less_than_oneday: LinearLayout get() = findViewById<LinearLayout>(R.id.container_card_less_than_oneday)!!
val View.container_service: LinearLayout get() = findViewById<LinearLayout>(R.id.container_service)!!

// Stands in for the Kotlin Android Extensions plugin (kotlinx.android.synthetic), which is gone:
// the views of layout layout_recent_trip_service_card that the code uses, looked up by id on the view holding them.
package kotlinx.android.synthetic.main.layout_recent_trip_service_card.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.weltarex.bus.R
import com.zt.union.newrecenttrip.ScaleRadioImageView

/**
 * Each property calls findViewById on the receiver at every access and asserts the result is
 * non-null, so a view without that id throws at once. The plugin's accessor instead yields a
 * platform-typed null there.
 */
val View.container_tag: LinearLayout get() = findViewById<LinearLayout>(R.id.container_tag)!!
val View.iv_tag_icon: ImageView get() = findViewById<ImageView>(R.id.iv_tag_icon)!!
val View.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val View.line: View get() = findViewById<View>(R.id.line)!!
val View.tv_desc: TextView get() = findViewById<TextView>(R.id.tv_desc)!!
val View.coupon_top_padding: View get() = findViewById<View>(R.id.coupon_top_padding)!!
val View.container_hotel_coupon: FrameLayout get() = findViewById<FrameLayout>(R.id.container_hotel_coupon)!!
val View.im_hotel_coupon: ImageView get() = findViewById<ImageView>(R.id.im_hotel_coupon)!!
val View.ll_hotel_coupon: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_hotel_coupon)!!
val View.hotel_top_padding: View get() = findViewById<View>(R.id.hotel_top_padding)!!
val View.container_reco_hotel: LinearLayout get() = findViewById<LinearLayout>(R.id.container_reco_hotel)!!
val View.iv_icon: ImageView get() = findViewById<ImageView>(R.id.iv_icon)!!
val View.hotel_title: TextView get() = findViewById<TextView>(R.id.hotel_title)!!
val View.hotel_tag: TextView get() = findViewById<TextView>(R.id.hotel_tag)!!
val View.iv_hotel_tag: ScaleRadioImageView get() = findViewById<ScaleRadioImageView>(R.id.iv_hotel_tag)!!
val View.tv_checkin_date: TextView get() = findViewById<TextView>(R.id.tv_checkin_date)!!
val View.tv_checkout_date: TextView get() = findViewById<TextView>(R.id.tv_checkout_date)!!
val View.tv_btn: TextView get() = findViewById<TextView>(R.id.tv_btn)!!

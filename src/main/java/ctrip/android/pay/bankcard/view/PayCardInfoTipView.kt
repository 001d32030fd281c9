/*
 * Shows a card-info tip inside the PayTipInfoBaseView frame. The base constructor inflates this
 * class's layout into its ViewStub, the fields below then look up its views, and initializeInfo
 * fills each view or hides it when its value is missing.
 */
package ctrip.android.pay.bankcard.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import ctrip.android.pay.R

class PayCardInfoTipView : PayTipInfoBaseView {

    constructor(context: Context?) : super(context, R.layout.pay_card_info_tip_view)

    /**
     * These lookups run after the superclass constructor has finished, so they find the views
     * already inflated from pay_card_info_tip_view.
     */
    var infoImg: ImageView? = findViewById(R.id.pay_card_info_img)
    var infoTitle: TextView? = findViewById(R.id.pay_card_info_title)
    var infoExample: TextView? = findViewById(R.id.pay_card_info_example)
    var infoDesc: TextView? = findViewById(R.id.pay_card_info_desc)

    fun initializeInfo(@DrawableRes imgRes: Int?, title: String? = "", example: String? = "", des: String? = "") {
        if (imgRes == null) {
            infoImg?.visibility = View.GONE
        } else {
            // The image is applied as the view's background, not as its image source.
            infoImg?.setBackgroundResource(imgRes)
        }

        if (title.isNullOrBlank()) {
            infoTitle?.visibility = View.GONE
        } else {
            infoTitle?.text = title
        }

        if (example.isNullOrBlank()) {
            infoExample?.visibility = View.GONE
        } else {
            infoExample?.text = example
        }

        if (des.isNullOrBlank()) {
            infoDesc?.visibility = View.GONE
        } else {
            infoDesc?.text = des
        }
    }
}

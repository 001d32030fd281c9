/*
 * Fills the image, title, example and description slots of the tip card, hiding each slot that has
 * no content.
 */
package ctrip.android.pay.business.bankcard.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import ctrip.android.pay.business.R

/**
 * 帮助或提示类页面显示
 */
class PayCardInfoTipView(context: Context?) : PayTipInfoBaseView(context,R.layout.pay_card_info_tip_view) {
    var infoImg:ImageView? = null
    var infoTitle:TextView? = null
    var infoExample:TextView? = null
    var infoDesc:TextView? = null
    /**
     * These lookups succeed because the base constructor has already inflated
     * pay_card_info_tip_view into its stub before this block runs.
     */
    init {
        infoImg = findViewById(R.id.pay_card_info_img)
        infoTitle = findViewById(R.id.pay_card_info_title)
        infoExample = findViewById(R.id.pay_card_info_example)
        infoDesc = findViewById(R.id.pay_card_info_desc)
    }

    /**
     * Text counts as missing when it is null, empty or whitespace only, so example = " " hides the
     * example line; a null image resource hides the picture.
     */
    fun initializeInfo(@DrawableRes imgRes:Int?, title:String? = "", example:String? = "", des:String? = ""){
        if (imgRes == null) {
            infoImg?.visibility = View.GONE
        } else {
            infoImg?.setBackgroundResource(imgRes)
        }
        if (title.isNullOrBlank()) {
            infoTitle?.visibility = View.GONE
        } else{
            infoTitle?.text = title
        }
        if (example.isNullOrBlank()) {
            infoExample?.visibility = View.GONE
        } else{
            infoExample?.text = example
        }
        if (des.isNullOrBlank()) {
            infoDesc?.visibility = View.GONE
        } else{
            infoDesc?.text = des
        }
    }
}

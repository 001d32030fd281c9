package ctrip.android.pay.business.task.impl.discount

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ctrip.android.pay.R
import ctrip.android.pay.business.dialog.util.PayCustomDialogPresenter
import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.util.dip2Pixel

/** The dialog of DiscountShowTask: the discount the payment got (params KEY_DISCOUNT_TEXT), closed with "I know". */
class ShowDiscountResultPresenter : PayCustomDialogPresenter {

    companion object {
        const val KEY_DISCOUNT_TEXT = "discountText"
    }

    override fun createView(context: Context, params: Bundle, finish: (Result<Parcel>) -> Unit): View {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        // A 20 dip space, converted to pixels, is used both around the column and as the gap above
        // the label.
        val padding = dip2Pixel(20)
        content.setPadding(padding, padding, padding, padding)
        content.addView(TextView(context).apply { text = params.getString(KEY_DISCOUNT_TEXT) })
        content.addView(TextView(context).apply {
            setText(R.string.pay_yes_i_know)
            setPadding(0, padding, 0, 0)
            setOnClickListener { finish(Result(0)) }
        })
        return content
    }
}

/*
 * Builds the content of the save-card dialog: a reminder line with the card name formatted into a
 * string resource, and a row with two labels, cancel and then confirm. Each label calls finish
 * with the code paired with it in the list, so the result comes from that list and not from the
 * label's position.
 */
package ctrip.android.pay.business.task.impl.savecard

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

/**
 * The dialog of SaveCardTask: asks whether to keep the card just paid with (params KEY_CARD_NAME)
 * for the next payments; the result is 0 when the user keeps it, 1 when not.
 */
class SaveNewCardPresenter : PayCustomDialogPresenter {

    companion object {
        const val KEY_CARD_NAME = "cardName"
    }

    override fun createView(context: Context, params: Bundle, finish: (Result<Parcel>) -> Unit): View {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        val padding = dip2Pixel(20)
        content.setPadding(padding, padding, padding, padding)
        content.addView(TextView(context).apply {
            // A missing card name becomes an empty string, so the format resource still gets its
            // argument.
            text = context.getString(R.string.pay_save_new_card_remind, params.getString(KEY_CARD_NAME) ?: "")
        })
        val buttons = LinearLayout(context)
        buttons.setPadding(0, padding, 0, 0)
        // Cancel is added first, so it is on the left. Width 0 with weight 1 splits the row evenly
        // between the two labels.
        for ((label, code) in listOf(R.string.pay_cancel to 1, R.string.pay_confirm to 0)) {
            buttons.addView(TextView(context).apply {
                setText(label)
                setPadding(padding, 0, padding, 0)
                setOnClickListener { finish(Result(code)) }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        content.addView(buttons)
        return content
    }
}

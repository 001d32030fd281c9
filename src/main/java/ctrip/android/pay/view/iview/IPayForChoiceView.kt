package ctrip.android.pay.view.iview

import android.view.View
import android.widget.TextView
import ctrip.android.pay.view.fragment.PayForChoiceFragment

/** The page offering to open a pay means (fingerprint, password): a text, an image, two buttons. */
interface IPayForChoiceView {

    var operationCallback: PayForChoiceFragment.OperationCallback?

    fun setDescription(description: String)

    fun setSubDescription(description: CharSequence, visibility: Int)

    fun setPositiveButton(text: String, listener: View.OnClickListener)

    fun setNegativeButton(text: String, listener: View.OnClickListener)

    fun setDsecriptionImg(type: Int)

    fun getPositiveButton(): TextView
}

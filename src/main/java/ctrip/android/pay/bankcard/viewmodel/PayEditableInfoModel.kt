/*
 * Holds the display settings for one editable input row: label width, background, hint and title
 * resource ids, input type and length limit, a help-icon model, and text style resources.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.android.pay.R
import ctrip.android.pay.business.viewmodel.IconHelpViewModel
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.business.ViewModel

open class PayEditableInfoModel : ViewModel() {
    /**
     * Resolved to pixels when the model is built; callers may overwrite it.
     */
    var labelWidth = getDimensionPixelOffset(R.dimen.DP_100)
    var backgroundResId: Int = 0
    var editMaxLength: Int = 0
    var editHintStringResId: Int = 0
    var inputType: Int = 0
    var titleStringResId: Int = 0
    var iconHelpViewModel = IconHelpViewModel()

    var editTextStyle: Int = R.style.pay_text_16_333333
    var editorHintStyle: Int = R.style.pay_16_cccccc
    var titleStyle: Int = R.style.pay_15_666666
}

@file:JvmName("PayDialogUtilKt")

package ctrip.android.pay.business.dialog.util

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import ctrip.android.pay.foundation.util.dip2Pixel

private const val TAG_PAY_LOADING = "TAG_PAY_CUSTOM_LOADING"

/**
 * The pay module's loading cover: a spinner with a text, kept until it is dismissed.
 */
class PayLoadingDialogFragment : DialogFragment() {

    var onCancelListener: (() -> Unit)? = null

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        val padding = dip2Pixel(20)
        content.setPadding(padding, padding, padding, padding)
        content.addView(ProgressBar(context))
        val text = arguments?.getString("text")
        if (!text.isNullOrEmpty()) {
            content.addView(TextView(context).apply { this.text = text })
        }
        val dialog = Dialog(context)
        dialog.setContentView(content)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}

/**
 * Shows the loading cover with text over the screen of fragmentManager; a cancelable one may be
 * closed with back, which calls onCancel.
 */
@JvmOverloads
fun showCustomLoading(fragmentManager: FragmentManager, text: String?, cancelable: Boolean = false,
                      onCancel: (() -> Unit)? = null) {
    if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG_PAY_LOADING) != null) {
        return
    }
    val loading = PayLoadingDialogFragment()
    loading.arguments = Bundle().apply { putString("text", text) }
    loading.isCancelable = cancelable
    loading.onCancelListener = onCancel
    loading.show(fragmentManager, TAG_PAY_LOADING)
}

fun dismissCustomLoading(fragmentManager: FragmentManager) {
    (fragmentManager.findFragmentByTag(TAG_PAY_LOADING) as? DialogFragment)?.dismissAllowingStateLoss()
}

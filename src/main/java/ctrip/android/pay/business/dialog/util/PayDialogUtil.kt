@file:JvmName("PayDialogUtilKt")

package ctrip.android.pay.business.dialog.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import ctrip.android.pay.foundation.callback.Result
import ctrip.android.pay.foundation.callback.ResultCallback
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

/**
 * The content of a dialog that addCustomDialog shows, named by its class: built from the caller's
 * params; it ends the dialog through finish with its result.
 */
interface PayCustomDialogPresenter {
    fun createView(context: Context, params: Bundle, finish: (Result<Parcel>) -> Unit): View
}

/** A dialog whose content the PayCustomDialogPresenter named in its arguments builds. */
class PayCustomDialogFragment : DialogFragment() {

    var callback: ResultCallback<Parcel, Void>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        val presenter = Class.forName(arguments.getString("presenter")!!).newInstance() as PayCustomDialogPresenter
        val dialog = Dialog(requireContext())
        dialog.setContentView(presenter.createView(requireContext(), arguments.getBundle("params") ?: Bundle()) { result ->
            dismissAllowingStateLoss()
            callback?.onResult(result)
        })
        return dialog
    }
}

/**
 * Shows over the screen of fragmentManager the dialog that the presenter named presenterName builds
 * from params; callback gets its result when it ends.
 */
fun addCustomDialog(fragmentManager: FragmentManager, params: Bundle, presenterName: String, cancelable: Boolean,
                    callback: ResultCallback<Parcel, Void>) {
    if (fragmentManager.isStateSaved) {
        return
    }
    val dialog = PayCustomDialogFragment()
    dialog.arguments = Bundle().apply {
        putString("presenter", presenterName)
        putBundle("params", params)
    }
    dialog.isCancelable = cancelable
    dialog.callback = callback
    dialog.show(fragmentManager, presenterName)
}

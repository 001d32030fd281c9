/*
 * Builds a PayInstallmentView inside the supplied FrameLayout, makes that container visible and
 * stores a small-screen-fit flag in PayDataStore. The flag is written once right after the view is
 * added, then overwritten by a one-shot layout listener that uses the measured bottom. If the
 * container, activity or context is null, nothing is built and payInstallmentView stays null.
 */
package ctrip.android.pay.view.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ctrip.android.pay.foundation.data.PayDataStore
import ctrip.android.pay.view.commonview.PayInstallmentView
import ctrip.android.pay.view.utils.UIUtils

class PayInstallmentViewHolder(private val payOuterInstallmentView: FrameLayout?, private val isTakeSpend: Boolean, val context: Context?, val activity: Activity?) {

    private var mPayInstallmentView: PayInstallmentView? = null

    init {
        createPayInstallmentView()
    }

    private fun createPayInstallmentView() {
        // All three are needed. If any is missing, the container is left untouched.
        if (payOuterInstallmentView == null || activity == null || context == null) return
        // Clearing first means that repeated construction on the same container leaves only the
        // newest installment view.
        payOuterInstallmentView.removeAllViews()
        mPayInstallmentView = PayInstallmentView(context, isTakeSpend)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        payOuterInstallmentView.addView(mPayInstallmentView, params)
        payOuterInstallmentView.visibility = View.VISIBLE
        // Small screen: screen height and installment view bottom compared against 667
        var isNeedSmallScreenFit: Boolean =
            UIUtils.getSreenHeight(activity) <= 667 &&
                    (mPayInstallmentView?.bottom ?: 0) > 667

        // Shared through PayDataStore under IS_NEED_SMALL_SCREEN_FIT; an unset bottom counts as 0,
        // which gives false until the first layout pass stores the measured result.
        PayDataStore.putValue("IS_NEED_SMALL_SCREEN_FIT", isNeedSmallScreenFit)
        // The height is read once here and captured by the listener, so a later change in screen
        // height is not seen by it.
        val screenHeight = UIUtils.getSreenHeight(activity)
        mPayInstallmentView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // The listener removes itself first, so only the first layout pass rewrites the
                // flag. For example, screen 640 with bottom 700 gives true, and screen 720 gives
                // false whatever the bottom is.
                v.removeOnLayoutChangeListener(this)
                isNeedSmallScreenFit = screenHeight <= 667 && bottom > 667
                PayDataStore.putValue("IS_NEED_SMALL_SCREEN_FIT", isNeedSmallScreenFit)
            }
        })
        // initLayoutManager runs only when takeSpendGridView is non-null.
        mPayInstallmentView?.takeSpendGridView.let {
            it?.initLayoutManager()
        }
    }

    val payInstallmentView: PayInstallmentView?
        get() = mPayInstallmentView


}

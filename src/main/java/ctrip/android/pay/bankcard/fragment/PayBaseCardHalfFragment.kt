/*
 * Provides a base half-screen fragment for card-entry screens, where subclasses supply the card
 * info view, title text, bottom button text and the bottom button's click handling. During setup,
 * initParams builds the bottom button layout, initData loads the log trace model from the payment
 * cache, and initView fills in the title and button and wires the click. The bottom button starts
 * disabled and is enabled only through the handler from lastItemCompleteListener. Closing the
 * screen first asks the user to confirm.
 */
package ctrip.android.pay.bankcard.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import ctrip.android.pay.R
import ctrip.android.pay.bankcard.presenter.IPayCardPresenter
import ctrip.android.pay.bankcard.view.PayCardView
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelOffset
import ctrip.android.pay.view.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.view.utils.LogTraceUtil
import ctrip.android.pay.view.utils.hideHalfHomeFragment
import ctrip.android.pay.view.utils.showHalfHomeFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

abstract class PayBaseCardHalfFragment : PayBaseHalfScreenFragment() {

    /**
     * Read by getBottomLayoutParams, so its value when initParams runs decides whether the bottom
     * button gets layout params.
     */
    var mIsHasSaveCardView :Boolean = false

    var mLogTraceViewModel : LogTraceViewModel? = null

    var mPayCardPresenter : IPayCardPresenter? = null

    var mPayCardView : PayCardView? = null

    override fun initParams() {
        mBottomLayoutParams = getBottomLayoutParams()
    }

    override fun initData(savedInstanceState: Bundle?) {
        mLogTraceViewModel = LogTraceUtil.getLogTraceViewModel(mPaymentCacheBean)
    }

    // No bottom layout params when a saved-card view is shown
    private fun getBottomLayoutParams() : RelativeLayout.LayoutParams?{
        if (mIsHasSaveCardView) return null
        // Builds a full-width, 48dp-high button placed below pay_fl_custom_view, with 15dp margins
        // at the bottom, left and right.
        var params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimensionPixelOffset(R.dimen.DP_48))
        params.addRule(RelativeLayout.BELOW,R.id.pay_fl_custom_view)
        params.bottomMargin = getDimensionPixelOffset(R.dimen.DP_15)
        params.leftMargin = getDimensionPixelOffset(R.dimen.DP_15)
        params.rightMargin = getDimensionPixelOffset(R.dimen.DP_15)
        return params
    }

    override fun initView() {
        mRootView?.titleView?.setTitle(getTitleText())
        mRootView?.bottomView?.setTextView(getBottomText())
        // The button starts disabled and grey until a handler from lastItemCompleteListener is
        // invoked.
        setBottomEnable(false)
        mRootView?.bottomView?.setBottomClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                onBottomClickListener(v)
            }

        })
    }

    override fun initContentView(): View {
        // Throws if the fragment has no activity, and wraps the subclass's view in a PayCardView
        // that is kept for later use.
        mPayCardView = PayCardView(activity?: throw NullPointerException(),getPayCardInfoView())
        return mPayCardView?: throw NullPointerException()
    }

    abstract fun getPayCardInfoView(): View

    abstract fun getTitleText() :String

    abstract fun getBottomText() : String

    private fun setCloseIconClick() {
        // Hides the half home fragment while the dialog is up. Continuing shows it again, and
        // giving up runs the base close behaviour through super.
        hideHalfHomeFragment(fragmentManager)
        AlertUtils.showExcute(this, "", getString(R.string.pay_alert_pay_again), getString(R.string.pay_fast_continue_pay),
             getString(R.string.pay_gave_up),"", false, false,
          CtripDialogHandleEvent {
              showHalfHomeFragment(fragmentManager)
            },
            CtripDialogHandleEvent {
                super.clickCloseIcon()
              }
          )

        PayLogTraceUtil.logCode(mLogTraceViewModel,"")
    }

    override fun clickCloseIcon() {
        setCloseIconClick()
    }

    /**
     * Returns a callback that enables the bottom button whenever it is invoked.
     */
    fun lastItemCompleteListener(): CtripDialogHandleEvent {
        return CtripDialogHandleEvent { setBottomEnable(true) }
    }
    
    fun setBottomEnable(isEnable: Boolean){
        mRootView?.bottomView?.isEnabled = isEnable
        // An enabled button gets white text and a disabled one gets grey text.
        if (isEnable) {
            mRootView?.bottomView?.setTextViewColor(getColor(R.color.pay_color_ffffff))
        } else {
            mRootView?.bottomView?.setTextViewColor(getColor(R.color.color_999999))
        }
    }

    abstract fun onBottomClickListener(v:View)

}

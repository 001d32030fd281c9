/*
 * Shows a half-screen prompt that offers either opening password payment or opening fingerprint
 * payment, chosen by mType. initPresenter builds the matching presenter, initContentView builds
 * the PayForChioceView, and onStart links that view to the presenter and hands it the operation
 * callback. showProgress and dismissProgress switch one rotating animation and the root's loading
 * state together. mType and operationCallback are read by these hooks, so they must be set, as
 * newInstance does, before the fragment is shown.
 */
package ctrip.android.pay.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ctrip.android.pay.R
import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.presenter.PayFingerForChoicePresenter
import ctrip.android.pay.presenter.PayForChoicePresenter
import ctrip.android.pay.presenter.PayPasswordOpenGuidePresenter
import ctrip.android.pay.view.PayForChioceView
import ctrip.android.pay.view.utils.LogTraceUtil
import ctrip.foundation.imm.CtripInputMethodManager

@SuppressLint("ValidFragment")
class PayForChoiceFragment : PayBaseHalfScreenFragment, LoadingProgressListener {
    /**
     * Forwarded to the root view in onStart; in the password-guide case it is also required
     * non-null when the presenter is built.
     */
    var operationCallback: OperationCallback? = null
    /**
     * Equal to OPEN_PASSWORD_GUIDE selects the password guide; any other value selects the
     * fingerprint flow, and the default 0 is the value onResume checks for.
     */
    var mType: Int = 0
    var mPresenter: PayForChoicePresenter? = null
    var rootView: PayForChioceView? = null

    constructor() {}

    interface OperationCallback {
        fun onCancel(f: Fragment)
        fun onSuccess(f: Fragment)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun initPresenter() {
        mPresenter = if (mType == OPEN_PASSWORD_GUIDE) {
            PayPasswordOpenGuidePresenter(this, mPaymentCacheBean, operationCallback!!)
        } else {
            // The passport password wins; when it is null or empty, for example "",
            // travelMoneyOfPassword is passed instead.
            val password = mPaymentCacheBean?.payUserVerifyInfoModel?.payUserVerifyModel?.passportInformationModel?.password
            val payPassword = if (password.isNullOrEmpty()) {
                mPaymentCacheBean?.travelMoneyOfPassword
            } else {
                password
            }
            PayFingerForChoicePresenter(this, payPassword, mPaymentCacheBean?.getStringFromTextList(""), mPaymentCacheBean?.getStringFromTextList(""))
        }
    }

    override fun initView() {
        var text = if (mType == OPEN_PASSWORD_GUIDE) ctrip.android.pay.foundation.util.getString(R.string.pay_open_password_for_payment) else ctrip.android.pay.foundation.util.getString(R.string.pay_open_fingerprint_to_payment)
        mRootView?.titleView?.apply {
            setTitle(text)
            // INVISIBLE hides the back and close icons while they keep their layout space.
            setBackSvgShow(View.INVISIBLE)
            setCloseSvgVisibility(View.INVISIBLE)
        }
    }

    override fun initContentView(): View {
        // Throws if the fragment has no context at this point.
        rootView = PayForChioceView(context!!)
        rootView?.setDsecriptionImg(mType)
        return rootView as View
    }

    override fun clickCloseIcon() {
        super.clickCloseIcon()
        // Only the password guide logs a page trace when closed.
        if (mType == OPEN_PASSWORD_GUIDE) {
            PayLogTraceUtil.logPage(LogTraceUtil.getLogTraceViewModel(mPaymentCacheBean) ,"")
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            // Type 0 always got a PayFingerForChoicePresenter in initPresenter, so this cast
            // matches it.
            if (mType == 0) {
                (mPresenter as PayFingerForChoicePresenter).log("")
            } else {
                // After 300 ms, moves focus to the root and hides the keyboard; the activity check
                // covers a fragment detached during the delay.
                mRootView?.postDelayed(Runnable { // 修改未输入焦点
                    mRootView?.requestFocus()
                    if (activity != null) {
                        CtripInputMethodManager.hideSoftInput(activity)
                    }
                }, 300)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs only once rootView exists, so the presenter receives a built view.
        rootView?.let {
            mPresenter?.setIView(it)
            it.operationCallback = operationCallback
        }
    }

    override fun showProgress() {
        // 加载动画挂载在确认按钮的父布局下面
        if (!actor.isAttached()) {
            actor.attach(rootView?.getPositiveButton()?.parent as ViewGroup)
        }
        actor.start()
        mRootView?.setLoading(true)
    }

    override fun dismissProgress() {
        actor.end()
        mRootView?.setLoading(false)
    }

    /**
     * One rotating actor per fragment, shared by showProgress and dismissProgress.
     */
    private val actor: ViewActor = RotateActor() // 旋转
    companion object {
        var OPEN_PASSWORD_GUIDE = 1
        // Omitting type gives 0, the fingerprint flow.
        fun newInstance(type: Int = 0,operationCallback:OperationCallback): PayForChoiceFragment {
            val fragment = PayForChoiceFragment()
            fragment.mType = type
            fragment.operationCallback = operationCallback
            return fragment
        }
    }

    fun genTraceModel() : LogTraceViewModel {
        return LogTraceUtil.getLogTraceViewModel(mPaymentCacheBean)
    }

}

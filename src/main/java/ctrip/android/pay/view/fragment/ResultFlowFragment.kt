/*
 * A half-screen fragment shows an operation result (an icon, main text, optional sub text and an
 * OK button) and then reports success to a callback. newInstance stores the arguments in private
 * fields. initPresenter creates an OperateResultPresenter bound to this view, and initView pushes
 * those fields through it. initView also starts a delayed auto-callback. onResume logs a page view
 * once setTraceModel has supplied a trace model, and onDestroy detaches the presenter.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.annotation.DrawableRes

import ctrip.android.pay.R
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.presenter.OperateResultPresenter
import ctrip.android.pay.view.commonview.PayBottomView
import ctrip.android.pay.view.commonview.PayResultView
import ctrip.android.pay.view.iview.IPayResultView

/**
 * 基础Fragment， 用于操作结果展示
 */
class ResultFlowFragment : PayBaseHalfScreenFragment(), IPayResultView {

    companion object {

        /**
         * Arguments go straight into fields, not a Bundle; during defaults to 1500 ms.
         */
        fun newInstance(from: Int, @DrawableRes iconRes: Int, remind: CharSequence, subRemind: CharSequence? = null,
                        callback: PayForChoiceFragment.OperationCallback?, during: Long? = 1500L):
                ResultFlowFragment = ResultFlowFragment().apply {
            this.from = from
            this.iconRes = iconRes
            this.remind = remind
            this.subRemind = subRemind
            this.callback = callback
            this.during = during
        }
    }

    private var timer: Handler? = null
    private var resultView: PayResultView? = null

    private var presenter: OperateResultPresenter? = null

    private var iconRes: Int = 0

    /**
     * 主文本
     */
    private var remind: CharSequence? = null

    /**
     * 副文本，可选
     */
    private var subRemind: CharSequence? = null

    private var callback: PayForChoiceFragment.OperationCallback? = null

    /**
     * Auto-callback delay in milliseconds; null falls back to 1500 in initView.
     */
    private var during: Long? = 1500L

    /**
     * 0表示指纹，1表示声纹支付
     */
    private var from: Int = 0

    /**
     * While null, neither page nor click logging happens.
     */
    private var traceModel: LogTraceViewModel? = null


    override fun initContentView(): View {
        // Throws if the fragment has no context yet.
        resultView = PayResultView(context!!)
        return resultView as PayResultView
    }

    /**
     * The cast throws if called before initContentView has set resultView.
     */
    override fun getContentView(): PayResultView {
        return resultView as PayResultView
    }

    override fun getBottomView(): PayBottomView {
        return mRootView!!.bottomView as PayBottomView
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initParams() {
        super.initParams()
        mIsHaveTitle = false
        mBottomTopMarginDPId = R.dimen.dimen_0dp

    }

    override fun initPresenter() {
        presenter = OperateResultPresenter()
        presenter?.attachView(this)
    }

    override fun initView() {
        // The bottom view stays hidden on this screen.
        mRootView?.bottomView?.visibility = View.GONE
        presenter?.setResultIcon(iconRes)
        // remind must be set, as newInstance does, or this throws.
        presenter?.setResultText(remind!!)
        presenter?.setSubResultText(subRemind)
        // from 1 shows the confirm label; any other value shows the complete label.
        presenter?.setOkButton(if (from == 1)
            ctrip.android.pay.foundation.util.getString(R.string.pay_confirm)
        else
            ctrip.android.pay.foundation.util.getString(R.string.pay_finger_open_btn_complete_content),
                View.OnClickListener {
                    traceModel?.let {
                        PayLogTraceUtil.logCode(it, if (from == 1) "" else "")
                    }
                    // A click reports success right away, without cancelling the posted runnable.
                    if (callback != null) {
                        callback!!.onSuccess(this@ResultFlowFragment)
                    }
                })


        // The no-argument Handler posts to the current thread's looper, so with during = 3000 the
        // callback fires about 3 s after initView.
        timer = Handler()
        timer?.postDelayed(object : Runnable {
            override fun run() {
                if (callback != null) {
                    callback!!.onSuccess(this@ResultFlowFragment)
                }
            }
        }, during ?: 1500L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching and nulling stops the presenter from holding this view.
        presenter?.detachView()
        presenter = null
    }

    override fun onResume() {
        super.onResume()
        // Logs only while visible and with a trace model set.
        if (isVisible()) {
            traceModel?.let {
                if (from == 0) {
                    PayLogTraceUtil.logPage(it, "")
                } else {
                    PayLogTraceUtil.logPage(it, "")
                }
            }
        }
    }

    fun setTraceModel(traceModel: LogTraceViewModel) {
        this.traceModel = traceModel
    }

}

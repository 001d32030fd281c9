/*
 * Shows a half-screen face-authentication prompt whose continue button asks a PayFaceAuthPresenter
 * to run liveness detection, then passes the outcome on to the IPayFaceAuthView given to
 * newInstance. The presenter calls back into this fragment through LoadingProgressListener and
 * IPayFaceAuthView. showProgress and dismissProgress drive a rotating actor on the button's parent
 * and the root view's loading state, while success, failure and close are forwarded to
 * targetFaceView. The presenter exists only if logModel was set, which newInstance does before the
 * lifecycle hooks run. Every custom accessor and method first asks PatchDispatcher for a handler
 * at a numeric index and, when one exists, hands the call over and skips its own body.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ctrip.android.pay.R
import ctrip.android.pay.business.anim.RotateActor
import ctrip.android.pay.business.anim.ViewActor
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.CodeBasedThemeHelper
import ctrip.android.pay.presenter.PayFaceAuthPresenter
import ctrip.android.pay.view.iview.IPayFaceAuthView

import hotfix.patch.dispatch.PatchDispatcher

class PayFaceAuthFragment : PayBaseHalfScreenFragment(), LoadingProgressListener, IPayFaceAuthView {

    /**
     * Rotating loading animation for the continue button's parent; it is created eagerly but
     * attached only in showProgress.
     */
    @JvmField
    val actor: ViewActor = RotateActor()
    /**
     * Set from the inflated layout in initContentView; showProgress uses its parent as the actor's
     * host.
     */
    var continueBtn: View? = null
        get() {
            // When a handler exists, the getter returns the handler's result and the backing field
            // is not read.
            if (PatchDispatcher.getInterface("", 7) != null) {
                return PatchDispatcher.getInterface("", 7).accessFunc(7, arrayOf<Any>(), this) as View?
            }
            return field
        }
        set(value) {
            // Likewise, the setter passes the value to the handler and leaves the backing field
            // unchanged.
            if (PatchDispatcher.getInterface("", 8) != null) {
                PatchDispatcher.getInterface("", 8).accessFunc(8, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * Built in initPresenter only when logModel is non-null, so it stays null for a fragment
     * created without a log model.
     */
    var payFaceAuthPresenter: PayFaceAuthPresenter? = null
        get() {
            if (PatchDispatcher.getInterface("", 2) != null) {
                return PatchDispatcher.getInterface("", 2).accessFunc(2, arrayOf<Any>(), this) as PayFaceAuthPresenter?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getInterface("", 3) != null) {
                PatchDispatcher.getInterface("", 3).accessFunc(3, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * Receives the final outcome: success, failure and user close are all forwarded here.
     */
    var targetFaceView: IPayFaceAuthView? = null
        get() {
            if (PatchDispatcher.getInterface("", 4) != null) {
                return PatchDispatcher.getInterface("", 4).accessFunc(4, arrayOf<Any>(), this) as IPayFaceAuthView?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getInterface("", 5) != null) {
                PatchDispatcher.getInterface("", 5).accessFunc(5, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    var logModel: LogTraceViewModel? = null
        get() {
            if (PatchDispatcher.getInterface("", 9) != null) {
                return PatchDispatcher.getInterface("", 9).accessFunc(9, arrayOf<Any>(), this) as LogTraceViewModel?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getInterface("", 10) != null) {
                PatchDispatcher.getInterface("", 10).accessFunc(10, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    companion object {
        fun newInstance(logtraceModel: LogTraceViewModel, authResultView: IPayFaceAuthView): PayFaceAuthFragment {
            if (PatchDispatcher.getInterface("", 1) != null) {
                return PatchDispatcher.getInterface("", 1)
                        .accessFunc(1, arrayOf<Any>(logtraceModel, authResultView), this) as PayFaceAuthFragment
            }

            // Both values are stored before any lifecycle hook runs, so initPresenter can find
            // logModel.
            return PayFaceAuthFragment().apply {
                this.logModel = logtraceModel
                this.targetFaceView = authResultView
            }
        }
    }

    override fun initParams() {
        if (PatchDispatcher.getInterface("", 13) != null) {
            PatchDispatcher.getInterface("", 13).accessFunc(13, arrayOf<Any>(), this)
            return
        }

        super.initParams()
        // Set after the base defaults so that this value is the one that holds.
        mIsHaveBottom = false
    }

    override fun initPresenter() {
        if (PatchDispatcher.getInterface("", 14) != null) {
            PatchDispatcher.getInterface("", 14).accessFunc(14, arrayOf<Any>(), this)
            return
        }

        // Without a log model no presenter is made, and the continue button then does nothing.
        logModel?.let {
            this.payFaceAuthPresenter = PayFaceAuthPresenter(it, this)
        }
    }

    override fun initView() {
        if (PatchDispatcher.getInterface("", 15) != null) {
            PatchDispatcher.getInterface("", 15).accessFunc(15, arrayOf<Any>(), this)
            return
        }

        // Only a close icon is offered: the back icon is invisible and the divider is removed, so
        // leaving goes through clickCloseIcon.
        mRootView?.titleView?.apply {
            setCloseSvgVisibility(View.VISIBLE)
            setBackSvgShow(View.INVISIBLE)
            setLineVisibility(View.GONE)
        }

    }

    override fun initContentView(): View {
        if (PatchDispatcher.getInterface("", 11) != null) {
            return PatchDispatcher.getInterface("", 11).accessFunc(11, arrayOf<Any>(), this) as View
        }

        // Finds the continue button, gives it the theme's button background and wires callClick to
        // it.
        return LayoutInflater.from(context).inflate(R.layout.pay_layout_face_auth, null).apply {
            continueBtn = findViewById(R.id.pay_for_face_positive_btn)
            continueBtn?.run {
                setBackgroundResource(CodeBasedThemeHelper.getButtonBackgroundId())
                setOnClickListener(callClick)
            }
        }
    }

    @JvmField
    val callClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View?) {
            if (PatchDispatcher.getInterface("", 1) != null) {
                PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any?>(view), this)
                return
            }

            // Liveness runs only when both a log model and a presenter exist; otherwise the tap is
            // ignored.
            if (this@PayFaceAuthFragment.logModel != null) {
                this@PayFaceAuthFragment.payFaceAuthPresenter?.callLiveness()
            }
        }
    }

    override fun showProgress() {
        if (PatchDispatcher.getInterface("", 16) != null) {
            PatchDispatcher.getInterface("", 16).accessFunc(16, arrayOf<Any>(), this)
            return
        }

        // The actor is attached only once. The cast needs continueBtn to be set and to have a
        // parent, so initContentView must already have run.
        if (!actor.isAttached) {
            actor.attach(continueBtn?.parent as ViewGroup)
        }
        actor.start()
        mRootView?.setLoading(true)
    }

    override fun dismissProgress() {
        if (PatchDispatcher.getInterface("", 17) != null) {
            PatchDispatcher.getInterface("", 17).accessFunc(17, arrayOf<Any>(), this)
            return
        }

        // Stops the animation but leaves it attached, so the next showProgress can restart it
        // without attaching again.
        actor.end()
        mRootView?.setLoading(false)
    }

    override fun faceAuthSuccess(authToken: String) {
        if (PatchDispatcher.getInterface("", 6) != null) {
            PatchDispatcher.getInterface("", 6).accessFunc(6, arrayOf<Any>(authToken), this)
            return
        }

        // The token is forwarded first. Closing then goes through the base close path, not this
        // class's override, so no cancel is reported after a success.
        this.targetFaceView?.faceAuthSuccess(authToken)
        super.clickCloseIcon()
    }

    /**
     * 人脸失败或者取消
     * @param isCancel FALSE 失败，TRUE 用户关闭
     */
    override fun faceAuthFailedOrCancel(isCancel: Boolean) {
        if (PatchDispatcher.getInterface("", 1) != null) {
            // The flag reaches the handler as a byte: true becomes 1 and false becomes 0.
            PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf<Any>((if (isCancel) 1 else 0).toByte()), this)
            return
        }

        // Unlike success, a failure or cancel does not close the sheet.
        this.targetFaceView?.faceAuthFailedOrCancel(isCancel)
    }

    override fun initData(savedInstanceState: Bundle?) {
        if (PatchDispatcher.getInterface("", 12) != null) {
            PatchDispatcher.getInterface("", 12).accessFunc(12, arrayOf<Any?>(savedInstanceState), this)
            return
        }

    }

    override fun clickCloseIcon() {
        if (PatchDispatcher.getInterface("", 18) != null) {
            PatchDispatcher.getInterface("", 18).accessFunc(18, arrayOf<Any>(), this)
            return
        }

        // Closing counts as a user cancel, so true is reported before the base class closes the
        // sheet.
        this.targetFaceView?.faceAuthFailedOrCancel(true)
        super.clickCloseIcon()
    }
}

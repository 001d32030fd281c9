/*
 * Shows a half-screen password entry page around a PasswordInputView passed into newInstance, for
 * either paying (type 0) or setting a password (SET_PASSWORD). The view's completion,
 * forget-password and back events are forwarded to IPayPasswordCallback. As the view's loading
 * listener, the fragment keeps a loading flag that disables the keyboard while a loading dialog is
 * up. The type and the isHome flag decide the back arrow, what the close icon does, and whether
 * the keyboard is hidden or the input cleared when the page is hidden, shown or destroyed.
 */
package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.View
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R
import ctrip.android.pay.business.dialog.util.dismissCustomLoading
import ctrip.android.pay.business.dialog.util.showCustomLoading
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.ubt.PayLogTraceUtil
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.view.PasswordInputView
import ctrip.android.pay.view.listener.IPayContentCallback
import ctrip.android.pay.view.utils.LogTraceUtil
import ctrip.android.pay.view.utils.hideHalfHomeFragment
import ctrip.android.pay.view.utils.showHalfHomeFragment
import ctrip.base.component.dialog.CtripDialogHandleEvent

class PayPasswordFragment : PayBaseHalfScreenFragment(), LoadingProgressListener {

    private var mTitle: String? = null
    private var mPasswordInputView: PasswordInputView? = null
    private var mIPayPasswordCallback: IPayPasswordCallback? = null
    private var mType = 0 //0,支付  ，1，设密
    private var isHome = false
    /**
     * Set by showProgress and cleared by dismissProgress; handleKeyboardEnabled reads it so the
     * keyboard stays disabled while loading.
     */
    private var loading = false

    companion object {

        val SET_PASSWORD = 1

        /**
         * The values are written straight into fields, not into the arguments Bundle; type
         * defaults to 0, the pay mode.
         */
        fun newInstance(isHome: Boolean, title: String = getString(R.string.pay_password_title),
                        passwordInputView: PasswordInputView, ipayPasswordCallback: IPayPasswordCallback, type: Int = 0) =
                PayPasswordFragment().also {
                    it.mTitle = title
                    it.mPasswordInputView = passwordInputView
                    it.mIPayPasswordCallback = ipayPasswordCallback
                    it.isHome = isHome
                    it.mType = type
                }
    }


    /**
     * Listeners are attached before the view is returned; with no input view the page dismisses
     * itself and returns an empty View so the base class still gets a non-null view.
     */
    override fun initContentView(): View {
        initListener()
        if (mPasswordInputView == null) {
            dismissSelf()
        }
        return mPasswordInputView ?: View(context)

    }

    override fun initParams() {
        super.initParams()
        // True only in set-password mode; onResume then leaves the base close-icon behaviour in
        // place.
        mIsPasswordPaySet = mType == SET_PASSWORD
    }


    override fun initPresenter() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        mIPayPasswordCallback?.passwordPage()
    }


    // 首页或支付类型时隐藏返回箭头
    override fun initView() {
        mRootView?.titleView?.setTitle(mTitle ?: "")
                ?.setBackSvgShow(if (isHome || mType == 0) View.INVISIBLE else View.VISIBLE)
        // Reads the text that setBackText stored under the same key.
        mRootView?.titleView?.setBackText(arguments?.getString(""))
    }


    private fun initListener() {
        mPasswordInputView?.setLoadingListener(this)
        //密码输入完成回调
        mPasswordInputView?.setPasswordCompleteCallback(object : IPayContentCallback {
            override fun onCallback(content: String) {
                mIPayPasswordCallback?.commitPassword(content)
            }
        })
         //忘记密码按钮回调
        mPasswordInputView?.setOnClickBottomButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mIPayPasswordCallback?.forgetPassword()
                // In set-password mode the error message is left on screen after forget-password
                // is tapped.
                if (mType != SET_PASSWORD) {
                    mPasswordInputView?.clearErrorMsg()
                }
            }
        })
    }

    /**
     * 给关闭按钮设置点击事件
     */
    private fun setCloseIconClick() {
        // Registered from onResume only when not in set-password mode. On the home popup it asks
        // for confirmation; otherwise it simply goes back.
        mRootView?.titleView?.setCloseSvgClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isHome) {
                    showCloseAlert()
                } else {
                    goBack()
                }
            }
        })
    }

    private fun showCloseAlert() {
        // The home half-screen is hidden while the alert shows; continuing restores it.
        hideHalfHomeFragment(fragmentManager)
        AlertUtils.showExcute(this, "", getString(R.string.pay_alert_pay_again),
                getString(R.string.pay_fast_continue_pay), getString(R.string.pay_gave_up), "", false, false, object : CtripDialogHandleEvent {
            override fun callBack() {
                showHalfHomeFragment(fragmentManager)
            }
        }, object : CtripDialogHandleEvent {
            override fun callBack() {
                // Calls the base close directly, skipping this class's clickCloseIcon override.
                super@PayPasswordFragment.clickCloseIcon()
            }
        })
    }


    override fun onResume() {
        super.onResume()
        // The keyboard is only raised while the fragment is visible, and its enabled state is
        // re-applied from the loading flag.
        if (!isHidden) {
            mPasswordInputView!!.showKeyboard()
            handleKeyboardEnabled()
        }
        if (!mIsPasswordPaySet) {
            setCloseIconClick()
        }
    }

    override fun clickCloseIcon() {
        if (mType != SET_PASSWORD) {//普通支付输密码
            super.clickCloseIcon()
        } else { //设密码页面
            if (isHome) {
                // Set-password mode logs a trace code before closing, in both the home and
                // non-home branches.
                PayLogTraceUtil.logCode(LogTraceUtil.getLogTraceViewModel(mPaymentCacheBean), "")
                super.clickCloseIcon()
            } else {
                PayLogTraceUtil.logCode(LogTraceUtil.getLogTraceViewModel(mPaymentCacheBean), "")
                super.clickCloseIcon()
            }
        }

    }

    override fun clickKeyBack() {
        // The base back handling runs first, then the callback is told.
        super.clickKeyBack()
        mIPayPasswordCallback?.backPressed()
    }

    // 仅首页弹层时关闭自身
    fun removeFragment() {
        if (isHome) {
            super.clickCloseIcon()
        }
    }

    fun setBackText(text: String?) {
        if (arguments == null) {
            arguments = Bundle()
        }
        arguments?.putString("", text)
    }

    fun closeFragment() {
        // Removes this fragment whatever the isHome flag is, unlike removeFragment.
        CtripFragmentExchangeController.removeFragment(fragmentManager, this)
    }


    private fun handleKeyboardEnabled() {
        mPasswordInputView?.setKeyBoardEnabled(!loading)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        mPasswordInputView?.let {
            // When shown again, the keyboard comes back and is disabled if loading is still in
            // progress.
            if (!hidden) {
                it.showKeyboard()
                handleKeyboardEnabled()
            }
            if (!hidden && mType == SET_PASSWORD) {
                // Set-password mode starts over with empty input each time the page is shown.
                it.clearPassword()
            }

            if (hidden && mType != SET_PASSWORD) {
                // Pay mode hides the keyboard when the page is hidden; set-password mode leaves it
                // as it is.
                it.hideKeyboard()
            }
        }

        super.onHiddenChanged(hidden)
    }

    override fun showProgress() {
        // The loading dialog is skipped if the fragment manager is destroyed, but the root loading
        // state and the flag are still updated.
        fragmentManager?.let { if (!it.isDestroyed) showCustomLoading(fragmentManager!!, mPasswordInputView?.getLoadingText()) }
        mRootView?.setLoading(true)
        loading = true
        handleKeyboardEnabled()
    }

    override fun dismissProgress() {
        fragmentManager?.let { if (!it.isDestroyed) dismissCustomLoading(fragmentManager!!) }
        mRootView?.setLoading(false)
        loading = false
        handleKeyboardEnabled()
    }

    // 非设密页面或首页弹层时收起键盘
    override fun onDestroyView() {
        if (this.mType != SET_PASSWORD || this.isHome) {
            mPasswordInputView?.hideKeyboard()
        }
        super.onDestroyView()
    }


}

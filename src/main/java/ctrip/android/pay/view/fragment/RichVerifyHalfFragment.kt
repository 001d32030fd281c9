/*
 * Runs a half-screen verification step that shows a secondary input view and reports loading state
 * to the user for an injected presenter. The presenter is stored by newInstance, attached in
 * onViewCreated and detached in onDestroyView. The presenter's smsLoading, modifyPhoneLoading and
 * commonLoading calls all pass through theSameOnLoading, which records mLoading, toggles the root
 * view's loading state and turns the keyboard on or off. onResume and onHiddenChanged apply
 * mLoading again. Closing by icon or back key reports result 1 to the callback, while remove
 * dismisses without reporting.
 */
package ctrip.android.pay.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import ctrip.android.pay.R
import ctrip.android.pay.business.anim.FullRotateActor
import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.view.SecondaryVerifyInputView
import ctrip.android.pay.view.commonview.PayHalfScreenView
import ctrip.android.pay.view.iview.IMultiVerifyView
import ctrip.android.pay.view.iview.RichVerificationCallback

class RichVerifyHalfFragment : PayBaseHalfScreenFragment(), IMultiVerifyView {
    private lateinit var mContentView: SecondaryVerifyInputView
    private var mCallback: RichVerificationCallback? = null
    private var mPresenter: CommonPresenter<IMultiVerifyView>? = null
    /**
     * Last value given to theSameOnLoading; onResume and onHiddenChanged read it so the keyboard
     * stays disabled while a request is still running.
     */
    private var mLoading = false
    /**
     * One spinner per area, attached in initView to the SMS frame and to the modify-phone frame.
     */
    private val mSmsActor = FullRotateActor()
    private val mModifyPhoneActor = FullRotateActor()
    companion object {
        @JvmStatic
        fun newInstance(presenter: CommonPresenter<IMultiVerifyView>?): RichVerifyHalfFragment {
            val richVerifyFragment = RichVerifyHalfFragment()
            // The presenter is only kept here; it is attached to this view later, in
            // onViewCreated.
            richVerifyFragment.mPresenter = presenter
            return richVerifyFragment
        }
    }
    override fun initContentView(): View {
        // context!! throws if the fragment is not attached when the view is built.
        mContentView = SecondaryVerifyInputView(context!!)
        return mContentView
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initPresenter() {
    }

    override fun initView() {
        mRootView?.bottomView?.visibility = View.GONE
        // Posted so that the keyboard opens after the current UI pass instead of while the view is
        // still being set up.
        mContentView.post {
            mContentView.showKeyboard()
        }
        mSmsActor.setRotateSvg(R.raw.pay_take_spend_stage_loading, Color.parseColor(""))
        mSmsActor.attach(mContentView.flSmsView)
        mModifyPhoneActor.setRotateSvg(R.raw.pay_take_spend_stage_loading, Color.parseColor(""))
        mModifyPhoneActor.attach(mContentView.flModifyPhone)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter?.attachView(this)
    }

    override fun smsLoading(loading: Boolean) {
        theSameOnLoading(loading)
        if (loading) {
            mSmsActor.start()
            // While loading the remind text shows the fetching string, and it is cleared when
            // loading ends.
            mContentView.tvRemind.text = getString(R.string.pay_foundation_fetching)
        } else {
            mSmsActor.end()
            mContentView.tvRemind.text = ""
        }
    }

    override fun modifyPhoneLoading(loading: Boolean) {
        theSameOnLoading(loading)
        if (loading) {
            mModifyPhoneActor.start()
        } else {
            mModifyPhoneActor.end()
        }
    }

    override fun commonLoading(loading: Boolean) {
        theSameOnLoading(loading)
        mContentView.tvRemind.text = if (loading) getString(R.string.pay_foundation_verifying) else ""
        // For example, commonLoading(true) shows the verifying text and hides the SMS area, and
        // commonLoading(false) clears the text and shows the SMS area again.
        mContentView.flSmsView.visibility = if (loading) View.GONE else View.VISIBLE
    }

    // Shared loading state: blocks the keyboard input while a request is running
    private fun theSameOnLoading(loading: Boolean) {
        mLoading = loading
        mRootView?.setLoading(loading)
        mContentView.getInputAgency()?.setKeyBoardEnable(!loading)
    }

    override fun getContentView(): SecondaryVerifyInputView {
        return mContentView
    }

    override fun getFragment(): RichVerifyHalfFragment {
        return this
    }

    fun getPresenter(): CommonPresenter<*>? {
        return mPresenter
    }

    override fun getRootView(): PayHalfScreenView? {
        return mRootView
    }

    fun setCallback(callback: RichVerificationCallback?) {
        mCallback = callback
    }

    override fun callback(): RichVerificationCallback? {
        return mCallback
    }

    override fun clickCloseIcon() {
        super.clickCloseIcon()
        // Result 1 is reported only for user dismissal; remove skips it.
        mCallback?.onResult(1)
    }

    override fun clickKeyBack() {
        super.clickKeyBack()
        mCallback?.onResult(1)
    }

    /**
     * This calls the super implementations directly, so the overridden clickKeyBack and
     * clickCloseIcon do not run and no onResult is sent.
     */
    override fun remove(goBack: Boolean) {
        if (goBack) {
            super.clickKeyBack()
        } else {
            mContentView.hideKeyboard()
            super.clickCloseIcon()
        }
    }

    override fun onResume() {
        super.onResume()
        mContentView.post {
            // If the fragment is hidden, onResume does nothing here and onHiddenChanged opens the
            // keyboard when the fragment is shown again.
            if (isHidden) return@post
            mContentView.showKeyboard()
            mContentView.getInputAgency()?.setKeyBoardEnable(!mLoading)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mContentView.showKeyboard()
            mContentView.getInputAgency()?.setKeyBoardEnable(!mLoading)
        } else {
            mContentView.hideKeyboard()
        }
    }

    override fun onDestroyView() {
        mContentView.hideKeyboard()
        super.onDestroyView()
        // The presenter is detached after the view is torn down, so it keeps no reference to this
        // fragment.
        mPresenter?.detachView()
    }
}

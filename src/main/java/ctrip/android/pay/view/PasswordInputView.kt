/*
 * Implements a password entry made of a row of dots fed by a hidden edit text that takes digits
 * from a custom number keyboard. A text watcher on that edit text redraws the dots, clears the
 * error line and calls the completion callback once the text reaches mNumberOfMax characters.
 * mNumberOfMax is shared state: it sets the dot count, the input limit and the completion length.
 * On a wrong password, showErrorMessage shakes the dots and then clears the text, and the watcher
 * then empties the dots. The loading listener and loading text are only stored here and handed
 * back through getters.
 */
package ctrip.android.pay.view

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.foundation.listener.LoadingProgressListener
import ctrip.android.pay.foundation.util.setExtendOnClickListener
import ctrip.android.pay.view.fragment.IPayPasswordViewDelegate
import ctrip.android.pay.view.listener.IPayContentCallback
import ctrip.foundation.util.threadUtils.ThreadUtils

import viewbinder.bindView

class PasswordInputView @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr), IPayPasswordViewDelegate {

    /**
     * These delegates resolve views from the inflated layout, so they can be read only after init
     * has inflated it.
     */
    private val mHidenEditText: PayEditText by bindView(R.id.pay_hiden_edit_text)
    private val mDescriptoin: TextView by bindView(R.id.pay_description_text)
    private val mErrorDescription: TextView by bindView(R.id.pay_error_description)
    private val mButtomButton: TextView by bindView(R.id.pay_bottom_function_text)
    private val pwdViews: LinearLayout by bindView(R.id.pay_password_views_container)
    private val mLoadingContent: LinearLayout by bindView(R.id.pay_loading_layout)
    private val mLoadingIcon: SVGImageView by bindView(R.id.pay_loading_progress_bar)
    /**
     * Read once in initpwdViews, so the number of dots is fixed when the view is built, while the
     * completion check reads it on every edit.
     */
    private var mNumberOfMax = 6
    private var mPasswordCompleteCallback: IPayContentCallback? = null
    private var mLoadingListener: LoadingProgressListener? = null
    /**
     * Kept only so getLoadingText can return it; nothing in this class displays it.
     */
    private var loadingText: String = ""

    init {
        // Inflation has to run before initListener and initpwdViews, because both touch the bound
        // views.
        LayoutInflater.from(mContext).inflate(R.layout.pay_password_input_layout, this)
        initListener()
        initpwdViews()
        val animator: ObjectAnimator = ObjectAnimator.ofFloat(mLoadingIcon, "", 0f, 360f)
        animator.run {
            duration = 1000L
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    private fun initListener() {
        mHidenEditText.getmEditText().addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The first s.length dots are filled and the rest are hollow. For example, with 3
                // digits typed, dots 0 to 2 are solid and dots 3 to 5 are hollow.
                for (i in 0 until pwdViews.childCount) {
                    pwdViews.getChildAt(i).setBackgroundResource(if(i < s.length) R.drawable.pay_circle_solid else R.drawable.pay_circle_hollow)
                }
                // The error line is cleared only when text is present, so clearing the text after
                // an error leaves the message in place.
                if(s.length > 0){
                    mErrorDescription.setText("")
                }
                // Fires on each edit that lands exactly on the maximum length. Deleting one digit
                // and typing it again fires the callback a second time.
                if(s.length == mNumberOfMax) mPasswordCompleteCallback?.onCallback(s.toString())
            }
        })
        pwdViews.setOnClickListener {
            showKeyboard()
        }
        // Runs on every layout pass, because lineCount is only known after layout: wrapped text
        // aligns to the start, and a single line stays centred.
        mDescriptoin.addOnLayoutChangeListener(object: OnLayoutChangeListener{
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                if(mDescriptoin.lineCount > 1){
                    mDescriptoin.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                }else{
                    mDescriptoin.gravity = Gravity.CENTER
                }
            }
        })
    }

    private fun initpwdViews() {
        // One LayoutParams object is shared by every dot: 18 dp square with 12 dp of margin on
        // each side.
        val layouParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(mContext.resources.getDimension(R.dimen.DP_18).toInt(),
                mContext.resources.getDimension(R.dimen.DP_18).toInt())
        layouParams.setMargins(mContext.resources.getDimension(R.dimen.DP_12).toInt(), 0, mContext.resources.getDimension(R.dimen.DP_12).toInt(), 0)
        for (i in 0 until mNumberOfMax) {
            val view: View = View(mContext);
            view.setBackgroundResource(R.drawable.pay_circle_hollow)
            pwdViews.addView(view, layouParams)
        }
        // Limits input to the same count as the dots, so the watcher never sees more characters
        // than there are dots.
        mHidenEditText.setInputMaxLength(mNumberOfMax)
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).isNeedShieldFocus = true
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).isNeedPreventBack = true
        mHidenEditText.setCtripKeyboard(true, 1, null)
    }

    fun clearErrorMsg() {
        mErrorDescription.setText("")
    }

    override fun clearPassword() {
        // Clearing the text triggers afterTextChanged, which empties every dot.
        mHidenEditText.getmEditText().text.clear()
    }

    override fun getLoadingListener(): LoadingProgressListener? {
        return mLoadingListener
    }

    fun getLoadingText(): String {
        return loadingText
    }

    override fun hideKeyboard() {
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).hideCustomerKeyboard()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        hideKeyboard()
        // The keyboard is hidden at once and shown again 500 ms later on the UI thread.
        ThreadUtils.runOnUiThread({ showKeyboard() }, 500L)
    }

    override fun setBottomText(text: String) {
        mButtomButton.text = text
    }

    override fun setDescription(description: String) {
        mDescriptoin.text = description
    }

    override fun setDescriptionShow(isShow: Boolean) {
        // INVISIBLE keeps the description's space, so the layout below does not shift.
        mDescriptoin.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    fun setKeyBoardEnabled(enable: Boolean) {
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).keyBoardEnable = enable
    }

    fun setLoadingListener(loadingListener: LoadingProgressListener) {
        mLoadingListener = loadingListener
    }

    override fun setLoadingText(text: String) {
        loadingText = text
    }

    fun setOnClickBottomButton(listener: OnClickListener) {
       setExtendOnClickListener(mButtomButton, listener)
    }

    fun setPasswordCompleteCallback(passwordCompleteCallback: IPayContentCallback) {
        mPasswordCompleteCallback = passwordCompleteCallback
    }

    /**
     * The error appears as a toast, not in mErrorDescription. The shake moves the dots 20 px over
     * two cycles in 300 ms.
     */
    override fun showErrorMessage(errorMessage: String) {
        CommonUtil.showToast(errorMessage)
        val animation = TranslateAnimation(0f, 20f, 0f, 0f)
        animation.duration = 300
        animation.interpolator = CycleInterpolator(2.0f)
        pwdViews.startAnimation(animation)
        // The text is cleared at 400 ms, after the 300 ms shake ends, so the dots stay filled
        // while they shake and only then empty through the watcher.
        mHidenEditText.postDelayed(object : Runnable {
            override fun run() {
                mHidenEditText.getmEditText().setText("")
            }
        }, 400)
    }

    override fun showKeyboard() {
        // The edit text takes focus before the custom keyboard is shown for it.
        mHidenEditText.getmEditText().requestFocus()
        (mHidenEditText.getmEditText() as PayNumberKeyboardEditText).showCtripKeyboard()
    }

    fun startLoading() {
        // Only the container's visibility changes; the icon animator started in init keeps
        // running.
        mLoadingContent.visibility = View.VISIBLE
    }

    fun stopLoading() {
        mLoadingContent.visibility = View.GONE
    }
}

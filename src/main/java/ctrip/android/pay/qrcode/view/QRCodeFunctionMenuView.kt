/*
 * Inflates the QR payment function menu, sends clicks on its items to a FuncItemClickListener, and
 * manages a red dot on the create-shortcut item. The init block inflates the layout, gives it
 * full-size RelativeLayout params and then calls init(), which attaches click handling to eight
 * views, sets the dot from a stored value, and sets the password-free label from isWithoutPWD.
 * Every click runs the item's callback, if its id has one, and then onCancel. Tapping the shortcut
 * item while the dot shows hides it and stores the current time.
 */
package ctrip.android.pay.qrcode.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.pay.R
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.qrcode.listener.FuncItemClickListener
import ctrip.android.pay.qrcode.util.getToQRCodeSharedPreferences
import ctrip.android.pay.qrcode.util.isTimeOver
import ctrip.android.pay.qrcode.util.saveToQRCodeShortcutSharedPreferences

class QRCodeFunctionMenuView(

    val context: Context,
    val isWithoutPWD: Boolean,
    //item点击的回调
    val mFuncItemClickListener: FuncItemClickListener
) {

    private var mView: View?
    private var mShortcutdotView: View? = null

    init {
        //填充xml布局，注册listener等操作
        val layoutId = R.layout.pay_qrcode_function_menu_layout
        // Inflating with a null parent drops the layout params of the XML root, so full-size
        // RelativeLayout params are set by hand before the caller attaches the view.
        this.mView = LayoutInflater.from(context).inflate(layoutId, null)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        this.mView!!.layoutParams = params
        init()
    }
    /**
     * 初始化变量,注册listener等操作
     */
    private fun init() {
        //listener回调
        mView?.findViewById<View>(R.id.pay_qrpay_func_trad_record_ll)?.setOnClickListener(mOnClickListener())
        // Each call to mOnClickListener() builds a new listener object; all of them behave the
        // same, since dispatch depends only on the clicked view's id.
        mView?.findViewById<View>(R.id.pay_qrpay_func_pay_set_ll)?.setOnClickListener(mOnClickListener())
        mView?.findViewById<View>(R.id.pay_qrpay_func_instructions_ll)?.setOnClickListener(mOnClickListener())
        mView?.findViewById<View>(R.id.pay_qrpay_func_off_use_ll)?.setOnClickListener(mOnClickListener())
        mView?.findViewById<View>(R.id.pay_qrpay_func_cancel)?.setOnClickListener(mOnClickListener())
        mView?.findViewById<View>(R.id.pay_qrpay_func_parent)?.setOnClickListener(mOnClickListener())
        mView?.findViewById<View>(R.id.pay_qrpay_func_refresh_ll)?.setOnClickListener(mOnClickListener())
        mView?.findViewById<View>(R.id.pay_qrpay_func_create_shortcut)?.setOnClickListener(mOnClickListener())
        //快捷方式红点,是否显示由SharedPreferences 决定
        mShortcutdotView = mView?.findViewById(R.id.pay_shortcut_create_reddot)
        // The dot shows only when the value read under this key, with default 0, is exactly 0 and
        // isTimeOver() returns true; otherwise it is removed from layout with GONE.
        if (getToQRCodeSharedPreferences("", 0) == 0 && isTimeOver()) {
            mShortcutdotView?.visibility = View.VISIBLE
        } else {
            mShortcutdotView?.visibility = View.GONE
        }

        //设置无密支付
        with(mView?.findViewById<View>(R.id.pay_qrpay_func_pay_pwd_without_tv) as TextView) {
            // The label text is chosen once, at construction; a later change of the password-free
            // state needs a new menu instance.
            if (isWithoutPWD) {
                text = getString(R.string.pay_qrcode_close_pwd_payment_with_small_amount)
            } else {
                text = getString(R.string.pay_qrcode_open_pwd_payment_with_small_amount)
            }
        }
    }

    private fun mOnClickListener() = object : View.OnClickListener {
        override fun onClick(v: View) {
            with(v.id) {
                // Ids with no branch here, such as the cancel view and the parent, fall through to
                // the onCancel call after the when, so every tap closes the menu.
                when (this) {
                    R.id.pay_qrpay_func_trad_record_ll -> mFuncItemClickListener.onTradRecord()
                    // Passes the isWithoutPWD value fixed at construction, not a freshly read
                    // state.
                    R.id.pay_qrpay_func_pay_set_ll -> mFuncItemClickListener.onPaySet(isWithoutPWD)
                    R.id.pay_qrpay_func_instructions_ll -> mFuncItemClickListener.onInstructions()
                    R.id.pay_qrpay_func_off_use_ll ->
                        mFuncItemClickListener.onOffUse()
                    R.id.pay_qrpay_func_refresh_ll -> {
                        mFuncItemClickListener.onRefreshQRCode()
                    }
                    R.id.pay_qrpay_func_create_shortcut -> {
                        //创建快捷方式
                        if (mShortcutdotView != null && mShortcutdotView?.visibility?.equals(View.VISIBLE)!!) {
                            mShortcutdotView?.visibility = View.GONE
                            saveToQRCodeShortcutSharedPreferences("", System.currentTimeMillis())
                        }
                        mFuncItemClickListener.onCreateShortcut()
                    }
                }
                //取消
                mFuncItemClickListener.onCancel()
            }
        }
    }

    /**
     * Returns the inflated menu root; the caller must add it to a parent to show it.
     */
    fun getView(): View? {
        return mView
    }

    /**
     * Exposes the red dot so callers can read or change its visibility outside this class.
     */
    fun getShortcutdotView(): View? {

        return mShortcutdotView
    }
}

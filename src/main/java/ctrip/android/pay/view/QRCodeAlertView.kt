/*
 * Shows the identity verification alert on the QR code page as a full-width, content-height view
 * centered in a FrameLayout parent. Tapping close removes the fragment tagged
 * TAG_QRCODE_OPEN_PAYMENT_ALERT from the host activity. The submit action has no default and does
 * nothing until the caller passes one to setSubmitCallBack. Both button properties look up their
 * views again on every access.
 */
package ctrip.android.pay.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController
import ctrip.android.pay.R

/**
 * 扫码页 验证身份弹窗
 */
class QRCodeAlertView : RelativeLayout {

    constructor (context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.pay_qrcode_alert_ayout, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER }
        closeBtn.setOnClickListener {
            // The context given to the constructor must be a FragmentActivity, because this cast
            // runs on every close tap.
            CtripFragmentExchangeController.removeFragment((context as FragmentActivity).supportFragmentManager, "TAG_QRCODE_OPEN_PAYMENT_ALERT")
        }
    }

    /** 提交按扭 */
    val submitBtn: View get() = findViewById(R.id.pay_alert_submit)

    /** 关闭按钮 */
    val closeBtn: View get() = findViewById(R.id.svg_pay_qr_code_verify_close)

    /** 提交按钮回调 */
    fun setSubmitCallBack(onClickListener: () -> Unit) {
        // Each call replaces the previous submit listener, so only the latest callback fires.
        submitBtn.setOnClickListener { onClickListener() }
    }

}

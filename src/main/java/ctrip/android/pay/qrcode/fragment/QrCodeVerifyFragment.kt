/*
 * Shows a payment verification dialog whose layout and behaviour depend on a numeric style in a
 * QrCodeVerifyData: styles 1, 4 and 7 take no input, style 2 takes a six-digit SMS code, and
 * styles 3, 5 and 6 take a six-digit password on a custom number keyboard. The caller builds the
 * data with one of the nested builders and passes it in through setViewData before the view is
 * created. onViewCreated then finds the views, attaches a layout listener that places the card
 * above the keyboard, and wires each style. Text typed into the hidden PayEditText updates six
 * indicator cells and enables confirm only at full length. Clicks go to the listeners in the data,
 * and every method first delegates to a PatchDispatcher replacement when one exists.
 */
package ctrip.android.pay.qrcode.fragment

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.basebusiness.utils.CtripStatusBarUtil
import ctrip.android.pay.R
import ctrip.android.pay.business.component.PayEditText
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getDimensionPixelSize
import ctrip.android.pay.foundation.util.getTopMargin
import ctrip.android.pay.foundation.util.payLogCode
import ctrip.android.pay.foundation.util.setBottomMargin
import ctrip.android.pay.foundation.util.setTopMargin
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.presenter.QRCodeRiskPresenter
import ctrip.base.component.dialog.CtripDialogHandleEvent
import ctrip.foundation.imm.CtripInputMethodManager
import ctrip.foundation.util.DeviceUtil
import ctrip.foundation.util.threadUtils.ThreadUtils

import hotfix.patch.dispatch.PatchDispatcher

/**
 * Keeps its data and listeners only in memory, in viewData, and never in the saved-state Bundle.
 * Without setViewData the fragment shows nothing useful and closes itself in onActivityCreated.
 */
class QrCodeVerifyFragment : DialogFragment() {

    companion object {
        @JvmField
        val TAG: String = QrCodeVerifyFragment.javaClass.canonicalName

        /**
         * Height of four key rows and three divider lines plus an extra DP_38 gap. For example,
         * with keys of 50 px, lines of 1 px and a DP_38 of 76 px, this gives 200 + 3 + 76 = 279
         * px. adjustPosition uses it for styles 3, 5 and 6. It is computed once, when the
         * companion object is initialised.
         */
        val KEYBOARD_HEIGHT_SECURE: Int = getDimensionPixelSize(R.dimen.pay_password_keyboard_key_height) * 4 + getDimensionPixelSize(R.dimen.pay_password_keyboard_line_size) * 3 + getDimensionPixelSize(R.dimen.DP_38)
            get() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as Int
                }
                return field
            }

        /**
         * Same sum without the DP_38 gap. adjustPosition uses it for style 2, so the SMS card sits
         * lower than the password card for the same container height.
         */
        val KEYBOARD_HEIGHT: Int = getDimensionPixelSize(R.dimen.pay_password_keyboard_key_height) * 4 + getDimensionPixelSize(R.dimen.pay_password_keyboard_line_size) * 3
            get() {
                if (PatchDispatcher.getPatch("", 2) != null) {
                    return PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(), this) as Int
                }
                return field
            }

        /**
         * Sets the number of indicator cells built in setupViews and the input cap set in
         * setupKeyboard. Confirm becomes enabled only when the text length equals this value.
         */
        const val INPUT_MAX_LENGTH = 6
    }

    private lateinit var llVerifyContainer: LinearLayout
    private lateinit var inputAgency: PayEditText
    private lateinit var tvTitle: TextView
    private lateinit var tvForgotPwd: TextView
    private lateinit var tvMerchant: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvRemind: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var llInputContainer: LinearLayout
    private lateinit var smsSendTv: TextView
    private lateinit var smsTipLl: LinearLayout
    private lateinit var svgQrCodeVerifyIcon: SVGImageView
    private lateinit var svgClose: SVGImageView
    private lateinit var smsPhoneTv: TextView
    /**
     * Created only in style 2 and null in every other style, so each use goes through ?. and does
     * nothing there.
     */
    private var mQRCodeRiskPresenter: QRCodeRiskPresenter? = null

    /**
     * Stays null until setViewData is called. When it is null, setupViews returns at once and
     * onActivityCreated dismisses the dialog.
     */
    private var viewData: QrCodeVerifyData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.getPatch("", 1) != null) {
            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(savedInstanceState), this)
            return
        }
        super.onCreate(savedInstanceState)

        // Keeps this object across configuration changes, so the in-memory viewData and listeners
        // survive rotation. With isCancelable false, back presses and outside taps do not close
        // the dialog; only a listener that returns true does.
        retainInstance = true
        isCancelable = false
        // The style has to be set here, before the dialog and its layout are created. It applies
        // only when the fragment is shown as a dialog.
        if (showsDialog) {
            setStyle(DialogFragment.STYLE_NO_FRAME, ctrip.android.pay.business.R.style.ThemeHolo)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (PatchDispatcher.getPatch("", 2) != null) {
            return PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(inflater, container, savedInstanceState), this) as View?
        }
        // Inflated without a parent, so the dialog window becomes the only container of this
        // layout.
        return inflater.inflate(R.layout.pay_qrcode_security_verify_dialog_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchDispatcher.getPatch("", 3) != null) {
            PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(view, savedInstanceState), this)
            return
        }
        super.onViewCreated(view, savedInstanceState)

        // Needs the dialog to exist. DialogFragment creates it before the view, so it is available
        // at this point whenever showsDialog is true.
        CtripStatusBarUtil.setTranslucentStatusForDialog(dialog)

        // initViews must run first because adjustPosition and setupViews read the lateinit fields
        // it assigns. adjustPosition only registers a listener, and that listener runs later, at
        // layout time, after setupViews has added the cells.
        initViews()
        adjustPosition()
        setupViews()
    }

    private fun adjustPosition() {
        if (PatchDispatcher.getPatch("", 14) != null) {
            PatchDispatcher.getPatch("", 14).dispatch(14, arrayOf<Any?>(), this)
            return
        }
        // For keyboard styles the listener stays registered and runs on every layout pass. This
        // lets the position follow changes in the container's height, for example when the remind
        // text is shown or hidden.
        llVerifyContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this)
                    return
                }
                // Picks the reserved keyboard height from the style. Any other style, or missing
                // data, gives 0.
                val keyboardHeight = when (viewData?.style) {
                    3, 5, 6 -> KEYBOARD_HEIGHT_SECURE
                    2 -> KEYBOARD_HEIGHT
                    else -> 0
                }
                // Styles without a keyboard drop the listener on the first pass and keep the
                // position from the XML layout.
                if (keyboardHeight <= 0) {
                    llVerifyContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    return
                }
                val topMargin = computeTopMargin(keyboardHeight, llVerifyContainer.height)
                // Changes the margin only when the value differs. Requesting a layout on every
                // pass would fire this listener again without end.
                if (topMargin != llVerifyContainer.getTopMargin()) {
                    llVerifyContainer.setTopMargin(topMargin)
                    (llVerifyContainer.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP
                    llVerifyContainer.requestLayout()
                }
            }
        })
    }

    /**
     * Centres the card in the screen height left over above the keyboard. For example, with a 1920
     * px screen, a 600 px keyboard and a 500 px card, this gives (1920 - 600 - 500) / 2 = 410.
     * Integer division drops an odd pixel, and the result is negative when the card and keyboard
     * together are taller than the screen.
     */
    private fun computeTopMargin(keyboardHeight: Int, containerHeight: Int): Int {
        if (PatchDispatcher.getPatch("", 13) != null) {
            return PatchDispatcher.getPatch("", 13).dispatch(13, arrayOf<Any?>(keyboardHeight, containerHeight), this) as Int
        }
        val screenHeight = DeviceUtil.getScreenHeight()
        return (screenHeight - keyboardHeight - containerHeight) / 2
    }

    private fun initViews() {
        if (PatchDispatcher.getPatch("", 4) != null) {
            PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(), this)
            return
        }
        // view is the root returned by onCreateView. Each cast throws ClassCastException if the
        // layout puts a different widget type under that id.
        llVerifyContainer = Views.findViewById(view, R.id.ll_pay_qr_code_verify_container) as LinearLayout
        inputAgency = Views.findViewById(view, R.id.pay_qr_code_password_input_agency) as PayEditText
        svgClose = Views.findViewById(view, R.id.svg_pay_qr_code_verify_close) as SVGImageView
        tvTitle = Views.findViewById(view, R.id.tv_pay_qr_code_verify_title) as TextView
        tvForgotPwd = Views.findViewById(view, R.id.tv_pay_qr_code_verify_forgot_pwd) as TextView
        tvMerchant = Views.findViewById(view, R.id.tv_pay_qr_code_verify_merchant) as TextView
        tvPrice = Views.findViewById(view, R.id.tv_pay_qr_code_verify_price) as TextView
        tvRemind = Views.findViewById(view, R.id.tv_pay_qr_code_verify_remind) as TextView
        smsTipLl = Views.findViewById(view, R.id.pay_qrcode_sms_tip_ll) as LinearLayout
        smsPhoneTv = Views.findViewById(view, R.id.pay_qrcode_sms_phone_tv) as TextView
        smsSendTv = Views.findViewById(view, R.id.pay_qrcode_sms_send_tv) as TextView
        tvCancel = Views.findViewById(view, R.id.tv_pay_qr_code_verify_cancel) as TextView
        tvConfirm = Views.findViewById(view, R.id.tv_pay_qr_code_verify_confirm) as TextView
        llInputContainer = Views.findViewById(view, R.id.ll_pay_qr_code_verify_input_container) as LinearLayout
        svgQrCodeVerifyIcon = Views.findViewById(view, R.id.svg_pay_qr_code_verify_icon) as SVGImageView
        // The edit box only holds the text. The user sees it through the indicator cells in
        // llInputContainer, which the text watcher in setupKeyboard keeps in step.
        inputAgency.visibility = View.INVISIBLE
    }

    private fun setupViews() {
        if (PatchDispatcher.getPatch("", 8) != null) {
            PatchDispatcher.getPatch("", 8).dispatch(8, arrayOf<Any?>(), this)
            return
        }
        // A local non-null copy is used for setup. The click handlers below read the field again
        // through this@QrCodeVerifyFragment, so they see the data as it is at click time.
        val viewData = viewData ?: return
        tvMerchant.text = viewData.merchant
        tvPrice.text = viewData.price
        svgClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                    return
                }
                // The close icon reports reason 1 and the cancel button reports reason 2. A
                // missing listener yields false, so the dialog stays open.
                val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onCancelListener?.onCancel(this@QrCodeVerifyFragment, 1) ?: false
                if (isDialogDismiss) dismissAllowingStateLoss()
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                    return
                }
                val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onCancelListener?.onCancel(this@QrCodeVerifyFragment, 2) ?: false
                if (isDialogDismiss) dismissAllowingStateLoss()
            }
        })
        // Each branch hides the views its style does not use and wires confirm. A style outside 1
        // to 7 keeps the inflated layout with only merchant, price, close and cancel set.
        when (viewData.style) {
            // No input step: confirm is enabled at once and sends an empty string to onConfirm.
            1 -> {
                tvForgotPwd.visibility = View.GONE
                llInputContainer.visibility = View.GONE
                tvCancel.visibility = View.GONE
                tvRemind.visibility = View.GONE

                tvTitle.text = getText(R.string.pay_qrcode_title_fingerprint)
                tvConfirm.text = getText(R.string.pay_qrcode_confirm_fingerprint)
                tvConfirm.isEnabled = true
                tvConfirm.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onConfirmListener?.onConfirm(this@QrCodeVerifyFragment, "") ?: false
                        if (isDialogDismiss) dismissAllowingStateLoss()
                    }
                })
            }
            2 -> {
                // The presenter gets the send button and a callback that clears the input. The
                // cast throws if the host activity is not a CtripBaseActivity.
                mQRCodeRiskPresenter = QRCodeRiskPresenter(activity as CtripBaseActivity, smsSendTv, clearInputCallback())
                tvForgotPwd.visibility = View.GONE
                smsTipLl.visibility = View.VISIBLE

                tvTitle.text = getText(R.string.pay_qrcode_title_sms_code)

                // A blank price or merchant is hidden. Without the merchant line, the remind text
                // gets an 18 dp top margin to keep the gap below the title.
                if (viewData.price.isNullOrBlank()) {
                    tvPrice.visibility = View.GONE
                }
                if (viewData.merchant.isNullOrBlank()) {
                    tvMerchant.visibility = View.GONE
                    tvRemind.setTopMargin(DeviceUtil.getPixelFromDip(18f))
                }

                val smsTip = getString(R.string.pay_qrcode_sms_tip)
                // setTextView sets the text first and then applies the appearance, which replaces
                // the view's text size and colour.
                setTextView(tvRemind, smsTip, R.style.pay_12_999999)

                //手机号文字属性
                val phoneStr = CharsHelper.MultiSpanBuilder()
                        .appendAppearance(viewData.phone ?: "", R.style.pay_text_12_151515)
                        .append("")
                        .build()
                // The phone number is appended with its own appearance, and a null phone becomes
                // an empty string. The view-wide appearance applied here covers the rest of the
                // text.
                setTextView(smsPhoneTv, phoneStr, R.style.pay_12_999999)

                smsSendTv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        // Records the tap on the send button under this code before any other
                        // work.
                        payLogCode("c_pay_qrcode_sms_sender")

                        // Clearing first means the digits of an earlier code do not stay in the
                        // cells when a new code is requested. It also disables confirm through the
                        // text watcher.
                        clearInput()

                        // Requires data built with a card type category and card info id, which
                        // SmsVerifyBuilder.build copies in. A null in either throws here.
                        mQRCodeRiskPresenter?.sendSms(this@QrCodeVerifyFragment.viewData?.cardTypeCategory!!, this@QrCodeVerifyFragment.viewData?.cardInfoId!!)
                    }
                })

                tvConfirm.text = getText(R.string.confirm)
                // Starts disabled. afterTextChanged enables it only when six digits are present.
                tvConfirm.isEnabled = false
                tvCancel.text = getText(R.string.pay_cancel)
                tvConfirm.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        // Sends the typed digits, read from the hidden edit box, to onConfirm.
                        val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onConfirmListener?.onConfirm(this@QrCodeVerifyFragment, inputAgency.getEditorText()) ?: false
                        if (isDialogDismiss) dismissAllowingStateLoss()
                    }
                })
                // Builds six text cells of width 0 and weight 1, so they share the row equally,
                // with a 12 dp gap after every cell but the last. The watcher later writes one
                // character into each cell.
                for (i in 0 until INPUT_MAX_LENGTH) {
                    val item = TextView(context)
                    item.setTextColor(getColor(R.color.pay_color_333333))
                    item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f)
                    item.gravity = Gravity.CENTER

                    //设置input背景
                    item.setBackgroundResource(R.drawable.pay_qrcode_sms_code_input_bg)
                    val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.weight = 1F
                    if (i != INPUT_MAX_LENGTH - 1) {
                        params.rightMargin = DeviceUtil.getPixelFromDip(12f)
                    }
                    llInputContainer.addView(item, params)
                }

                // Fixes the row height for the text cells, overriding the height from the layout.
                llInputContainer.layoutParams.height = DeviceUtil.getPixelFromDip(42f)

                // Runs after the cells exist, because the text watcher it installs indexes
                // llInputContainer's children.
                setupKeyboard()
            }
            // Password style with a grey pill for the remind text. A blank remind hides the pill
            // and makes the row 66 dp tall. A non-blank remind shows the pill with 18/10 dp
            // margins and shrinks the row to 38 dp, so the card height stays similar.
            3 -> {
                tvRemind.setTextColor(getColor(R.color.pay_color_bbbbbb))
                tvRemind.setBackgroundResource(R.drawable.pay_qrcode_remind_bg_corner_gray)
                tvRemind.setPadding(DeviceUtil.getPixelFromDip(10f), DeviceUtil.getPixelFromDip(3f), DeviceUtil.getPixelFromDip(10f), DeviceUtil.getPixelFromDip(3f))

                if (viewData.remind.isNullOrBlank()) {
                    tvRemind.visibility = View.GONE
                    llInputContainer.layoutParams.height = DeviceUtil.getPixelFromDip(66f)
                } else {
                    tvRemind.visibility = View.VISIBLE
                    tvRemind.text = viewData.remind
                    tvRemind.setTopMargin(DeviceUtil.getPixelFromDip(18f))
                    tvRemind.setBottomMargin(DeviceUtil.getPixelFromDip(10f))
                    llInputContainer.layoutParams.height = DeviceUtil.getPixelFromDip(38f)
                }

                tvTitle.text = getText(R.string.pay_ctrip_pay_password)
                // Forgot-password is wired only in styles 3, 5 and 6. A true result from
                // onForgotPassword closes the dialog.
                tvForgotPwd.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onForgotPasswordListener?.onForgotPassword(this@QrCodeVerifyFragment) ?: false
                        if (isDialogDismiss) dismissAllowingStateLoss()
                    }
                })
                tvConfirm.text = getText(R.string.confirm)
                tvConfirm.isEnabled = false
                tvCancel.text = getText(R.string.pay_cancel)
                tvConfirm.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onConfirmListener?.onConfirm(this@QrCodeVerifyFragment, inputAgency.getEditorText()) ?: false
                        if (isDialogDismiss) dismissAllowingStateLoss()
                    }
                })
                // Replaces the cancel listener set above with one that sends the same reason code
                // 2.
                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onCancelListener?.onCancel(this@QrCodeVerifyFragment, 2) ?: false
                        if (isDialogDismiss) dismissAllowingStateLoss()
                    }
                })
                // Six hollow circles of 18 dp with a 25 dp gap. Weight 1 spreads any leftover row
                // width evenly between them.
                for (i in 0 until INPUT_MAX_LENGTH) {
                    val item = ImageView(context)
                    item.setImageResource(R.drawable.pay_circle_hollow)

                    val params = LinearLayout.LayoutParams(DeviceUtil.getPixelFromDip(18f), DeviceUtil.getPixelFromDip(18f))
                    params.weight = 1F
                    if (i != INPUT_MAX_LENGTH - 1) {
                        params.rightMargin = DeviceUtil.getPixelFromDip(25f)
                    }
                    llInputContainer.addView(item, params)
                }

                // Adds 6 dp of padding on each side so the outer circles do not touch the row's
                // edges.
                llInputContainer.setPadding(DeviceUtil.getPixelFromDip(6f), 0, DeviceUtil.getPixelFromDip(6f), 0)

                setupKeyboard()
            }
            // Shows the icon and no input. Style 7 and style 4 differ only in their title, and
            // confirm is enabled at once and sends an empty string.
            4, 7 -> {
                tvForgotPwd.visibility = View.GONE
                llInputContainer.visibility = View.GONE
                tvCancel.visibility = View.GONE
                tvMerchant.visibility = View.GONE
                tvPrice.visibility = View.GONE
                svgQrCodeVerifyIcon.visibility = View.VISIBLE

                tvTitle.text = if (7 == viewData.style) getText(R.string.pay_qrcode_open_pwd_payment_with_small_amount) else getText(R.string.pay_qrcode_title_open_qr_code)
                tvRemind.text = getText(R.string.pay_qrcode_remind_security_verification)
                tvRemind.setTextColor(getColor(R.color.color_666666))
                tvRemind.setTopMargin(0)

                tvConfirm.isEnabled = true
                tvConfirm.text = getText(R.string.pay_qrcode_confirm_fingerprint_verification)
                tvConfirm.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onConfirmListener?.onConfirm(this@QrCodeVerifyFragment, "") ?: false
                        if (isDialogDismiss) dismissAllowingStateLoss()
                    }
                })
            }
            // Password without cancel, merchant or price, so the close icon is the only way to
            // cancel. A blank remind falls back to a default string, and the confirm label depends
            // on whether the style is 6 or 5.
            5, 6 -> {
                tvCancel.visibility = View.GONE

                tvMerchant.visibility = View.GONE
                tvPrice.visibility = View.GONE
                tvTitle.text = getText(R.string.pay_ctrip_pay_password)

                tvForgotPwd.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onForgotPasswordListener?.onForgotPassword(this@QrCodeVerifyFragment) ?: false
                        if (isDialogDismiss) dismissAllowingStateLoss()
                    }
                })

                if (viewData.remind.isNullOrBlank()) {
                    tvRemind.text = getText(R.string.pay_qrcode_remind_need_to_verify_password)
                } else {
                    tvRemind.text = viewData.remind
                }

                tvRemind.setTextColor(getColor(R.color.color_666666))
                tvRemind.setTopMargin(DeviceUtil.getPixelFromDip(20F))
                tvRemind.setBottomMargin(DeviceUtil.getPixelFromDip(20F))
                tvConfirm.isEnabled = false
                tvConfirm.text = if (6 == viewData.style) getText(R.string.pay_qrcode_open_pwd_payment_with_small_amount) else getText(R.string.pay_qrcode_title_open_qr_code)
                tvConfirm.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.getPatch("", 1) != null) {
                            PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                            return
                        }
                        val isDialogDismiss = this@QrCodeVerifyFragment.viewData?.onConfirmListener?.onConfirm(this@QrCodeVerifyFragment, inputAgency.getEditorText()) ?: false
                        if (isDialogDismiss) dismissAllowingStateLoss()
                    }
                })
                for (i in 0 until INPUT_MAX_LENGTH) {
                    val item = ImageView(context)
                    item.setImageResource(R.drawable.pay_circle_hollow)

                    val params = LinearLayout.LayoutParams(DeviceUtil.getPixelFromDip(18f), DeviceUtil.getPixelFromDip(18f))
                    params.weight = 1F
                    if (i != INPUT_MAX_LENGTH - 1) {
                        params.rightMargin = DeviceUtil.getPixelFromDip(25f)
                    }
                    llInputContainer.addView(item, params)
                }

                // Unlike style 3, the row is always 38 dp, because the remind text is always shown
                // here.
                llInputContainer.layoutParams.height = DeviceUtil.getPixelFromDip(38f)
                llInputContainer.setPadding(DeviceUtil.getPixelFromDip(6f), 0, DeviceUtil.getPixelFromDip(6f), 0)

                setupKeyboard()
            }
        }
    }

    /**
     * Applies the appearance after setting the text, so the style's size and colour win over
     * values set earlier on the view.
     */
    private fun setTextView(view: TextView, text: CharSequence, style: Int) {
        if (PatchDispatcher.getPatch("", 7) != null) {
            PatchDispatcher.getPatch("", 7).dispatch(7, arrayOf<Any?>(view, text, style), this)
            return
        }
        view.text = text
        TextViewCompat.setTextAppearance(view, style)
    }

    /**
     * Called only by styles 2, 3, 5 and 6. Styles 3, 5 and 6 get keyboard type 2 with haptic
     * feedback and no pressure highlight. Style 2 gets type 1 with pressure highlight and no
     * haptics. Each getmEditText cast throws if the edit box is not a PayNumberKeyboardEditText.
     */
    private fun setupKeyboard() {
        if (PatchDispatcher.getPatch("", 9) != null) {
            PatchDispatcher.getPatch("", 9).dispatch(9, arrayOf<Any?>(), this)
            return
        }
        inputAgency.setInputMaxLength(INPUT_MAX_LENGTH)
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).setNeedShieldFocus(true)
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).setNeedPreventBack(true)

        if (viewData?.style == 6 || viewData?.style == 3 || viewData?.style == 5) {
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).setCtripKeyboard(true, 2, null)
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).highlightPressure(false)
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).setHapticFeedback(true)
        } else {
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).setCtripKeyboard(true, 1, null)
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).highlightPressure(true)
            (inputAgency.getmEditText() as PayNumberKeyboardEditText).setHapticFeedback(false)
        }

        // Opens the keyboard once the dialog is on screen. When the fragment is not shown as a
        // dialog, dialog is null and no listener is set.
        dialog?.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface?) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(dialogInterface), this)
                    return
                }
                showKeyboard()
            }
        })

        // Tapping the row of cells reopens the keyboard after the user has closed it.
        llInputContainer.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(view), this)
                    return
                }
                showKeyboard()
            }
        })

        // Only afterTextChanged does work. The other two callbacks return without acting unless a
        // replacement is dispatched.
        inputAgency.getmEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(s, start, count, after), this)
                    return
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchDispatcher.getPatch("", 2) != null) {
                    PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(s, start, before, count), this)
                    return
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (PatchDispatcher.getPatch("", 3) != null) {
                    PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(s), this)
                    return
                }

                // Fills the cells from the text length. For example, with 3 characters, cells 0 to
                // 2 become solid or show a digit, and cells 3 to 5 become hollow or blank.
                val childCount = llInputContainer.childCount
                for (i in 0 until childCount) {
                    val childView = llInputContainer.getChildAt(i)
                    // The casts match the cell types built in setupViews: ImageView for 3, 5 and
                    // 6, and TextView for 2. Any other style leaves the cells untouched.
                    if (viewData?.style == 3 || viewData?.style == 5 || viewData?.style == 6) {
                        (childView as ImageView).setImageResource(if (i < s.length) R.drawable.pay_circle_solid else R.drawable.pay_circle_hollow)
                    } else if (viewData?.style == 2) {
                        if (i < s.length) {
                            (childView as TextView).text = s[i].toString()
                        } else {
                            (childView as TextView).text = ""
                        }
                    }
                }

                // Enabled only at exactly six characters. With 5, or after clearInput, confirm
                // turns off again.
                tvConfirm.isEnabled = s.length == INPUT_MAX_LENGTH
            }
        })
    }

    /**
     * Focuses the edit box, hides the system input method and shows the custom keyboard. Each call
     * replaces the focus listener with one that hides the system input method again whenever focus
     * returns.
     */
    private fun showKeyboard() {
        if (PatchDispatcher.getPatch("", 10) != null) {
            PatchDispatcher.getPatch("", 10).dispatch(10, arrayOf<Any?>(), this)
            return
        }
        inputAgency.getmEditText().requestFocus()

        CtripInputMethodManager.hideSoftInput(inputAgency.getmEditText())

        (inputAgency.getmEditText() as PayNumberKeyboardEditText).showCtripKeyboard()

        inputAgency.getmEditText().onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    // the focus flag is handed over as a byte
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(v, (if (hasFocus) 1 else 0).toByte()), this)
                    return
                }
                if (hasFocus) {
                    CtripInputMethodManager.hideSoftInput(inputAgency.getmEditText())
                }
            }

        }

        // Hides the system input method a second time, after the work already queued on the view's
        // thread has run.
        inputAgency.getmEditText().post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this)
                    return
                }
                CtripInputMethodManager.hideSoftInput(inputAgency.getmEditText())
            }
        })
    }

    /**
     * Hides the custom keyboard when the configuration changes, then shows it again after the 500
     * delay passed to ThreadUtils. The delay lets the new layout settle first.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (PatchDispatcher.getPatch("", 11) != null) {
            PatchDispatcher.getPatch("", 11).dispatch(11, arrayOf<Any?>(newConfig), this)
            return
        }
        super.onConfigurationChanged(newConfig)
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).hideCustomerKeyboard()
        ThreadUtils.runOnUiThread(object : Runnable {
            override fun run() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this)
                    return
                }
                showKeyboard()
            }
        }, 500)
    }

    /**
     * Must be called before the view is created, because setupViews reads the data only once, in
     * onViewCreated.
     */
    fun setViewData(qrData: QrCodeVerifyData) {
        if (PatchDispatcher.getPatch("", 12) != null) {
            PatchDispatcher.getPatch("", 12).dispatch(12, arrayOf<Any?>(qrData), this)
            return
        }
        this.viewData = qrData
    }

    /**
     * Clearing the text fires afterTextChanged, which empties or hollows every cell and disables
     * confirm.
     */
    fun clearInput() {
        if (PatchDispatcher.getPatch("", 16) != null) {
            PatchDispatcher.getPatch("", 16).dispatch(16, arrayOf<Any?>(), this)
            return
        }
        val text = inputAgency.getmEditText()
        (text.text).clear()
    }

    /**
     * Handed to the SMS presenter so it can clear the typed code through the same path as
     * clearInput.
     */
    fun clearInputCallback(): CtripDialogHandleEvent {
        if (PatchDispatcher.getPatch("", 15) != null) {
            return PatchDispatcher.getPatch("", 15).dispatch(15, arrayOf<Any?>(), this) as CtripDialogHandleEvent
        }
        return object : CtripDialogHandleEvent {
            override fun callBack() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this)
                    return
                }
                clearInput()
            }
        }
    }

    /**
     * The !! throws when no data is set. onActivityCreated calls this only after its own null
     * check.
     */
    fun isSmsVerify(): Boolean {
        if (PatchDispatcher.getPatch("", 6) != null) {
            return PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(), this) as Boolean
        }
        return viewData!!.style == 2
    }

    /**
     * An exception from super.show, such as IllegalStateException after the host has saved its
     * state, is printed and not rethrown, so the caller receives no signal.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (PatchDispatcher.getPatch("", 17) != null) {
            PatchDispatcher.getPatch("", 17).dispatch(17, arrayOf<Any?>(manager, tag), this)
            return
        }
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after onViewCreated, so in style 2 the presenter already exists. That is what lets the
     * first SMS code be sent automatically here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchDispatcher.getPatch("", 5) != null) {
            PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(savedInstanceState), this)
            return
        }
        super.onActivityCreated(savedInstanceState)
        if (viewData == null) {
            // restored by the system without its data and listeners: it cannot work, so it closes
            dismissAllowingStateLoss()
        } else if (isSmsVerify()) {
            mQRCodeRiskPresenter?.sendSms(viewData?.cardTypeCategory!!, viewData?.cardInfoId!!)
        }

    }

    /**
     * Hides the custom keyboard and releases the presenter. With retainInstance set, this runs on
     * final removal and not on rotation.
     */
    override fun onDestroy() {
        if (PatchDispatcher.getPatch("", 18) != null) {
            PatchDispatcher.getPatch("", 18).dispatch(18, arrayOf<Any?>(), this)
            return
        }
        super.onDestroy()
        (inputAgency.getmEditText() as PayNumberKeyboardEditText).hideCustomerKeyboard()
        mQRCodeRiskPresenter?.onDestroy()
    }

    /**
     * Collects the fields common to all styles. It writes them into a single QrCodeVerifyData
     * created from the constructor's style, and build returns that same object every time it is
     * called.
     */
    open class Builder(style: Int) {
        private var style = 0xff
        private var onCancelListener: QrCodeVerifyData.OnCancelListener? = null
        private var onConfirmListener: QrCodeVerifyData.OnConfirmListener? = null
        private var merchant: CharSequence? = null
        private var price: CharSequence? = null

        /**
         * Created once per builder. Subclass build methods call super.build and then add their own
         * fields to this same instance.
         */
        var data: QrCodeVerifyData = QrCodeVerifyData(style)
            get() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as QrCodeVerifyData
                }
                return field
            }
            set(value) {
                if (PatchDispatcher.getPatch("", 2) != null) {
                    PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(value), this)
                    return
                }
                field = value
            }

        init {
            this.style = style
        }

        fun setOnCancelListener(onCancelListener: QrCodeVerifyData.OnCancelListener?): Builder {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(onCancelListener), this) as Builder
            }
            this.onCancelListener = onCancelListener
            return this
        }

        fun setOnConfirmListener(onConfirmListener: QrCodeVerifyData.OnConfirmListener?): Builder {
            if (PatchDispatcher.getPatch("", 4) != null) {
                return PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(onConfirmListener), this) as Builder
            }
            this.onConfirmListener = onConfirmListener
            return this
        }

        fun setMerchant(merchant: CharSequence?): Builder {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(merchant), this) as Builder
            }
            this.merchant = merchant
            return this
        }

        fun setPrice(price: CharSequence? = null): Builder {
            if (PatchDispatcher.getPatch("", 6) != null) {
                return PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(price), this) as Builder
            }
            this.price = price
            return this
        }

        /**
         * Copies every field, nulls included, so anything set earlier directly on data is
         * overwritten by the builder's values.
         */
        open fun build(): QrCodeVerifyData {
            if (PatchDispatcher.getPatch("", 7) != null) {
                return PatchDispatcher.getPatch("", 7).dispatch(7, arrayOf<Any?>(), this) as QrCodeVerifyData
            }
            return data.apply {
                this.onCancelListener = this@Builder.onCancelListener
                this.onConfirmListener = this@Builder.onConfirmListener
                this.merchant = this@Builder.merchant
                this.price = this@Builder.price
            }
        }
    }

    /**
     * Adds the forgot-password listener and remind text, which setupViews reads only in styles 3,
     * 5 and 6.
     */
    class PasswordVerifyBuilder(style: Int) : Builder(style) {
        private var onForgotPasswordListener: QrCodeVerifyData.OnForgotPasswordListener? = null
        private var remind: CharSequence? = null

        fun setOnForgotPasswordListener(onForgotPasswordListener: QrCodeVerifyData.OnForgotPasswordListener? = null): PasswordVerifyBuilder {
            if (PatchDispatcher.getPatch("", 1) != null) {
                return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(onForgotPasswordListener), this) as PasswordVerifyBuilder
            }
            this.onForgotPasswordListener = onForgotPasswordListener
            return this
        }


        fun setRemind(remind: CharSequence?): PasswordVerifyBuilder {
            if (PatchDispatcher.getPatch("", 2) != null) {
                return PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(remind), this) as PasswordVerifyBuilder
            }
            this.remind = remind
            return this
        }

        override fun build(): QrCodeVerifyData {
            if (PatchDispatcher.getPatch("", 3) != null) {
                return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as QrCodeVerifyData
            }
            // Fills the common fields first and then adds this builder's fields to the same data
            // object.
            super.build()
            return data.apply {
                this.onForgotPasswordListener = this@PasswordVerifyBuilder.onForgotPasswordListener
                this.remind = this@PasswordVerifyBuilder.remind
            }
        }
    }

    /**
     * Adds the phone, card info id and card type category that style 2 needs, both to display the
     * phone number and to send the SMS code.
     */
    class SmsVerifyBuilder(style: Int) : Builder(style) {

        /**
         * Public and mutable, so it can be set directly as well as through setCardInfoId.
         */
        var cardInfoId: String = ""
            get() {
                if (PatchDispatcher.getPatch("", 1) != null) {
                    return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as String
                }
                return field
            }
            set(value) {
                if (PatchDispatcher.getPatch("", 2) != null) {
                    PatchDispatcher.getPatch("", 2).dispatch(2, arrayOf<Any?>(value), this)
                    return
                }
                field = value
            }
        private var phone: String? = null

        /**
         * Defaults to the enum's NULL constant, which is what build copies when
         * setCardTypeCategory is never called.
         */
        internal var cardTypeCategory: PaymentCardTypeCategoryEnum = PaymentCardTypeCategoryEnum.NULL
            get() {
                if (PatchDispatcher.getPatch("", 3) != null) {
                    return PatchDispatcher.getPatch("", 3).dispatch(3, arrayOf<Any?>(), this) as PaymentCardTypeCategoryEnum
                }
                return field
            }
            set(value) {
                if (PatchDispatcher.getPatch("", 4) != null) {
                    PatchDispatcher.getPatch("", 4).dispatch(4, arrayOf<Any?>(value), this)
                    return
                }
                field = value
            }

        fun setPhone(phone: String? = null): SmsVerifyBuilder {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(phone), this) as SmsVerifyBuilder
            }
            this.phone = phone
            return this
        }

        fun setCardInfoId(cardInfoId: String): SmsVerifyBuilder {
            if (PatchDispatcher.getPatch("", 6) != null) {
                return PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(cardInfoId), this) as SmsVerifyBuilder
            }
            this.cardInfoId = cardInfoId
            return this
        }

        fun setCardTypeCategory(cardTypeCategory: PaymentCardTypeCategoryEnum): SmsVerifyBuilder {
            if (PatchDispatcher.getPatch("", 7) != null) {
                return PatchDispatcher.getPatch("", 7).dispatch(7, arrayOf<Any?>(cardTypeCategory), this) as SmsVerifyBuilder
            }
            this.cardTypeCategory = cardTypeCategory
            return this
        }

        /**
         * Copies the common fields through super.build, then the SMS fields that the presenter's
         * sendSms calls read through viewData.
         */
        override fun build(): QrCodeVerifyData {
            if (PatchDispatcher.getPatch("", 8) != null) {
                return PatchDispatcher.getPatch("", 8).dispatch(8, arrayOf<Any?>(), this) as QrCodeVerifyData
            }
            super.build()
            return data.apply {
                this.phone = this@SmsVerifyBuilder.phone
                this.cardInfoId = this@SmsVerifyBuilder.cardInfoId
                this.cardTypeCategory = this@SmsVerifyBuilder.cardTypeCategory
            }
        }
    }
}

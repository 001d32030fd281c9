/*
 * A vertical LinearLayout that inflates a layout holding a remind text, a statement, an input
 * container and an SMS view, then builds its input area when setInputStyle is called. In phone
 * style the container gets one field with a clear icon. In SMS-code style it gets six display
 * boxes, fed from one zero-size field placed next to the container. That single field
 * (inputAgency) takes every keystroke, and its text watcher reports a complete value to
 * OnInputFinishListener. Each method first asks PatchDispatcher for an interface under its own
 * index; when one exists, the call is handed to accessFunc and the normal body is skipped.
 */
package ctrip.android.pay.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.R
import ctrip.android.pay.business.component.keyboard.PayNumberKeyboardEditText
import ctrip.android.pay.foundation.text.PhoneFormatWatcher
import ctrip.android.pay.foundation.text.PhoneNoFilter
import ctrip.android.pay.foundation.util.getColor
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.dip2Pixel
import ctrip.android.pay.foundation.util.getLeftMargin
import ctrip.android.pay.foundation.util.getRightMargin
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.view.commonview.SecondarySmsView
import ctrip.foundation.util.DeviceUtil

import hotpatch.dispatch.core.PatchDispatcher

import viewbinder.bindView

class SecondaryVerifyInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays 0 until setInputStyle assigns it. assignInputAgency and setTextChangedRule read it to
     * choose filters and watcher, so it must be set before either runs.
     */
    private var mInputStyle: Int = 0
    private var mOnInputFinishListener: OnInputFinishListener? = null
    /**
     * The one edit text that receives input in both styles. It is null until setInputStyle builds
     * it, which is why the public methods use safe calls.
     */
    private var inputAgency: PayNumberKeyboardEditText? = null
    /**
     * Created only in phone style and left null in SMS-code style.
     */
    private var svgClear: SVGImageView? = null

    /**
     * Looked up by id in the layout inflated in init, so these views exist only after inflation
     * has run.
     */
    private val tvModifyPhone by bindView<TextView>(R.id.tv_scdy_verify_modify_phone)
    val flModifyPhone by bindView<FrameLayout>(R.id.fl_scdy_verify_modify_phone)
    val tvRemind by bindView<TextView>(R.id.tv_scdy_verify_remind)
    val tvStatement by bindView<TextView>(R.id.tv_scdy_verify_statement)
    private val llInputContainer by bindView<LinearLayout>(R.id.ll_scdy_verify_input_container)
    val flSmsView by bindView<SecondarySmsView>(R.id.fl_scdy_verify_sms)

    companion object {
        const val INPUT_STYLE_PHONE = 1
        const val INPUT_STYLE_SMS_CODE = 2
        // Compared against the formatted field text, which can contain spaces; getInputValue
        // strips those spaces before the value is reported.
        const val INPUT_PHONE_MAX_LENGTH = 13
        const val INPUT_SMS_CODE_MAX_LENGTH = 6
    }

    init {
        // Inflates with this view as root, so the layout's children become direct children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.pay_secondary_verify_phone_or_sms_layout, this)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(getColor(R.color.pay_color_ffffff))
    }


    /**
     * 设置输入风格：手机号码 还是 短信
     *
     * @param style INPUT_STYLE_PHONE / INPUT_STYLE_SMS_CODE
     */
    fun setInputStyle(style: Int) {
        if (PatchDispatcher.getInterface("", 9) != null) {
            PatchDispatcher.getInterface("", 9).accessFunc(9, arrayOf(style), this);
            return;
        }
        // Stored before any view is built, because assignInputAgency branches on this value.
        // Calling the method again adds another set of views to the container.
        mInputStyle = style
        when (mInputStyle) {
            INPUT_STYLE_PHONE -> {
                // One bordered phone field fills the container, inset by 42dp on both sides.
                llInputContainer.addView(newPhoneInputView(), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                    leftMargin = dip2Pixel(42)
                    rightMargin = leftMargin
                })
            }
            INPUT_STYLE_SMS_CODE -> {
                // Six weight-1 boxes share the width equally. Every box except the last gets a
                // 20dp right gap, so there are five gaps between six boxes.
                for (idx in 0 until INPUT_SMS_CODE_MAX_LENGTH) {
                    val edt = TextView(context).apply {
                        setTextColor(getColor(R.color.color_000000))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35f)
                        gravity = Gravity.CENTER
                        setBackgroundResource(R.drawable.pay_secondary_verify_input_layer)
                    }
                    llInputContainer.addView(edt, LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                        weight = 1f
                        if (idx != INPUT_SMS_CODE_MAX_LENGTH - 1) rightMargin = DeviceUtil.getPixelFromDip(20f)
                    })
                }

                (llInputContainer.parent as ViewGroup).let {
                    it.addView(assignInputAgency(), it.indexOfChild(llInputContainer), RelativeLayout.LayoutParams(0, 0))
                }
            }
        }
    }

    /**
     * Builds the clear icon, stores it in svgClear and starts it GONE; the phone watcher shows it
     * once there is text.
     */
    private fun assignClearIcon(): SVGImageView {
        if (PatchDispatcher.getInterface("", 12) != null) {
            return PatchDispatcher.getInterface("", 12).accessFunc(12, arrayOf(), this) as SVGImageView
        }
        SVGImageView(context).run {
            svgClear = this
            visibility = View.GONE
            setSvgPaintColor(getColor(R.color.color_dddddd))
            setSvgSrc(R.raw.pay_draw_delete_icon, context)
            // 15dp padding on each side of the 42dp square set in newPhoneInputView leaves a 12dp
            // area for the icon.
            dip2Pixel(15).run { setPadding(this, this, this, this) }
            setOnClickListener {
                if (PatchDispatcher.getInterface("", 1) != null) {
                    PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf(it), this);
                    return@setOnClickListener;
                }
                // Clears whatever getInputAgency returns, so an agency installed through
                // setInputAgency is the one that gets emptied.
                getInputAgency()?.setText("")
            }
            return this
        }
    }

    /**
     * Creates the input field with a phone-class input type and the custom number keyboard, and
     * blocks long-press and selection. The field is assigned to inputAgency first, because
     * setInputHint and setTextChangedRule below read that field.
     */
    private fun assignInputAgency(): PayNumberKeyboardEditText {
        if (PatchDispatcher.getInterface("", 10) != null) {
            return PatchDispatcher.getInterface("", 10).accessFunc(10, arrayOf(), this) as PayNumberKeyboardEditText
        }
        PayNumberKeyboardEditText(context).run {
            inputAgency = this
            inputType = InputType.TYPE_CLASS_PHONE
            setNeedShieldFocus(true)
            setNeedPreventBack(true)
            setCtripKeyboard(true, 1, null)
            gravity = Gravity.CENTER
            isLongClickable = false
            setTextIsSelectable(false)
            setBackgroundColor(Color.TRANSPARENT)
            if (mInputStyle == INPUT_STYLE_SMS_CODE) {
                // SMS-code style only caps the length at six characters; the boxes show the
                // digits, so this field gets no hint or size.
                filters = arrayOf(InputFilter.LengthFilter(INPUT_SMS_CODE_MAX_LENGTH))
            } else {
                setInputHint(getString(R.string.pay_phone_no_input_hint))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21f)

                // Phone style caps the formatted text at 13 characters and also applies
                // PhoneNoFilter.
                filters = arrayOf(InputFilter.LengthFilter(INPUT_PHONE_MAX_LENGTH), PhoneNoFilter())
            }

            // Runs last, so the watcher is attached to the fully configured field.
            setTextChangedRule()
            return this
        }
    }

    /**
     * Builds the phone field: the edit text fills the bordered layout, and the clear icon is a
     * 42dp square centred vertically at the right edge. It is added after the edit text, so it
     * draws on top.
     */
    private fun newPhoneInputView(): RelativeLayout {
        if (PatchDispatcher.getInterface("", 11) != null) {
            return PatchDispatcher.getInterface("", 11).accessFunc(11, arrayOf(), this) as RelativeLayout
        }
        return RelativeLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundResource(R.drawable.pay_secondary_verify_input_layer)
            addView(assignInputAgency(), RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            })
            addView(assignClearIcon(), RelativeLayout.LayoutParams(dip2Pixel(42), dip2Pixel(42)).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            })
        }
    }

    private fun setInputHint(hint: String?) {
        if (PatchDispatcher.getInterface("", 14) != null) {
            PatchDispatcher.getInterface("", 14).accessFunc(14, arrayOf(hint), this);
            return;
        }
        // A null hint leaves the existing hint untouched. Otherwise one span styles the whole
        // string before it is set as the hint.
        hint?.run {
            SpannableString(this).apply {
                setSpan(TextAppearanceSpan(context, R.style.pay_text_21_cccccc), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                inputAgency?.hint = this
            }
        }
    }

    /**
     * Attaches the watcher that matches mInputStyle: in SMS-code style it mirrors text into the
     * boxes, in phone style it formats input and toggles the clear icon.
     */
    private fun setTextChangedRule() {
        if (PatchDispatcher.getInterface("", 13) != null) {
            PatchDispatcher.getInterface("", 13).accessFunc(13, arrayOf(), this);
            return;
        }
        if (mInputStyle == INPUT_STYLE_SMS_CODE) {
            inputAgency?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (PatchDispatcher.getInterface("", 3) != null) {
                        PatchDispatcher.getInterface("", 3).accessFunc(3, arrayOf(s), this);
                        return;
                    }
                    // Walks every child of the container, which in this style holds only the six
                    // TextViews. Typing "1234" fills boxes 0 to 3 with one digit each and blanks
                    // boxes 4 and 5, so deleting a digit also clears its box.
                    val count = llInputContainer.childCount
                    for (idx in 0 until count) {
                        val childAt = llInputContainer.getChildAt(idx)
                        if (idx < s.length) (childAt as TextView).text = s[idx].toString() else (childAt as TextView).text = ""
                    }
                    // Fires once the text reaches six characters and passes the raw text, which
                    // has no formatting to strip.
                    if (s.length == SecondaryVerifyInputView.INPUT_SMS_CODE_MAX_LENGTH && mOnInputFinishListener != null) mOnInputFinishListener!!.onFinish(s.toString())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    if (PatchDispatcher.getInterface("", 1) != null) {
                        PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf(s, start, count, after), this);
                        return;
                    }
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (PatchDispatcher.getInterface("", 2) != null) {
                        PatchDispatcher.getInterface("", 2).accessFunc(2, arrayOf(s, start, before, count), this);
                        return;
                    }
                }
            })
        } else {
            PhoneFormatWatcher.attach(inputAgency, object : PhoneFormatWatcher.SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence?) {
                    if (PatchDispatcher.getInterface("", 1) != null) {
                        PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf(s), this);
                        return;
                    }
                    // Reports on any change that leaves the formatted text at exactly 13
                    // characters. The length filter rejects longer input, so 13 is the full
                    // length.
                    if ((s?.length ?: 0) == INPUT_PHONE_MAX_LENGTH) {
                        if (mOnInputFinishListener != null) mOnInputFinishListener!!.onFinish(getInputValue())
                    }
                    // The clear icon is hidden on empty text and shown otherwise.
                    svgClear?.visibility = if ((s?.length ?: 0) == 0) View.GONE else View.VISIBLE
                }
            })
        }
    }


    fun setOnInputFinishListener(listener: OnInputFinishListener?) {
        if (PatchDispatcher.getInterface("", 15) != null) {
            PatchDispatcher.getInterface("", 15).accessFunc(15, arrayOf(listener), this);
            return;
        }
        // Passing null stops finish callbacks; both watchers check for null before calling.
        mOnInputFinishListener = listener
    }

    fun getInputValue(): String? {
        if (PatchDispatcher.getInterface("", 18) != null) {
            return PatchDispatcher.getInterface("", 18).accessFunc(18, arrayOf(), this) as String?
        }
        // Returns null before setInputStyle has run. Otherwise it removes every space, so "123
        // 4567 8901" becomes "12345678901".
        return inputAgency?.editableText?.toString()?.replace(" ", "")
    }

    fun hideKeyboard() {
        if (PatchDispatcher.getInterface("", 17) != null) {
            PatchDispatcher.getInterface("", 17).accessFunc(17, arrayOf(), this);
            return;
        }
        // Makes the container focusable in touch mode, then closes the custom keyboard through the
        // field.
        isFocusableInTouchMode = true
        inputAgency?.hideCustomerKeyboard()
    }

    fun showKeyboard() {
        if (PatchDispatcher.getInterface("", 16) != null) {
            PatchDispatcher.getInterface("", 16).accessFunc(16, arrayOf(), this);
            return;
        }
        // Gives the field focus, then opens the custom keyboard on it.
        inputAgency?.requestFocus()
        inputAgency?.showCtripKeyboard()
    }

    fun clearText() {
        if (PatchDispatcher.getInterface("", 20) != null) {
            PatchDispatcher.getInterface("", 20).accessFunc(20, arrayOf(), this);
            return;
        }
        inputAgency?.setText("")
    }

    fun getInputAgency(): PayNumberKeyboardEditText? {
        if (PatchDispatcher.getInterface("", 7) != null) {
            return PatchDispatcher.getInterface("", 7).accessFunc(7, arrayOf(), this) as PayNumberKeyboardEditText?
        }
        return inputAgency
    }

    fun setInputAgency(agency: PayNumberKeyboardEditText?) {
        if (PatchDispatcher.getInterface("", 8) != null) {
            PatchDispatcher.getInterface("", 8).accessFunc(8, arrayOf(agency), this);
            return;
        }
        // Only swaps the reference. The new field is not added to any layout and gets no watcher
        // or filters, but clearText, the keyboard calls and getInputValue all use it from then on.
        inputAgency = agency
    }

    /**
     * 设置免责声明，并按可用宽度缩小字号
     *
     * @param statement 免责声明
     */
    fun setStatement(statement: CharSequence?) {
        if (PatchDispatcher.getInterface("", 19) != null) {
            PatchDispatcher.getInterface("", 19).accessFunc(19, arrayOf(statement), this);
            return;
        }
        tvStatement.run {
            text = statement
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            // Posted to run after layout, so the parent and the modify-phone view report real
            // widths instead of zero.
            post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.getInterface("", 1) != null) {
                        PatchDispatcher.getInterface("", 1).accessFunc(1, arrayOf(), this);
                        return;
                    }
                    val parent: ViewGroup = tvStatement.parent as ViewGroup
                    // The usable width is the parent's inner width minus the modify-phone block,
                    // if that block is shown. For example, a 360px parent with 16px padding on
                    // each side gives 328px. A shown 80px block with 8px margins on each side
                    // takes 96px, which leaves 232px for Views.decreaseFontSize with a 1dp step.
                    val parentWidth = parent.width - parent.paddingLeft - parent.paddingRight
                    var remainWidth = 0
                    if (flModifyPhone.isShown) remainWidth += flModifyPhone.width + flModifyPhone.getLeftMargin() + flModifyPhone.getRightMargin()
                    val realWidth = parentWidth - remainWidth
                    Views.decreaseFontSize(tvStatement, statement, dip2Pixel(1), realWidth)
                }

            })
        }
    }

    /**
     * Receives the raw six-character code in SMS-code style, or the space-stripped number in phone
     * style.
     */
    interface OnInputFinishListener {
        fun onFinish(inputValue: String?)
    }

}

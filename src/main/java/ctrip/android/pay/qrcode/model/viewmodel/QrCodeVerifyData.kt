/*
 * Carries what a QR-code payment verification screen needs: a style code from the companion
 * constants, texts for the screen, card and phone details, button visibility and captions, and
 * three listener interfaces that receive the QrCodeVerifyFragment. Each property getter and setter
 * first asks PatchDispatcher for a patch under that accessor's index and forwards to its dispatch
 * when one is returned; in that case the backing field is neither read nor written. Identity
 * (equals, hashCode and toString) rests on style alone, since it is the only primary-constructor
 * property.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.business.ViewModel

import patch.hotfix.dispatch.PatchDispatcher

/**
 * style defaults to STYLE_NONE, which is 255 and so lies outside the 1 to 7 range of the other
 * STYLE_ constants.
 */
data class QrCodeVerifyData(
        var style: Int = STYLE_NONE
) : ViewModel() {
    /** 输入密码界面的标题 */
    var title: CharSequence? = null
        get() {
            // The getter returns the dispatch result cast to CharSequence?, so a patch may return
            // null here, but a result of any other type makes the cast throw.
            if (PatchDispatcher.getPatch("", 7) != null) {
                return PatchDispatcher.getPatch("", 7).dispatch(7, arrayOf<Any?>(), this) as CharSequence?
            }
            return field
        }
        set(value) {
            // When a patch takes the call, the value is handed only to dispatch, and title keeps
            // whatever it held before.
            if (PatchDispatcher.getPatch("", 8) != null) {
                PatchDispatcher.getPatch("", 8).dispatch(8, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /** 商家名称 */
    var merchant: CharSequence? = null
        get() {
            if (PatchDispatcher.getPatch("", 9) != null) {
                return PatchDispatcher.getPatch("", 9).dispatch(9, arrayOf<Any?>(), this) as CharSequence?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 10) != null) {
                PatchDispatcher.getPatch("", 10).dispatch(10, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /** 金额 */
    var price: CharSequence? = null
        get() {
            if (PatchDispatcher.getPatch("", 11) != null) {
                return PatchDispatcher.getPatch("", 11).dispatch(11, arrayOf<Any?>(), this) as CharSequence?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 12) != null) {
                PatchDispatcher.getPatch("", 12).dispatch(12, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /**
     * remind has no default text; it starts as null and uses indices 13 and 14 in the same
     * patch-first way.
     */
    var remind: CharSequence? = null
        get() {
            if (PatchDispatcher.getPatch("", 13) != null) {
                return PatchDispatcher.getPatch("", 13).dispatch(13, arrayOf<Any?>(), this) as CharSequence?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 14) != null) {
                PatchDispatcher.getPatch("", 14).dispatch(14, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /** 用户取消操作时的回调 */
    var onCancelListener: OnCancelListener? = null
        get() {
            // All three listener fields start as null, so code that invokes onCancel, onConfirm or
            // onForgotPassword through them needs a null-safe call until a listener is set.
            if (PatchDispatcher.getPatch("", 15) != null) {
                return PatchDispatcher.getPatch("", 15).dispatch(15, arrayOf<Any?>(), this) as OnCancelListener?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 16) != null) {
                PatchDispatcher.getPatch("", 16).dispatch(16, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /** 当用户以某种方式输入验证信息后确定支付时的回调 */
    var onConfirmListener: OnConfirmListener? = null
        get() {
            if (PatchDispatcher.getPatch("", 17) != null) {
                return PatchDispatcher.getPatch("", 17).dispatch(17, arrayOf<Any?>(), this) as OnConfirmListener?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 18) != null) {
                PatchDispatcher.getPatch("", 18).dispatch(18, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /** 用户点击"忘记密码?"按钮时的回调 */
    var onForgotPasswordListener: OnForgotPasswordListener? = null
        get() {
            if (PatchDispatcher.getPatch("", 19) != null) {
                return PatchDispatcher.getPatch("", 19).dispatch(19, arrayOf<Any?>(), this) as OnForgotPasswordListener?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 20) != null) {
                PatchDispatcher.getPatch("", 20).dispatch(20, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    /**
     * cardInfoId starts as an empty string rather than null and only takes non-null values; its
     * patched getter casts to non-null String, so a null from dispatch makes the cast throw.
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
    /** 此次支付调用的是什么类型的支付方式 */
    internal var cardTypeCategory: PaymentCardTypeCategoryEnum = PaymentCardTypeCategoryEnum.NULL
        get() {
            // cardTypeCategory is internal, so only code in the same module can read or set it. It
            // starts at the enum's NULL entry, which is an enum value and not a Kotlin null.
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
    /** 验证中此次支付中绑定的手机号 */
    var phone: String? = null
        get() {
            if (PatchDispatcher.getPatch("", 5) != null) {
                return PatchDispatcher.getPatch("", 5).dispatch(5, arrayOf<Any?>(), this) as String?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 6) != null) {
                PatchDispatcher.getPatch("", 6).dispatch(6, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }
    /** 是否显示左侧的按钮(标题) */
    var showLeftButton = true
        get() {
            // Both button flags default to true, so both buttons count as shown until a caller
            // sets false. A patched getter must return a Boolean, or the cast throws.
            if (PatchDispatcher.getPatch("", 21) != null) {
                return PatchDispatcher.getPatch("", 21).dispatch(21, arrayOf<Any?>(), this) as Boolean
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 22) != null) {
                // the flag is handed over as a byte (1 or 0)
                PatchDispatcher.getPatch("", 22).dispatch(22, arrayOf<Any?>(if (value) 1.toByte() else 0.toByte()), this)
                return
            }
            field = value
        }

    /** 是否显示右侧的按钮(标题) */
    var showRightButton = true
        get() {
            if (PatchDispatcher.getPatch("", 23) != null) {
                return PatchDispatcher.getPatch("", 23).dispatch(23, arrayOf<Any?>(), this) as Boolean
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 24) != null) {
                // the flag is handed over as a byte (1 or 0)
                PatchDispatcher.getPatch("", 24).dispatch(24, arrayOf<Any?>(if (value) 1.toByte() else 0.toByte()), this)
                return
            }
            field = value
        }

    /** 左边按钮文案 */
    var leftButtonText: CharSequence? = ""
        get() {
            // Both captions start as empty strings rather than null, but their CharSequence? type
            // lets callers set null later.
            if (PatchDispatcher.getPatch("", 25) != null) {
                return PatchDispatcher.getPatch("", 25).dispatch(25, arrayOf<Any?>(), this) as CharSequence?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 26) != null) {
                PatchDispatcher.getPatch("", 26).dispatch(26, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    /** 右边按钮文案 */
    var rightButtonText: CharSequence? = ""
        get() {
            if (PatchDispatcher.getPatch("", 27) != null) {
                return PatchDispatcher.getPatch("", 27).dispatch(27, arrayOf<Any?>(), this) as CharSequence?
            }
            return field
        }
        set(value) {
            if (PatchDispatcher.getPatch("", 28) != null) {
                PatchDispatcher.getPatch("", 28).dispatch(28, arrayOf<Any?>(value), this)
                return
            }
            field = value
        }

    /**
     * 用户取消操作时的回调
     * [QrCodeVerifyFragment] 当前的验证界面
     * [Int] 是来自点返关闭按钮还是取消按钮,其值为[CANCEL_SCENE_CANCEL_BUTTON]或[CANCEL_SCENE_CLOSE_ICON]
     */
    interface OnCancelListener {
        fun onCancel(f: QrCodeVerifyFragment, from: Int):  Boolean
    }

    /**
     * 当用户以某种方式输入验证信息后确定支付时的回调
     * [QrCodeVerifyFragment] 当前的验证界面
     */
    interface OnConfirmListener {
        /**
         * Unlike the other two callbacks, onConfirm takes a nullable fragment and nullable data,
         * so an implementation cannot assume that either one is present.
         */
        fun onConfirm(f: QrCodeVerifyFragment?, data: String?): Boolean
    }

    /**
     * 用户点击"忘记密码?"按钮时的回调
     * [QrCodeVerifyFragment] 当前的验证界面
     */
    interface OnForgotPasswordListener {
        fun onForgotPassword(f: QrCodeVerifyFragment): Boolean
    }

    /**
     * Only style appears in the text, so an instance with style 3 prints as "3" no matter what its
     * title, phone or listeners hold.
     */
    override fun toString(): String {
        if (PatchDispatcher.getPatch("", 33) != null) {
            return PatchDispatcher.getPatch("", 33).dispatch(33, arrayOf<Any?>(), this) as String
        }
        return "" + style + ""
    }
    /**
     * An Int hashes to its own value, so STYLE_PASSWORD gives 3; this stays consistent with
     * equals, which also compares only style.
     */
    override fun hashCode(): Int {
        if (PatchDispatcher.getPatch("", 34) != null) {
            return PatchDispatcher.getPatch("", 34).dispatch(34, arrayOf<Any?>(), this) as Int
        }
        return style.hashCode()
    }
    /**
     * The same reference returns true at once. Any other QrCodeVerifyData with an equal style is
     * also equal, so two instances with style 2 but different phones compare equal, and a hash set
     * keeps only one of them.
     */
    override fun equals(other: Any?): Boolean {
        if (PatchDispatcher.getPatch("", 35) != null) {
            return PatchDispatcher.getPatch("", 35).dispatch(35, arrayOf<Any?>(other), this) as Boolean
        }
        if (this !== other) {
            if (other is QrCodeVerifyData && style == other.style) {
                return true
            }
            return false
        }
        return true
    }

    /**
     * The STYLE_ values are meant for style, while the CANCEL_SCENE_ values form a separate set
     * that is passed as the from argument of onCancel. The numbers 1 and 2 appear in both groups,
     * so a bare Int cannot tell them apart, and the two groups must not be mixed.
     */
    companion object {
        /** 未设置密码状态(未进行任何支付方式的设置) */
        const val STYLE_NONE = 255
        /** 指纹已开通 */
        const val STYLE_FINGERPRINT = 1
        /** 短信验证 */
        const val STYLE_SMS_CODE = 2
        /** 密码已开通 */
        const val STYLE_PASSWORD = 3
        /** 二维码指纹支付已开通 */
        const val STYLE_OPEN_QR_CODE_FINGER = 4
        /** 二维码密码支付已开通 */
        const val STYLE_OPEN_QR_CODE_PASSWORD = 5
        /** 开通小额免密分支支付(密码支付后出现免密) */
        const val STYLE_PASSWORD_OPEN_FREE_VERIFICATION = 6
        /** 开通小额免密分支支付(指纹支付后出现免密) */
        const val STYLE_FINGER_OPEN_FREE_VERIFICATION = 7
        /** 用户点击了关闭按钮 */
        const val CANCEL_SCENE_CLOSE_ICON = 0x1
        /** 用户点击了取消按钮 */
        const val CANCEL_SCENE_CANCEL_BUTTON = 0x2
    }
}

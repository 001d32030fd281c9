/*
 * Holds eleven boolean flags, all false at start, one for each card-entry field from bank card
 * number through bill address. Each flag's getter checks hot-patch slot 2n−1 and its setter checks
 * slot 2n, for n from 1 to 11 in declaration order. For example, the CVV flag, third in that
 * order, reads through slot 5 and writes through slot 6. A registered slot takes over the whole
 * call in place of the backing field. Without patches, the flags are independent plain state, and
 * nothing in the class reads one flag to decide another.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.business.ViewModel

import hotfix.patch.dispatch.PatchDispatcher

/**
 * 录卡项配置
 */
class CardInputItemModel : ViewModel() {
    var isNeedBankCardNO = false
        get() = if (PatchDispatcher.lookup("", 1) != null) {
            // The patch result is cast directly to Boolean, so a patch that returns null or any
            // other type throws a cast error rather than yielding the stored field.
            PatchDispatcher.lookup("", 1)!!.dispatch(1, arrayOf(), this) as Boolean
        } else field
        set(needBankCardNO) {
            if (PatchDispatcher.lookup("", 2) != null) {
                // The new value is wrapped in a one-element array holding a Byte, 1 or 0, not a
                // Boolean, so a patch must decode it that way. While this slot is registered, the
                // field keeps whatever it held before, and a later unpatched read returns that old
                // value.
                PatchDispatcher.lookup("", 2)!!.dispatch(2, arrayOf<Any>((if (needBankCardNO) 1 else 0).toByte()), this)
            } else field = needBankCardNO
        }
    var isNeedExpireDate = false
        get() = if (PatchDispatcher.lookup("", 3) != null) {
            PatchDispatcher.lookup("", 3)!!.dispatch(3, arrayOf(), this) as Boolean
        } else field
        set(needExpireDate) {
            if (PatchDispatcher.lookup("", 4) != null) {
                PatchDispatcher.lookup("", 4)!!.dispatch(4, arrayOf<Any>((if (needExpireDate) 1 else 0).toByte()), this)
            } else field = needExpireDate
        }
    var isNeedCvv = false
        get() = if (PatchDispatcher.lookup("", 5) != null) {
            PatchDispatcher.lookup("", 5)!!.dispatch(5, arrayOf(), this) as Boolean
        } else field
        set(needCvv) {
            if (PatchDispatcher.lookup("", 6) != null) {
                PatchDispatcher.lookup("", 6)!!.dispatch(6, arrayOf<Any>((if (needCvv) 1 else 0).toByte()), this)
            } else field = needCvv
        }
    var isNeedName = false
        get() = if (PatchDispatcher.lookup("", 7) != null) {
            PatchDispatcher.lookup("", 7)!!.dispatch(7, arrayOf(), this) as Boolean
        } else field
        set(needName) {
            if (PatchDispatcher.lookup("", 8) != null) {
                PatchDispatcher.lookup("", 8)!!.dispatch(8, arrayOf<Any>((if (needName) 1 else 0).toByte()), this)
            } else field = needName
        }
    var isNeedIdType = false
        get() = if (PatchDispatcher.lookup("", 9) != null) {
            PatchDispatcher.lookup("", 9)!!.dispatch(9, arrayOf(), this) as Boolean
        } else field
        set(needIdType) {
            if (PatchDispatcher.lookup("", 10) != null) {
                PatchDispatcher.lookup("", 10)!!.dispatch(10, arrayOf<Any>((if (needIdType) 1 else 0).toByte()), this)
            } else field = needIdType
        }
    var isNeedIdCardNumber = false
        get() = if (PatchDispatcher.lookup("", 11) != null) {
            PatchDispatcher.lookup("", 11)!!.dispatch(11, arrayOf(), this) as Boolean
        } else field
        set(needIdCardNumber) {
            if (PatchDispatcher.lookup("", 12) != null) {
                PatchDispatcher.lookup("", 12)!!.dispatch(12, arrayOf<Any>((if (needIdCardNumber) 1 else 0).toByte()), this)
            } else field = needIdCardNumber
        }
    var isNeedMobilePhone = false
        get() = if (PatchDispatcher.lookup("", 13) != null) {
            PatchDispatcher.lookup("", 13)!!.dispatch(13, arrayOf(), this) as Boolean
        } else field
        set(needMobilePhone) {
            if (PatchDispatcher.lookup("", 14) != null) {
                PatchDispatcher.lookup("", 14)!!.dispatch(14, arrayOf<Any>((if (needMobilePhone) 1 else 0).toByte()), this)
            } else field = needMobilePhone
        }
    var isNeedPhoneVerifyCode = false
        get() = if (PatchDispatcher.lookup("", 15) != null) {
            PatchDispatcher.lookup("", 15)!!.dispatch(15, arrayOf(), this) as Boolean
        } else field
        set(needPhoneVerifyCode) {
            if (PatchDispatcher.lookup("", 16) != null) {
                // Only the patch sees the verify-code value when this slot is registered; the
                // mobile-phone flag above is not consulted or changed by this setter.
                PatchDispatcher.lookup("", 16)!!.dispatch(16, arrayOf<Any>((if (needPhoneVerifyCode) 1 else 0).toByte()), this)
            } else field = needPhoneVerifyCode
        }
    var isNeedCardIssuingCountry = false
        get() = if (PatchDispatcher.lookup("", 17) != null) {
            PatchDispatcher.lookup("", 17)!!.dispatch(17, arrayOf(), this) as Boolean
        } else field
        set(needCardIssuingCountry) {
            if (PatchDispatcher.lookup("", 18) != null) {
                PatchDispatcher.lookup("", 18)!!.dispatch(18, arrayOf<Any>((if (needCardIssuingCountry) 1 else 0).toByte()), this)
            } else field = needCardIssuingCountry
        }
    var isNeedIssuingBank = false
        get() = if (PatchDispatcher.lookup("", 19) != null) {
            PatchDispatcher.lookup("", 19)!!.dispatch(19, arrayOf(), this) as Boolean
        } else field
        set(needIssuingBank) {
            if (PatchDispatcher.lookup("", 20) != null) {
                PatchDispatcher.lookup("", 20)!!.dispatch(20, arrayOf<Any>((if (needIssuingBank) 1 else 0).toByte()), this)
            } else field = needIssuingBank
        }
    var isNeedBillAddress = false
        get() = if (PatchDispatcher.lookup("", 21) != null) {
            PatchDispatcher.lookup("", 21)!!.dispatch(21, arrayOf(), this) as Boolean
        } else field
        set(needBillAddress) {
            if (PatchDispatcher.lookup("", 22) != null) {
                // The bill-address flag is stored on its own and does not change any field-level
                // flags elsewhere in this class; slot 22 is the highest slot this class uses.
                PatchDispatcher.lookup("", 22)!!.dispatch(22, arrayOf<Any>((if (needBillAddress) 1 else 0).toByte()), this)
            } else field = needBillAddress
        }
}

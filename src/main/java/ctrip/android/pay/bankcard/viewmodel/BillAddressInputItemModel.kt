/*
 * Holds six boolean switches for a bill-address form, one each for zip code, email, country,
 * province, city and address, all starting false. Each getter looks up its own hot-patch slot, on
 * the odd numbers 1 to 11, and each setter uses the even slot right after it. When that slot is
 * registered, the call goes to its dispatch and the backing field is skipped. With no patch
 * loaded, the class acts as plain mutable state, and no property reads or changes another.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.business.ViewModel

import hotfix.patch.dispatch.PatchDispatcher

// Every accessor first hands the call to a registered hot patch, if there is one.
class BillAddressInputItemModel : ViewModel() {
    var isNeedZipCode = false
        get() = if (PatchDispatcher.lookup("", 1) != null) {
            // A registered patch must return a Boolean here, because the result is cast straight
            // to Boolean; a null or non-Boolean result throws at run time instead of falling back
            // to the field.
            PatchDispatcher.lookup("", 1)!!.dispatch(1, arrayOf(), this) as Boolean
        } else field
        set(needZipCode) {
            if (PatchDispatcher.lookup("", 2) != null) {
                // The flag reaches the patch as a Byte, 1 for true and 0 for false, so patch code
                // must read a Byte. The backing field is not written while this slot is
                // registered, so if the patch goes away, the getter returns the value stored
                // before.
                PatchDispatcher.lookup("", 2)!!.dispatch(2, arrayOf<Any>((if (needZipCode) 1 else 0).toByte()), this)
            } else field = needZipCode
        }
    var isNeedEmail = false
        get() = if (PatchDispatcher.lookup("", 3) != null) {
            PatchDispatcher.lookup("", 3)!!.dispatch(3, arrayOf(), this) as Boolean
        } else field
        set(needEmail) {
            if (PatchDispatcher.lookup("", 4) != null) {
                PatchDispatcher.lookup("", 4)!!.dispatch(4, arrayOf<Any>((if (needEmail) 1 else 0).toByte()), this)
            } else field = needEmail
        }
    var isNeedCountry = false
        get() = if (PatchDispatcher.lookup("", 5) != null) {
            PatchDispatcher.lookup("", 5)!!.dispatch(5, arrayOf(), this) as Boolean
        } else field
        set(needCountry) {
            if (PatchDispatcher.lookup("", 6) != null) {
                PatchDispatcher.lookup("", 6)!!.dispatch(6, arrayOf<Any>((if (needCountry) 1 else 0).toByte()), this)
            } else field = needCountry
        }
    var isNeedProvince = false
        get() = if (PatchDispatcher.lookup("", 7) != null) {
            PatchDispatcher.lookup("", 7)!!.dispatch(7, arrayOf(), this) as Boolean
        } else field
        set(needProvince) {
            if (PatchDispatcher.lookup("", 8) != null) {
                PatchDispatcher.lookup("", 8)!!.dispatch(8, arrayOf<Any>((if (needProvince) 1 else 0).toByte()), this)
            } else field = needProvince
        }
    var isNeedCity = false
        get() = if (PatchDispatcher.lookup("", 9) != null) {
            PatchDispatcher.lookup("", 9)!!.dispatch(9, arrayOf(), this) as Boolean
        } else field
        set(needCity) {
            if (PatchDispatcher.lookup("", 10) != null) {
                PatchDispatcher.lookup("", 10)!!.dispatch(10, arrayOf<Any>((if (needCity) 1 else 0).toByte()), this)
            } else field = needCity
        }
    var isNeedAddress = false
        get() = if (PatchDispatcher.lookup("", 11) != null) {
            PatchDispatcher.lookup("", 11)!!.dispatch(11, arrayOf(), this) as Boolean
        } else field
        set(needAddress) {
            if (PatchDispatcher.lookup("", 12) != null) {
                // As with every setter here, storing a value has no side effect: the address flag
                // is not tied to the country, province or city flags.
                PatchDispatcher.lookup("", 12)!!.dispatch(12, arrayOf<Any>((if (needAddress) 1 else 0).toByte()), this)
            } else field = needAddress
        }
}

/*
 * Pairs a nullable card name with a nullable card number and gives them data-class behaviour
 * written out by hand: destructuring, copy, a string form, equality and hashing. Every one of
 * those members reads the values through the property getters, not the backing fields. So a patch
 * on slot 1 or 3 also changes what component1, component2, the copy defaults, toString, equals and
 * hashCode see.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.business.ViewModel

import hotfix.patch.dispatch.PatchDispatcher

// Every member first hands the call to a registered hot patch, if there is one.
class CardNameModel(cardName: String? = "", cardNumber: String? = "") : ViewModel() {
    var cardName: String? = cardName
        get() = if (PatchDispatcher.lookup("", 1) != null) {
            PatchDispatcher.lookup("", 1)!!.dispatch(1, arrayOf(), this) as String?
        } else field
        set(cardName) {
            if (PatchDispatcher.lookup("", 2) != null) {
                PatchDispatcher.lookup("", 2)!!.dispatch(2, arrayOf(cardName), this)
            } else field = cardName
        }
    var cardNumber: String? = cardNumber
        get() = if (PatchDispatcher.lookup("", 3) != null) {
            PatchDispatcher.lookup("", 3)!!.dispatch(3, arrayOf(), this) as String?
        } else field
        set(cardNumber) {
            if (PatchDispatcher.lookup("", 4) != null) {
                PatchDispatcher.lookup("", 4)!!.dispatch(4, arrayOf(cardNumber), this)
            } else field = cardNumber
        }

    operator fun component1(): String? {
        return if (PatchDispatcher.lookup("", 5) != null) {
            PatchDispatcher.lookup("", 5)!!.dispatch(5, arrayOf(), this) as String?
        } else cardName
    }

    operator fun component2(): String? {
        return if (PatchDispatcher.lookup("", 6) != null) {
            PatchDispatcher.lookup("", 6)!!.dispatch(6, arrayOf(), this) as String?
        } else cardNumber
    }

    /**
     * The default arguments are read through the getters at call time. Without a patch, a new
     * instance is built, and this one is left unchanged.
     */
    fun copy(cardName: String? = this.cardName, cardNumber: String? = this.cardNumber): CardNameModel {
        return if (PatchDispatcher.lookup("", 7) != null) {
            PatchDispatcher.lookup("", 7)!!.dispatch(7, arrayOf(cardName, cardNumber), this) as CardNameModel
        } else CardNameModel(cardName, cardNumber)
    }

    override fun toString(): String {
        return if (PatchDispatcher.lookup("", 8) != null) {
            PatchDispatcher.lookup("", 8)!!.dispatch(8, arrayOf(), this) as String
        } else "$cardName$cardNumber"
    }

    override fun equals(other: Any?): Boolean {
        return if (PatchDispatcher.lookup("", 10) != null) {
            PatchDispatcher.lookup("", 10)!!.dispatch(10, arrayOf(other), this) as Boolean
        } else this === other || other is CardNameModel && cardName == other.cardName && cardNumber == other.cardNumber
    }

    override fun hashCode(): Int {
        return if (PatchDispatcher.lookup("", 9) != null) {
            PatchDispatcher.lookup("", 9)!!.dispatch(9, arrayOf(), this) as Int
        } else (cardName?.hashCode() ?: 0) * 31 + (cardNumber?.hashCode() ?: 0)
    }

}

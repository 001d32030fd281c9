package ctrip.android.pay.takespend.verify

import android.view.View

/**
 * A verification step of a take-spend payment: its view, its parameters, and the check of what
 * the user entered.
 */
interface IVerify {
    fun getVerifyLayout(): View

    fun isAdded(): Boolean

    fun initParams(vararg arg: Any): Boolean

    fun verify(): Boolean

    fun getVerifiedText(): String
}

/*
 * Holds the outcome of a payment (type, error code, message, serial number and extension data) and
 * turns it into a JSONObject for a given result status. Each method first asks PatchDispatcher for
 * its own index and returns that handler's result when one is found; otherwise it runs the code
 * shown. The equals, hashCode and toString methods are written out over the same five fields, so
 * models with equal fields compare equal and hash alike.
 */
package ctrip.android.pay.view.sdk.ordinarypay

import ctrip.business.ViewModel
import patch.runtime.dispatch.PatchDispatcher
import org.json.JSONException
import org.json.JSONObject

/**
 * 支付结果model
 */
public data class PayResultModel(
    public var payType: Int,//支付方式
    public var errorCode: Int,//错误码
    public var errorMessage: String?,//错误信息
    public var billNo: String, //支付流水号
    public var extData: String?, //支付结果扩展字段
) : ViewModel() {

    /**
     * Status 0 or 1 writes payType, and any other status writes errorCode instead; for example,
     * status 2 with errorCode 500 writes 500 and leaves out payType.
     */
    public fun getJsonObject(resultStatus: Int): JSONObject {
        if (PatchDispatcher.getPatch("", 1) != null) {
            return PatchDispatcher.getPatch("", 1).dispatch(1, arrayOf<Any?>(resultStatus), this) as JSONObject
        }
        var result = JSONObject()
        // A JSONException ends the remaining puts and is swallowed, so the caller gets whatever
        // was added before it.
        try {
            result.put("", resultStatus)
            if (resultStatus == 0 || resultStatus == 1) {
                result.put("", payType)
            } else {
                result.put("", this.errorCode)
            }
            // errorMessage and extData are written only when non-null and non-empty, while billNo
            // is always written.
            if (!errorMessage.isNullOrEmpty()) {
                result.put("", errorMessage)
            }
            result.put("", billNo)
            if (!extData.isNullOrEmpty()) {
                result.put("", extData)
            }
        } catch (e: JSONException) {
        }
        return result
    }

    override fun toString(): String {
        if (PatchDispatcher.getPatch("", 18) != null) {
            return PatchDispatcher.getPatch("", 18).dispatch(18, arrayOf<Any?>(), this) as String
        }
        // The fields are joined without separators; for example, payType 1, errorCode 0, null
        // message, billNo A1 and null extData give 10nullA1null.
        return "${payType}${errorCode}${errorMessage}${billNo}${extData}"
    }

    override fun hashCode(): Int {
        if (PatchDispatcher.getPatch("", 19) != null) {
            return PatchDispatcher.getPatch("", 19).dispatch(19, arrayOf<Any?>(), this) as Int
        }
        // Each step multiplies by 31 and adds the next field, with null strings counting as 0; for
        // example, payType 1 and errorCode 2 give 33 after two steps.
        var result = payType
        result = 31 * result + errorCode
        result = 31 * result + (errorMessage?.hashCode() ?: 0)
        result = 31 * result + billNo.hashCode()
        result = 31 * result + (extData?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (PatchDispatcher.getPatch("", 20) != null) {
            return PatchDispatcher.getPatch("", 20).dispatch(20, arrayOf<Any?>(other), this) as Boolean
        }

        if (this === other) return true

        // Every field must match, and the strings are compared by value, with two nulls counting
        // as equal.
        if (other !is PayResultModel) return false
        if (payType != other.payType) return false
        if (errorCode != other.errorCode) return false
        if (errorMessage != other.errorMessage) return false
        if (billNo != other.billNo) return false
        if (extData != other.extData) return false

        return true
    }
}

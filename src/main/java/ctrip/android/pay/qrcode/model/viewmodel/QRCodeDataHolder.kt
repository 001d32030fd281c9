/*
 * Keeps process-wide merchant-code payment state in a singleton: touch payment info, request ID,
 * type, source, result code, a page-log flag and weakly held H5 activities. addH5Activity
 * registers pages that removeAllH5Activity later finishes together. init clears only the page-log
 * flag and touch info, while recycle resets every field.
 */
package ctrip.android.pay.qrcode.model.viewmodel

import ctrip.android.basebusiness.activity.CtripBaseActivity
import ctrip.android.pay.foundation.server.model.TouchPayInformationModel

import java.lang.ref.WeakReference

/**
 *  Holder类
 */
object QRCodeDataHolder {
    /**
     *  touch 支付信息
     */
    var sTouchPayInfo: TouchPayInformationModel? = TouchPayInformationModel()
    /**
     * 商户码入口的 h5 页面
     */
    @JvmField
    var sH5Activities: HashSet<WeakReference<CtripBaseActivity>>? = null
    /**
     * 商户码Request ID
     */
    var sRequestId: String? = ""
    /**
     * 商户码 type
     */
    var sType: String? = ""
    /**
     * 商户码 Source
     */
    var sSource: String? = ""
    /**
     * 商户码支付结果码
     */
    var sResultCode: Int = 0
    /**
     * H5 页面是否已上报 page code
     */
    var sMadePageLog = false

    /**
     * Leaves the string fields null rather than empty, so readers must handle null after a reset.
     */
    fun recycle() {
        sH5Activities?.clear()
        sTouchPayInfo = null
        sH5Activities = null
        sRequestId = null
        sType = null
        sSource = null
        sResultCode = 0
        sMadePageLog = false
    }

    fun init() {
        sMadePageLog = false
        sTouchPayInfo = null
    }

    //关闭所有H5页面
    fun removeAllH5Activity() {
        // Activities already garbage-collected return null from get() and are skipped.
        sH5Activities?.forEach {
            it.get()?.finishCurrentActivity()
        }
        sH5Activities?.clear()
        sH5Activities = null
    }

    //记录需要关闭的H5页面
    fun addH5Activity(activity: CtripBaseActivity?) {
        if (sH5Activities == null) {
            sH5Activities = HashSet()
        }
        // A null activity is ignored, but the set is still created.
        activity?.let { sH5Activities?.add(WeakReference(it)) }
    }
}

/*
 * Opens H5 pages in the app's container from the QR code payment screens. go2SetPassword and
 * jump2H5Page build their URL and hand it straight to CtripH5Manager, while openOrBindQRCode goes
 * through openUrl, which appends a fixed query string. A null context or a blank URL ends the call
 * without opening anything, and the Boolean variants then return false.
 */
@file:JvmName("JumpH5UtilKt")

package ctrip.android.pay.qrcode.util

import android.content.Context

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.business.h5.url.H5PayURL
import ctrip.android.view.h5.CtripH5Manager

import hotfix.patch.runtime.PatchDispatcher

import kotlin.Pair

internal fun go2SetPassword(context: Context?) {
    if (PatchDispatcher.getInterface("", 2) != null) {
        PatchDispatcher.getInterface("", 2)!!.dispatch(2, arrayOf(context), null)
        return
    }
    if (context == null) return
    CtripH5Manager.goToH5Container(
        context,
        H5PayURL.makeUrl(H5PayURL.eH5PayURLType.H5PayURLType_QRCode_Set_Password.ordinal) + "?source=11&qrpsd=1&from=backtolastpage",
        null
    )
}


/**
 * 跳转h5
 */
internal fun jump2H5Page(
    context: Context?,
    url: String?,
    params:List<Pair<String,String>>?=null, isHideNativeBar: Boolean = true
) {
    if (PatchDispatcher.getInterface("", 4) != null) {
        PatchDispatcher.getInterface("", 4)!!.dispatch(4, arrayOf(context, url, params, (if (isHideNativeBar) 1 else 0).toByte()), null)
        return
    }
    if (context == null || url == null || url.isBlank()) {
        return
    }
    val sb = StringBuilder(url)

    // The separator before the first pair is added only when the list has entries. Each pair then
    // adds its first and second in list order, with a separator between pairs but none after the
    // last.
    if(!CommonUtil.isListEmpty(params)){
        sb.append("")
    }
    params?.forEachIndexed { index, h5Params ->
        sb.append(h5Params.first)
        sb.append("")
        sb.append(h5Params.second)
        if (index != params.size - 1)
            sb.append("")
    }

    CtripH5Manager.openUrl(context, sb.toString(), "", true, isHideNativeBar)
}


/**
 * 跳转开通绑定流程页
 */
internal fun openOrBindQRCode(context: Context?): Boolean {
    if (PatchDispatcher.getInterface("", 3) != null) {
        return PatchDispatcher.getInterface("", 3)!!.dispatch(3, arrayOf(context), null) as Boolean
    }
    if (context == null) return false
    var url = QRCodeH5URL.OPEN_OR_BIND_QRCODE_URL

    // This passes hasPaymchid as true and leaves hasFrom at its default of true, so both the
    // paymchid and the from parts are added.
    return openUrl(context, url, "", true)

}

internal fun openUrl(
    context: Context?,
    url: String,
    params: String = "",
    hasPaymchid: Boolean = false,
    hasFrom: Boolean = true
): Boolean {
    if (PatchDispatcher.getInterface("", 1) != null) {
        return PatchDispatcher.getInterface("", 1)!!.dispatch(
            1,
            arrayOf(context, url, params, (if (hasPaymchid) 1 else 0).toByte(), (if (hasFrom) 1 else 0).toByte()),
            null
        ) as Boolean
    }
    if (context == null) return false

    if (url.isBlank()) {
        return false
    }
    // The query always starts with '?', so url must not already carry one. Parts follow in a fixed
    // order: source, then from, then paymchid, then isHideNavBar, then params verbatim, so params
    // should begin with '&' to stay a separate parameter.
    val sb = StringBuilder()
    sb.append("?source=")
    sb.append("")
    if (hasFrom) {
        sb.append("&from=backtolastpage")
    }
    if (hasPaymchid) {
        sb.append("&paymchid=")
        sb.append("")
    }
    sb.append("&isHideNavBar=YES")
    if (params.isNotBlank()) {
        sb.append(params)
    }
    return CtripH5Manager.openUrl(context, "$url$sb", "", true, false)
}

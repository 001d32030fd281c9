/*
 * Chooses the bank logo for a QR payment card and finds cards in a list by id. fetchLogo tries
 * sources in order: a fixed icon for a status flag, a raw SVG resource, a drawable PNG, and
 * finally a remote URL. It uses getDrawableResourceIdByCardTypeId to turn the map entry for a bank
 * id into a resource id, and getBankLogoSvgColor to pick an SVG color. setBankLogo passes the
 * chosen PayLogo to CardIconUtil.
 */
@file:JvmName("QRCodeBankUtilKt")

package ctrip.android.pay.qrcode.util

import android.content.Context

import ctrip.android.basebusiness.env.Package
import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.business.R
import ctrip.android.pay.business.utils.CardIconUtil
import ctrip.android.pay.business.viewmodel.PayLogo
import ctrip.android.pay.foundation.server.model.QRCardInfoModel

import hotfix.patch.runtime.PatchDispatcher

import java.util.ArrayList
import java.util.HashMap

/**
 * This is the package searched by getIdentifier in non-debuggable builds, where a debuggable build
 * uses the context's own package. Setting it changes every later lookup.
 */
internal var packName: String = "ctrip.android.pay"
    get() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            return PatchDispatcher.getInterface("", 1)!!.dispatch(1, arrayOf<Any?>(), null) as String
        }
        return field
    }
    set(value) {
        if (PatchDispatcher.getInterface("", 2) != null) {
            PatchDispatcher.getInterface("", 2)!!.dispatch(2, arrayOf(value), null)
            return
        }
        field = value
    }

internal fun setBankLogo(
    context: Context,
    bankID: Int,
    cardTypeId2ResourceIdMap: HashMap<String, String>,
    imageView: SVGImageView?,
    url: String,
    status: Int? = null
) {
    if (PatchDispatcher.getInterface("", 3) != null) {
        PatchDispatcher.getInterface("", 3)!!.dispatch(3, arrayOf(context, bankID, cardTypeId2ResourceIdMap, imageView, url, status), null)
        return
    }
    // A null view skips everything. The icon is also set only when url is non-blank, even if a
    // local resource would be chosen.
    if (imageView != null && url.isNotBlank()) {
        CardIconUtil.setBankCardIcon(context, fetchLogo(context, bankID, cardTypeId2ResourceIdMap, url, status), imageView)
    }
}

/**
 * get PayLogo.
 * check what kind of res exists.
 * if no anyone of them exists, return url.
 */
internal fun fetchLogo(
    context: Context?,
    bankID: Int,
    cardTypeId2ResourceIdMap: HashMap<String, String>?,
    cbuURL: String?,
    status: Int?
): PayLogo {
    if (PatchDispatcher.getInterface("", 4) != null) {
        return PatchDispatcher.getInterface("", 4)!!.dispatch(4, arrayOf(context, bankID, cardTypeId2ResourceIdMap, cbuURL, status), null) as PayLogo
    }
    val payLogo = PayLogo()
    // Bit 2 of status selects the fixed icon. For status 3, 3 and 2 gives 2, so the icon returns;
    // for status 1 the result is 0 and the code falls through.
    if(status!=null && status and 2 == 2){
        payLogo.pngResId = R.drawable.pay_qrcode_bank_card_icon_flash_travel
        return payLogo
    }
    //首先判断 使用svg/png
    var cardResId = getDrawableResourceIdByCardTypeId(bankID, cardTypeId2ResourceIdMap, context, true)
    // A bank id of 0 returns a PayLogo with nothing set, even though the SVG lookup above has
    // already run.
    if (bankID==0) {
        return payLogo
    } else if (cardResId != R.drawable.pay_ico_bank_default) {
        payLogo.svgResId = cardResId
        payLogo.svgColor = getBankLogoSvgColor(cardResId, context)
        return payLogo
    }
    //根据非svg（png）路径判定是否有此图片
    cardResId = getDrawableResourceIdByCardTypeId(bankID, cardTypeId2ResourceIdMap, context, false)
    if (cardResId != R.drawable.pay_ico_bank_default) { //有res则使用
        payLogo.pngResId = cardResId
        return payLogo
    }
    // With no local resource the logo comes from cbuURL. For bank 12 and a cbuURL of base/, the
    // url is base/pay_ico_bank_12.png.
    val fileName = bankID.toString() + ".png"
    val url: String = cbuURL + "pay_ico_bank_" + fileName
    //没有则使用url
    payLogo.url = url
    return payLogo
}

internal fun getBankLogoSvgColor(svgResId: Int, context: Context?): Int {
    if (PatchDispatcher.getInterface("", 6) != null) {
        return PatchDispatcher.getInterface("", 6)!!.dispatch(6, arrayOf(svgResId, context), null) as Int
    }
    // An id that is not positive, a null context, or an SVG not listed below all give 0 as the
    // color.
    if (svgResId <= 0 || context==null) return 0;
    return when (svgResId) {
        R.raw.pay_ico_bank_boc -> context.resources.getColor(R.color.color_pay_ico_bank_boc)
        R.raw.pay_ico_bank_cmb -> context.resources.getColor(R.color.color_pay_ico_bank_cmb)
        R.raw.pay_ico_bank_psbc -> context.resources.getColor(R.color.color_pay_ico_bank_psbc)
        R.raw.pay_ico_bank_icbc -> context.resources.getColor(R.color.color_pay_ico_bank_icbc)
        R.raw.pay_ico_bank_cib -> context.resources.getColor(R.color.color_pay_ico_bank_cib)
        R.raw.pay_ico_bank_njcb -> context.resources.getColor(R.color.color_pay_ico_bank_njcb)
        R.raw.pay_ico_bank_ccb -> context.resources.getColor(R.color.color_pay_ico_bank_ccb)
        R.raw.pay_ico_bank_abc -> context.resources.getColor(R.color.color_pay_ico_bank_abc)
        R.raw.pay_ico_bank_comm -> context.resources.getColor(R.color.color_pay_ico_bank_comm)
        R.raw.pay_ico_bank_citic -> context.resources.getColor(R.color.color_pay_ico_bank_citic)
        R.raw.pay_ico_bank_bjbank -> context.resources.getColor(R.color.color_pay_ico_bank_bjbank)
        R.raw.pay_ico_bank_dc -> context.resources.getColor(R.color.color_pay_ico_bank_dc)
        R.raw.pay_ico_bank_hxb -> context.resources.getColor(R.color.color_pay_ico_bank_hxb)
        R.raw.pay_ico_bank_spdb -> context.resources.getColor(R.color.color_pay_ico_bank_spdb)
        else -> 0
    }
}

/**
 * @param isSvg 是否返回Svg资源
 */
internal fun getDrawableResourceIdByCardTypeId(bankID: Int, cardTypeId2ResourceMap: HashMap<String, String>?, context: Context?, isSvg:Boolean): Int {
    if (PatchDispatcher.getInterface("", 5) != null) {
        return PatchDispatcher.getInterface("", 5)!!.dispatch(5, arrayOf(bankID, cardTypeId2ResourceMap, context, (if (isSvg) 1 else 0).toByte()), null) as Int
    }

    // Every miss returns pay_ico_bank_default, which callers compare against to tell found from
    // not found.
    if (cardTypeId2ResourceMap == null || context == null) return R.drawable.pay_ico_bank_default
    // Map keys are bank ids as decimal strings, and each value is a file name whose extension must
    // match isSvg. A .png name never satisfies an SVG request, and the reverse also holds.
    val resName = cardTypeId2ResourceMap[bankID.toString()]
    if (resName != null) {
        // For example, pay_ico_bank_icbc.png with isSvg false is looked up as the drawable
        // pay_ico_bank_icbc. An unknown name makes getIdentifier return 0, which falls through to
        // the default.
        if (!isSvg && resName.endsWith(".png")) {
            val tmpResName =
                resName.substring(0, resName.length - ".png".length) //.png is 4 size length
            val resource = context.resources
            val realPackName: String = if (Package.isPackageDebugable()) {
                context.packageName
            } else {
                packName
            }
            val resourceId =
                resource.getIdentifier(tmpResName, "drawable", realPackName)
            if (resourceId != 0) {
                return resourceId
            }
        }else if(isSvg && resName.endsWith(".svg")){
            val tmpResName =
                resName.substring(0, resName.length - ".svg".length) //.svg is 4 size length
            val resource = context.resources
            val realPackName: String = if (Package.isPackageDebugable()) {
                context.packageName
            } else {
                packName
            }
            val resourceId =
                resource.getIdentifier(tmpResName, "raw", realPackName)
            if (resourceId != 0) {
                return resourceId
            }
        }
    }
    return R.drawable.pay_ico_bank_default
}

internal fun findQRCardInfoModelByCardRecordID(
    bankCardList: ArrayList<QRCardInfoModel>?,
    defaultCardRecordID: String?
): QRCardInfoModel? {
    if (PatchDispatcher.getInterface("", 7) != null) {
        return PatchDispatcher.getInterface("", 7)!!.dispatch(7, arrayOf(bankCardList, defaultCardRecordID), null) as QRCardInfoModel?
    }
    // This linear scan returns the first card whose record id equals the given one. With == two
    // null ids also match, and a null list gives null.
    bankCardList?.forEach {
        if (it.cardRecordID == defaultCardRecordID) {
            return it
        }
    }
    return null
}

internal fun findQRCardInfoModelByCardInfoID(
    bankCardList: ArrayList<QRCardInfoModel>?,
    cardInfoId: String?
): QRCardInfoModel? {
    if (PatchDispatcher.getInterface("", 8) != null) {
        return PatchDispatcher.getInterface("", 8)!!.dispatch(8, arrayOf(bankCardList, cardInfoId), null) as QRCardInfoModel?
    }
    // This is the same first-match scan as above, keyed on cardInfoId instead.
    bankCardList?.forEach {
        if (it.cardInfoId == cardInfoId) {
            return it
        }
    }
    return null
}

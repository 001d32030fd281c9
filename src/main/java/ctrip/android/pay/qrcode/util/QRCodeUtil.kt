/*
 * Helpers for the QR-code payment screens: navigation-bar height, device information, a capped
 * scan history, bar and QR bitmaps, amount and code text formatting, and typed reads and writes of
 * one private preferences file. Every function first asks PatchDispatcher for a patch under its
 * own index and, when one exists, hands the call over and returns its result instead of running
 * the body. getNavigationBarHeight depends on hasNavBar, which reads getNavBarOverride. The scan
 * history is the process-wide QRData.scanCodeList.
 */
package ctrip.android.pay.qrcode.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.ViewConfiguration
import ctrip.android.pay.R
import ctrip.android.pay.business.common.model.CtripPaymentDeviceInfosModel
import ctrip.android.pay.business.common.util.DeviceInfos
import ctrip.android.pay.foundation.init.CtripPayInit
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.model.ScanCodeInfoModel
import ctrip.android.pay.qrcode.listener.IDeviceInfoCallback
import hotfix.runtime.patch.PatchDispatcher

/**
 * 获得navigationBar高度
 */
fun getNavigationBarHeight(): Int {
    // The same index is passed to findPatch and to dispatch, and the untyped result is cast to
    // this function's return type.
    if (PatchDispatcher.findPatch("", 14) != null) {
        return PatchDispatcher.findPatch("", 14).dispatch(14, arrayOf<Any?>(), null) as Int
    }
    // Stays 0 when there is no navigation bar or the framework dimension is missing, so callers
    // get a zero offset rather than an error.
    var navigationBarHeight = 0
    hasNavBar().let {
        if (it) {
            // getIdentifier returns 0 when the named framework dimen does not exist, which the > 0
            // check below catches.
            val resourceId = CtripPayInit.application.getResources().getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                navigationBarHeight = CtripPayInit.application.getResources().getDimensionPixelSize(
                    resourceId)
            }
        }
    }
    return navigationBarHeight
}

/**
 * 先读取系统的 config_showNavigationBar，再用系统属性覆盖；
 * 取不到该资源时，以是否没有实体菜单键来判断。
 */
fun hasNavBar(): Boolean {
    if (PatchDispatcher.findPatch("", 12) != null) {
        return PatchDispatcher.findPatch("", 12).dispatch(12, arrayOf<Any?>(), null) as Boolean
    }
    val res = CtripPayInit.application.getResources()
    val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
    // A resource id of 0 means the platform does not define config_showNavigationBar, so the
    // fallback branch is used.
    return if (resourceId != 0) {
        var hasNav = res.getBoolean(resourceId)
        // check override flag
        val sNavBarOverride = getNavBarOverride()
        // If getNavBarOverride returned null, neither comparison matches and the framework boolean
        // stands.
        if ("" == sNavBarOverride) {
            hasNav = false
        } else if ("" == sNavBarOverride) {
            hasNav = true
        }
        hasNav
    } else { // fallback
        !ViewConfiguration.get(CtripPayInit.application).hasPermanentMenuKey()
    }
}

/**
 * Reads a system property through reflection on the hidden
 * android.os.SystemProperties.get(String). It returns null below KitKat, or when any reflective
 * step throws, because the Throwable is swallowed.
 */
fun getNavBarOverride(): String? {
    if (PatchDispatcher.findPatch("", 13) != null) {
        return PatchDispatcher.findPatch("", 13).dispatch(13, arrayOf<Any?>(), null) as String?
    }
    var sNavBarOverride: String? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getDeclaredMethod("get", String::class.java)
            get.isAccessible = true
            sNavBarOverride = get.invoke(null, "") as String
        } catch (e: Throwable) {
        }
    }
    return sNavBarOverride
}

/**
 * The callback always receives a non-null model: when the result or its mPayDeviceInformationModel
 * is null, a new empty PayDeviceInformationModel is passed instead.
 */
fun initDeviceInfo(callback: IDeviceInfoCallback) {
    if (PatchDispatcher.findPatch("", 10) != null) {
        PatchDispatcher.findPatch("", 10).dispatch(10, arrayOf<Any?>(callback), null)
        return
    }
    DeviceInfos.getInstance().handlerGetDeviceInfos(object : DeviceInfos.GetDeviceInfosListener {
        override fun onGetDeviceInfos(ctripPaymentDeviceInfosModel: CtripPaymentDeviceInfosModel?, isReadSuccess: Boolean) {
            // The listener has its own patch slot. It passes isReadSuccess as a byte, 1 or 0, with
            // the listener itself as receiver.
            if (PatchDispatcher.findPatch("", 1) != null) {
                PatchDispatcher.findPatch("", 1).dispatch(1,
                    arrayOf<Any?>(ctripPaymentDeviceInfosModel, (if (isReadSuccess) 1 else 0).toByte()), this)
                return
            }
            callback.onCallback(
                ctripPaymentDeviceInfosModel?.mPayDeviceInformationModel ?: PayDeviceInformationModel())
        }
    })
}

/**
 * 保存扫码记录
 */
fun saveScanCodeToList(model: ScanCodeInfoModel){
    if (PatchDispatcher.findPatch("", 7) != null) {
        PatchDispatcher.findPatch("", 7).dispatch(7, arrayOf<Any?>(model), null)
        return
    }
    // Keeps the history newest-first and at most 10 long. With 10 entries, index 9, the oldest, is
    // removed, and the insert at 0 brings the count back to 10.
    if (QRData.scanCodeList.size == 10) {
        QRData.scanCodeList.removeAt(9)
    }
    QRData.scanCodeList.add(0, model)
}

// 获取显示结果的二维码和条形码
fun getQRCodeImage(qrCode: String): Array<Bitmap?>? {
    if (PatchDispatcher.findPatch("", 8) != null) {
        return PatchDispatcher.findPatch("", 8).dispatch(8, arrayOf<Any?>(qrCode), null) as Array<Bitmap?>?
    }
    // A blank code yields null rather than an array, so callers must check for null before
    // indexing.
    if (qrCode.isBlank()) return null
    val barCode = QRCodeImageUtil.createBarCode128Image(qrCode, QRCodeSize.BAR_CODE_128_WIDTH,
        QRCodeSize.BAR_CODE_128_HEIGHT)
    val qrCodeImage = QRCodeImageUtil.createQRCodeImage(qrCode, QRCodeSize.QR_CODE_SIZE,
        QRCodeSize.QR_CODE_SIZE, R.drawable.pay_qrcode_union_pay_within_qrcode_icon)
    // Index 0 holds the Code 128 bar code and index 1 the QR code, built with the
    // pay_qrcode_union_pay_within_qrcode_icon drawable. Either slot may be null, as typed.
    return arrayOf(barCode, qrCodeImage)
}

// 拆分金额
fun getSplitAmounts(amount: String): List<String>{
    if (PatchDispatcher.findPatch("", 11) != null) {
        return PatchDispatcher.findPatch("", 11).dispatch(11, arrayOf<Any?>(amount), null) as List<String>
    }
    if (amount.isBlank()) return mutableListOf("", "")
    if (amount.contains("")) {
        // Kotlin's split with limit 0 keeps trailing empty pieces, so dropLastWhile strips the
        // ones left when the amount ends with the separator.
        return Regex("").split(amount, 0).dropLastWhile { it.isEmpty() }
    } else {
        // Without a separator, the whole amount becomes the first element, and a second element is
        // added so callers can still read two entries.
        return mutableListOf(amount, "")
    }
}
// 给二维码文本添加空格
fun formatQRCodeText(text: String): CharSequence{
    if (PatchDispatcher.findPatch("", 9) != null) {
        return PatchDispatcher.findPatch("", 9).dispatch(9, arrayOf<Any?>(text), null) as CharSequence
    }
    if (text.isBlank()) return ""

    val stringBuilder = StringBuilder()
    // Each character is followed by one space, except indices 3, 7 and 11, which get three, and
    // the last character, which gets none. For example, "123456789" becomes "1 2 3 4   5 6 7 8
    // 9".
    for (index in 0 until text.length) {
        if (index == 3 || index == 7 || index == 11) {
            stringBuilder.append("${text[index].toString()}   ")
        } else if (index != text.length - 1){
            stringBuilder.append("${text[index].toString()} ")
        } else {
            stringBuilder.append("${text[index]}")
        }
    }

    return stringBuilder.toString()
}

/**
 * Null or blank values are ignored, so this function cannot clear an existing key. commit() writes
 * synchronously.
 */
fun saveToSharedPreferences(key: String, value: String?) {
    if (PatchDispatcher.findPatch("", 1) != null) {
        PatchDispatcher.findPatch("", 1).dispatch(1, arrayOf<Any?>(key, value), null)
        return
    }
    if (value.isNullOrBlank()) return
    // All six preference helpers share this private file, so keys must not collide across the
    // String, Int and Long variants.
    val preferences = CtripPayInit.application.getApplicationContext().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
    preferences.edit().apply {
        putString(key, value)
        commit()
    }
}

/**
 * Returns default when the key has never been stored.
 */
fun getToSharedPreferences(key: String, default: String = ""): String {
    if (PatchDispatcher.findPatch("", 2) != null) {
        return PatchDispatcher.findPatch("", 2).dispatch(2, arrayOf<Any?>(key, default), null) as String
    }
    val preferences = CtripPayInit.application.getApplicationContext().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
    return preferences.getString(key, default)
}

fun saveToQRCodeSharedPreferences(key: String, value: Int?) {
    if (PatchDispatcher.findPatch("", 3) != null) {
        PatchDispatcher.findPatch("", 3).dispatch(3, arrayOf<Any?>(key, value), null)
        return
    }
    // A null Int writes nothing and leaves any previous value in place.
    if (value == null) return
    val preferences = CtripPayInit.application.getApplicationContext().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
    preferences.edit().apply {
        putInt(key, value)
        commit()
    }
}

fun getToQRCodeSharedPreferences(key: String, value: Int = 0): Int {
    if (PatchDispatcher.findPatch("", 4) != null) {
        return PatchDispatcher.findPatch("", 4).dispatch(4, arrayOf<Any?>(key, value), null) as Int
    }
    val preferences = CtripPayInit.application.getApplicationContext().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
    return preferences.getInt(key, value)
}

fun saveToQRCodeShortcutSharedPreferences(key: String, value: Long?) {
    if (PatchDispatcher.findPatch("", 5) != null) {
        PatchDispatcher.findPatch("", 5).dispatch(5, arrayOf<Any?>(key, value), null)
        return
    }
    // A null Long writes nothing, as in the Int variant.
    if (value == null) return
    val preferences = CtripPayInit.application.getApplicationContext().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
    preferences.edit().apply {
        putLong(key, value)
        commit()
    }
}

fun getToQRCodeShortcutSharedPreferences(key: String, value: Long = 0L): Long {
    if (PatchDispatcher.findPatch("", 6) != null) {
        return PatchDispatcher.findPatch("", 6).dispatch(6, arrayOf<Any?>(key, value), null) as Long
    }
    val preferences = CtripPayInit.application.getApplicationContext().getSharedPreferences("ctrip_payment_setting", Context.MODE_PRIVATE)
    return preferences.getLong(key, value)
}

/**
 * 判断免密还是免二验
 */
fun Int?.isOpenedWithoutPWD(): Boolean {
    val status = this
    if (PatchDispatcher.findPatch("", 15) != null) {
        return PatchDispatcher.findPatch("", 15).dispatch(15, arrayOf<Any?>(status), null) as Boolean
    }
    // Tests the bit with value 2. The result is false only when that bit is set; for example, 3
    // (binary 11) gives false, while 4 (100) and null give true.
    return (status == null || status and 2 != 2)
}

fun isTimeOver(): Boolean {
    if (PatchDispatcher.findPatch("", 16) != null) {
        return PatchDispatcher.findPatch("", 16).dispatch(16, arrayOf<Any?>(), null) as Boolean
    }
    val key = "sp_record_time"
    val initTime = 0L
    val startTime = getToQRCodeShortcutSharedPreferences(key, initTime)
    val endTime = System.currentTimeMillis()

    //上次未记录过时间
    if (startTime == initTime) return true

    // The L suffix makes the product a Long: 86,400,000 ms per day.
    val MILLIS_PER_DAY = 24 * 60 * 60 * 1000L
    // Integer division floors the elapsed days, so 6 days and 23 hours gives 6 and returns false,
    // while exactly 7 days returns true.
    return (endTime - startTime) / MILLIS_PER_DAY >= 7
}

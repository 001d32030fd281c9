/*
 * Builds the web page addresses for the wallet QR code screens by joining a host, chosen from the
 * runtime environment when the object is first loaded, with a fixed page path. The one constant
 * with a full address needs no host choice.
 */
package ctrip.android.pay.qrcode.util

import ctrip.android.basebusiness.env.Env

object QRCodeH5URL {
    private const val PRO = "https://secure.payment.example"
    private const val BAO_LEI = "https://10.8.198.11"
    private const val FAT = "https://secure.fat18.qa.internal.example"
    /**
     * Fixed once, when the object is first used: production gets the production host and every
     * other environment gets the FAT host. Each page address below takes this prefix.
     */
    private val URL_PREFIX = when {
        Env.isProductEnv() -> PRO
        Env.isProductEnv() -> BAO_LEI
        else -> FAT
    }
    private const val FAT_2 = "https://secure.java.fat103.qa.internal.example"

    /**
     * A separate prefix chosen the same way, but outside production it uses its own test host.
     */
    private val URL_PREFIX_2= when {
        !Env.isProductEnv() -> FAT_2
        else -> PRO
    }
    // 重新绑卡
    val RE_BIND_CARD_URL = "$URL_PREFIX/webapp/wallet/qrcodebindcard"

    // 开通或管理二维码界面
    val OPEN_OR_BIND_QRCODE_URL = "$URL_PREFIX/webapp/wallet/qrcodebindcardlist"

    // 扫码成功页面
    val PAY_SUCCESS_URL = "$URL_PREFIX/webapp/wallet/qrcodepayresult"

    // 交易记录
    val TRAD_RECORD_URL = "$URL_PREFIX/webapp/wallet/qrcodetraderecord"

    // 二维码绑卡教程
    val BIND_INSTRUCTIONS_URL = "$URL_PREFIX/webapp/wallet/jrsdkdirection"

    // 二维码开通协议
    val URL_OPEN_QR_CODE_AGREEMENT = "$URL_PREFIX/webapp/wallet/cardprotocol"

    // 二维码开通引导
    val URL_OPEN_QR_CODE =  "$URL_PREFIX/webapp/wallet/qrcodeguide"

    // 快捷支付活动
    const val SHORTCUTURL =  "https://pages.static.example/Finance/201907/Shortcut/index.html?navBarStyle=white"

}

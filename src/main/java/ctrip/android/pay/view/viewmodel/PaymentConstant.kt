/*
 * Holds constants for the payment views: button kinds, coupon catalog flags, key strings for
 * business and account data, version keys, and brand codes grouped in PaymentBrand.
 */
package ctrip.android.pay.view.viewmodel

class PaymentConstant {

    companion object {
        const val BUTTON_TYPE_NORMAL = 0
        const val BUTTON_TYPE_PAY = 1
        /**
         * The catalog values are the distinct bits 1, 2 and 4, so they can be combined with or.
         * For example, third-party plus take-spend gives 5, and each one can be tested with and.
         */
        const val COUPON_PAY_CATALOG_THIRD = 1    // 三方支付
        const val COUPON_PAY_CATALOG_BACK_CARD = 1 shl 1  // 银行卡支付
        const val COUPON_PAY_CATALOG_TAKE_SPEND = 1 shl 2  // 赊购支付

        const val PAY_VERSION = "PAY_VERSION"  // 新版本或旧版本
        const val PAY_VERSION_A = ""
        const val PAY_VERSION_B = ""

        const val KEY_BUSINESS_PAY_GOODS_TAG = "goodstag"
        const val KEY_BUSINESS_PAY_COUPON_ID = "couponID"
        const val KEY_BUSINESS_PAY_ONLINE_HELP_URL = "onlineHelpURL"
        const val KEY_DISCOUNT_ID_LIST = "discount_id_list"
        const val KEY_MY_ACCOUNT = "accountinfo"
        const val KEY_RESTRICT_BIT = "restrict_bit"     //账户合并支付字段，标记支付方式（红包和优惠券）
    }

    /**
     * Brand codes are plain strings, so matching them depends on exact, case-sensitive text.
     */
    object PaymentBrand {
        const val BRAND_ALIPAY = "EB_MobileAlipay"
        const val BRAND_SAMSUNG_PAY = "SXPAY"
        const val BRAND_UNION_QUICK_PASS = "QuickPass"
        const val BRAND_CCB_MOBILE_PAY = ""
        const val BRAND_BAIDU_PAY = "BDPAY"
        const val BRAND_HUAWEI_PAY = ""
        const val BRAND_MI_PAY = "MiPay"
        const val BRAND_WECHAT_PAY = "WechatScanCode"
        const val BRAND_QQ_PAY = ""
        const val BRAND_OGP_ALIPAY = "OGP_Alipay"
        const val BRAND_OGP_WECHAT_PAY = "OGP_WechatScanCode"
        const val BRAND_GUARANTEE = "CreditsGuarantee"
        const val BRAND_CASH = "Cash"
        const val BRAND_TAKE_SPEND = "LoanPay"
    }
}

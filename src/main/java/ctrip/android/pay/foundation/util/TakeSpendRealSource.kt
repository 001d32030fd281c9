/*
 * Keeps one process-wide payment-method string in a companion field: setRealSource stores it,
 * getRealSource reads it, and resetRealSource clears it only when
 * CtripPayInit.isSupportSMSVerifyWithTakeSpend() returns true.
 */
package ctrip.android.pay.foundation.util

import ctrip.android.pay.foundation.init.CtripPayInit

class TakeSpendRealSource {

    companion object {
        private var realSource: String = ""

        /**
         * 获取TakeSpend返回的支付方式数据
         */
        fun getRealSource(): String {
            return realSource
        }

        /**
         * TakeSpend返回的支付方式数据置为空
         */
        fun resetRealSource() {
            // When this check is false, the stored value is kept.
            if (CtripPayInit.isSupportSMSVerifyWithTakeSpend()) {
                setRealSource("")
            }
        }

        /**
         * 设置TakeSpend返回的支付方式数据
         */
        fun setRealSource(realSource: String) {
            this.realSource = realSource
        }
    }
}

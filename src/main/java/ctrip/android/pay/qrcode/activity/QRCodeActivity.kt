/*
 * Reads the launching intent's URI and, for pay_qrcode deep links, accepts only links carrying the
 * exact expected query prefix. It copies requestid (or a generated id), source, type and
 * BACKGROUNDCOLOR from the URI into intent extras, then opens QRCodeFragment through
 * CtripServerManager.goNext. A launch without such a URI must already carry a non-blank REQUEST_ID
 * extra. Otherwise, or when the deep link is rejected, the activity shows a toast and finishes.
 */
package ctrip.android.pay.qrcode.activity

import android.os.Bundle
import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.foundation.activity.CtripPayBaseActivity2
import ctrip.android.pay.qrcode.fragment.QRCodeFragment
import ctrip.android.service.clientinfo.ClientID
import ctrip.business.sotp.CtripServerManager
import ctrip.business.ubt.CtripActionLogUtil
import hotfix.patch.dispatch.PatchDispatcher

class QRCodeActivity : CtripPayBaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // When the lookup returns a dispatcher, the whole call is handed to it and normal
        // creation, including super.onCreate, is skipped.
        if (PatchDispatcher.lookup("", 1) != null) {
            PatchDispatcher.lookup("", 1).dispatch(1, arrayOf<Any?>(savedInstanceState), this)
            return
        }

        super.onCreate(savedInstanceState)

        // Without a URI the pay_qrcode check below fails and the extras branch is taken.
        val strSecheme = intent.data?.toString() ?: ""
        CtripActionLogUtil.logTrace("o_pay_qrcode_url", strSecheme)

        if (strSecheme.contains("ctrip://wireless/pay_qrcode")) {
            // Only links containing this exact text are accepted, so a pay_qrcode link with the
            // same parameters in another order, such as minappver before needlogin, is rejected.
            if (!strSecheme.contains("ctrip://wireless/pay_qrcode?needlogin=1&minappver=716.002")) {
                CommonUtil.showToast("")
                finishCurrentActivity()
                return
            }

            val requestId = intent.data?.getQueryParameter("requestid")
            // A blank or absent requestid is replaced by the current epoch millis followed by the
            // client ID; for example, millis 1234 and client ID X give 1234X.
            val uuid =
                if (requestId.isNullOrBlank()) System.currentTimeMillis()
                    .toString() + ClientID.getClientID() else requestId
            intent.putExtra("REQUEST_ID", uuid)

            intent.data?.getQueryParameter("source")?.let {
                // An empty source value is not stored, whereas type and BACKGROUNDCOLOR are copied
                // even when empty.
                if (!it.isNullOrEmpty()) {
                    intent.putExtra("SOURCE", it)
                }
            }

            intent.data?.getQueryParameter("type")?.let {
                intent.putExtra("TYPE", it)
            }

            intent.data?.getQueryParameter("BACKGROUNDCOLOR")?.let {
                intent.putExtra("BACKGROUNDCOLOR", it)
            }

            CtripServerManager.goNext(
                QRCodeFragment::class.java.name,
                null,
                null,
                null,
                this
            )
            return
        } else {
            // 传递的参数应该是requestId
            val strRequestId = intent.getStringExtra("REQUEST_ID")
            // A blank string counts as missing, the same as null.
            if (strRequestId.isNullOrBlank()) {
                // 没有requestID，直接关闭当前activity
                CommonUtil.showToast("")
                finishCurrentActivity()
            } else {
                CtripServerManager.goNext(
                    QRCodeFragment::class.java.name,
                    null,
                    null,
                    null,
                    this
                )
            }
            return
        }
    }
}

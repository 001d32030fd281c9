/*
 * Carries A/B-test switches as nullable strings on a ViewModel; two fields set explicit fastjson
 * names, while the rest use their property names as they stand.
 */
package ctrip.android.pay.view.sdk.ordinarypay.model

import com.alibaba.fastjson.annotation.JSONField

import ctrip.business.ViewModel

class ABTestInfo : ViewModel() {
    @field:JSONField(name="specifyRecommend")
    var specifyRecommend: String? = null

    @field:JSONField(name="specifyPolicyUI")
    var specifyPolicyUI: String? = null

    var LoanPayStyle: String? = null
    var cardInstallmentShowWay : String? = null
    var LoanPay1130Risk: String? = null

    var requirePolling: String? = null
}

/*
 * Carries the read-only, mostly nullable data for a save-card choice: two agreement titles,
 * business type, request and order ids, a bank agreement id and a default save-card flag.
 */
package ctrip.android.pay.bankcard.viewmodel

import ctrip.business.ViewModel

/**
 * Parameters are plain, not properties, so each is copied into a read-only val below; only
 * defaultSaveCard has a default, false.
 */
class SaveCardViewModel(ctripQuickPayAgreementTitle: String?,
                        bankQuickPayAgreementTitle: String?,
                        bustype: Int?,
                        requestid: String?,
                        orderid: Long?,
                        bankAgreementID: String?,
                        defaultSaveCard: Boolean = false): ViewModel() {


    val ctripQuickPayAgreementTitle = ctripQuickPayAgreementTitle
    val bankQuickPayAgreementTitle = bankQuickPayAgreementTitle
    val bustype = bustype
    val requestid = requestid
    val orderid = orderid
    val bankAgreementID = bankAgreementID
    val defaultSaveCard = defaultSaveCard
}

/*
 * Process-wide QR-payment state kept in a companion object, so every caller shares one map of card
 * type ids to resource ids, one payment-success text and one scan list, which saveScanCodeToList
 * keeps newest-first. Each accessor first consults PatchDispatcher and returns the patch result
 * when one exists. On first use of the companion, its init hands the card map and the application
 * to CardIconUtil.
 */
package ctrip.android.pay.qrcode.util

import ctrip.android.pay.business.utils.CardIconUtil
import ctrip.android.pay.foundation.server.model.ScanCodeInfoModel
import ctrip.foundation.FoundationContextHolder
import hotfix.runtime.patch.PatchDispatcher

class QRData {
    companion object{

        val cardTypeId2ResourceIdMap: HashMap<String, String> = HashMap()
            get() {
                if (PatchDispatcher.findPatch("", 1) != null) {
                    return PatchDispatcher.findPatch("", 1).dispatch(1, arrayOf<Any?>(), this) as HashMap<String, String>
                }
                return field
            }

        var paySuccessInfo = ""
            get() {
                if (PatchDispatcher.findPatch("", 2) != null) {
                    return PatchDispatcher.findPatch("", 2).dispatch(2, arrayOf<Any?>(), this) as String
                }
                return field
            }
            set(value) {
                if (PatchDispatcher.findPatch("", 3) != null) {
                    PatchDispatcher.findPatch("", 3).dispatch(3, arrayOf<Any?>(value), this)
                    return
                }
                field = value
            }

        val scanCodeList: ArrayList<ScanCodeInfoModel> = ArrayList()
            get() {
                if (PatchDispatcher.findPatch("", 4) != null) {
                    return PatchDispatcher.findPatch("", 4).dispatch(4, arrayOf<Any?>(), this) as ArrayList<ScanCodeInfoModel>
                }
                return field
            }
        /**
         * Companion initializers run in order, so the map declared above already exists when it is
         * passed here.
         */
        init {
            CardIconUtil.initCardType2ResourceMapping(cardTypeId2ResourceIdMap, FoundationContextHolder.getApplication())
        }
    }
}

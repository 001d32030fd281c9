/*
 * Shows a verification dialog for the card identified by mCardInfoId, built from the card model
 * that the callback returns, and keeps the new fragment in mSmsFragment. The caller's confirm
 * listener goes straight to the dialog, while cancelling hands control back to the callback to
 * generate a QR code.
 */
package ctrip.android.pay.qrcode.presenter

import ctrip.android.pay.business.common.CommonPresenter
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.qrcode.fragment.QRCodeFragment
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.listener.IQRCodeCallback
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData

class OpenFreeVerificationPresenter(
    private val mCardInfoCallback: IQRCodeCallback,
    private val mCardInfoId: String
) : CommonPresenter<QRCodeFragment?>() {

    inner class OnCancel : QrCodeVerifyData.OnCancelListener {
        /**
         * Ignores both arguments and returns true after asking the callback to generate a QR code
         * with null and two true flags.
         */
        override fun onCancel(fragment: QrCodeVerifyFragment, from: Int): Boolean {
            mCardInfoCallback.generateQRCode(null, true, true)
            return true
        }
    }

    var mSmsFragment: QrCodeVerifyFragment? = null

    fun showSmsDialog(confirmListener: QrCodeVerifyData.OnConfirmListener?) {
        // Without an attached view, no dialog is built and mSmsFragment keeps its previous value.
        if (!isViewAttached) {
            return
        }
        val model = mCardInfoCallback.getCurrentQRCardInfoModel(mCardInfoId)
        // A null model or any cardType other than 1 selects DC; for example, cardType 2 gives DC.
        val cardTypeCategory = if (model?.cardType == 1) {
            PaymentCardTypeCategoryEnum.CCD
        } else {
            PaymentCardTypeCategoryEnum.DC
        }

        val builder = QrCodeVerifyFragment.SmsVerifyBuilder(2)
            .setPhone(mCardInfoCallback.getCurrentQRCardInfoModel(mCardInfoId)?.mobile)
            .setCardInfoId(mCardInfoId)
            .setCardTypeCategory(cardTypeCategory)
            .setOnConfirmListener(confirmListener)
            .setOnCancelListener(OnCancel())

        mSmsFragment = QrCodeVerifyFragment()
        mSmsFragment?.setViewData(builder.build())
        // If the host activity or its fragment manager is null, the method returns without showing
        // anything, though mSmsFragment already holds the new fragment.
        mSmsFragment?.show(this@OpenFreeVerificationPresenter.view?.hostActivity?.supportFragmentManager ?: return, QrCodeVerifyFragment.TAG)
    }
}

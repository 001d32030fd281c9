/*
 * Queries the payment result of a displayed QR code and reacts to each server result code by
 * resuming polling, showing verification or confirm dialogs, or regenerating the code.
 * queryQRPayResult puts a fresh mQueryResultModel in place and hands it to QRCodeSOTPClient along
 * with a QueryQRPayResultInterface. The callbacks then read resultCode, pollingInterval, riskType
 * and payDetail from that same instance. The verification listeners send a new query whose optType
 * names the verification kind, plus 4 once the user has confirmed a check dialog. Lifecycle hooks
 * track backgrounding, so a pending risk check yields a fresh QR code when the page returns.
 */
package ctrip.android.pay.qrcode.presenter

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.model.PayDeviceInformationModel
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.util.AlertUtils
import ctrip.android.pay.foundation.util.CharsHelper
import ctrip.android.pay.foundation.util.getString
import ctrip.android.pay.foundation.util.payFileWritePaymentLog
import ctrip.android.pay.qrcode.component.QrCodeSelfVerifier
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment
import ctrip.android.pay.qrcode.listener.IQRCodeCallback
import ctrip.android.pay.qrcode.model.viewmodel.QrCodeVerifyData
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRResultModel
import ctrip.android.pay.qrcode.presenter.IPresenter.ILifeCyclePresenter
import ctrip.android.pay.qrcode.presenter.IPresenter.IQueryQRPayResultPresenter
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient
import ctrip.android.pay.qrcode.util.QRCodeH5URL
import ctrip.android.pay.qrcode.util.QRData
import ctrip.android.pay.qrcode.util.getSplitAmounts
import ctrip.android.pay.qrcode.util.openUrl
import ctrip.android.pay.view.fingeridentify.FingerSecurityUtil
import ctrip.business.comm.SOTPClient
import ctrip.business.ubt.CtripActionLogUtil
import ctrip.foundation.util.NetworkStateUtil

import org.json.JSONException
import org.json.JSONObject

import ctrip.base.component.dialog.CtripDialogHandleEvent

/**
 * callback supplies the host activity, card data and QR regeneration. mQRCodeLooperPresenter
 * schedules the delayed repeat queries. requestId and mDeviceInfosModel are copied into every
 * request built by getQueryQRRequestModel.
 */
class QueryQRPayResultPresenter(val callback: IQRCodeCallback, val mDeviceInfosModel: PayDeviceInformationModel, val requestId: String, val mQRCodeLooperPresenter: QRCodeLooperPresenter) : IQueryQRPayResultPresenter, ILifeCyclePresenter{

    /**
     * Replaced by a new empty model at the start of every query and when there is no network, so
     * callbacks always see the result of the latest request only.
     */
    private var mQueryResultModel: QueryQRResultModel? = null
    /**
     * Set by result codes 2 and 4. When a later result returns code 0, this flag makes the
     * presenter regenerate the QR code instead of resuming polling, then clears it.
     */
    private var mIsRisk: Boolean = false
    /**
     * The verification dialog currently shown. It is set either directly for SMS or taken from
     * mVerifier for password and fingerprint, and onResume checks its visibility.
     */
    private var mRiskFragment: QrCodeVerifyFragment? = null
    /**
     * Set in onStop and cleared in onResume and onDestroy, so onResume only acts after the page
     * has actually been stopped.
     */
    private var mIsBackground: Boolean = false
    /**
     * True once the user confirms a code 3 or code 4 dialog. While it is true, queryQRPayResult
     * adds 4 to the request's optType. For example, a password confirm with optType 2 is sent as
     * 6.
     */
    private var mIsChecked: Boolean = false
    /**
     * Created anew on each password or fingerprint verification. Success and the codes 21 to 23
     * report back to it.
     */
    private var mVerifier: QrCodeSelfVerifier? = null

    companion object{
        const val QUERY_QRPAY_RESULT_SESSION : String = "QUERY_QRPAY_RESULT_SESSION"
    }

    /**
     * Receives the outcome of each query. Its branches rely on QRCodeSOTPClient having filled
     * mQueryResultModel before either method runs.
     */
    inner class QueryQRPayResultInterface : PaySOTPCallback<QueryUnionPayQRCodeResponse> {
        override fun onSucceed(response: QueryUnionPayQRCodeResponse) {
            CtripActionLogUtil.logTrace("o_pay_qrcode_310_success", "requestId= $requestId")
            payFileWritePaymentLog("QRCODE_TAG 310 bussinessSuccess()")
            // Clears the check flag so a later query does not carry the extra 4 in optType.
            mIsChecked = false

            // Stops the callback's refresh loop and the looper before the page is left, so no
            // further query is scheduled.
            stopLoops()

            mVerifier?.updateVerificationStatus()

            // Stores the raw payDetail for the success page opened below. The !! requires the
            // model to be present, which queryQRPayResult guarantees by setting it before the
            // request.
            QRData.paySuccessInfo = mQueryResultModel!!.payDetail
            if (callback.getHostActivity() != null && callback.getHostActivity()?.isFinishing != true) {
                callback.getHostActivity()?.let {
                    openUrl(it, QRCodeH5URL.PAY_SUCCESS_URL, "", false)
                    callback.getHostActivity()?.finishCurrentActivity()
                }

                // The scanned-code list is only emptied when the activity is still alive and the
                // success page has been opened.
                QRData.scanCodeList.clear()
            }
        }

        /**
         * Every non-success result arrives here, and the branch is chosen by resultCode rather
         * than by the SOTP error.
         */
        override fun onFailed(error: SOTPClient.SOTPError?) {
            CtripActionLogUtil.logTrace("o_pay_qrcode_310_fail", "requestId=$requestId" + "${mQueryResultModel?.resultCode}")
            payFileWritePaymentLog("QRCODE_TAG 310 bussinessFail() resultCode ${mQueryResultModel?.resultCode} " + "mQueryResultModel?.pollingInterval ${mQueryResultModel?.pollingInterval}")
            // Without a host activity, no dialog or regeneration can be shown, so the result is
            // dropped and polling is not rescheduled.
            if (callback.getHostActivity() == null) {
                return
            }
            // pollingInterval is converted to milliseconds before the looper uses it. For example,
            // an interval of 3 becomes 3000 ms for the next startPostDelayed.
            mQRCodeLooperPresenter.updateMillis(mQueryResultModel?.pollingInterval?.times(1000L)!!)
            when (mQueryResultModel?.resultCode) {
                // Code 0 means no final result yet. It either keeps polling or, right after a risk
                // flow, regenerates the QR code without the fingerprint option.
                0 -> {
                    CtripActionLogUtil.logTrace("o_pay_qrcode_310_rc0", "requestId= $requestId" + "${mQueryResultModel?.resultCode}")
                    payFileWritePaymentLog("QRCODE_TAG 310 rc 0")
                    mIsChecked = false
                    if (mIsRisk == true) {
                        mIsRisk = false
                        mVerifier?.setWillUseFingerPay(false)
                        CtripActionLogUtil.logTrace("o_pay_qrcode_310_rc0_generateQRCode", "requestId= $requestId" + "${mQueryResultModel?.resultCode}")
                        payFileWritePaymentLog("QRCODE_TAG 310 rc 0 generateQRCode()")
                        callback.generateQRCode(null, false, true)
                    } else {
                        mQRCodeLooperPresenter.startPostDelayed()
                    }
                }
                // Code 2 starts verification at once: loops stop and risk() picks the SMS or
                // password/fingerprint flow from riskType.
                2 -> {
                    CtripActionLogUtil.logTrace("o_pay_qrcode_310_risk", "requestId= $requestId" + "${mQueryResultModel?.resultCode}")
                    payFileWritePaymentLog("QRCODE_TAG 310 risk")
                    mIsRisk = true
                    stopLoops()
                    risk()
                }
                // Code 3 asks the user to confirm. Submitting re-queries with mIsChecked set, so
                // optType gains 4. Giving up clears scanned codes and regenerates the QR code.
                3 -> {
                    CtripActionLogUtil.logTrace("o_pay_qrcode_310_need_check", "requestId= $requestId" + "${mQueryResultModel?.resultCode}")
                    AlertUtils.showExcute(callback.getHostActivity(), "", mQueryResultModel?.resultMsg,
                            getString(R.string.pay_normal_submit), getString(R.string.pay_qrcode_give_up), "TAG_QRCODE_PAGE_BACK", false, false, object : CtripDialogHandleEvent {
                        override fun callBack() {
                            mIsChecked = true
                            queryQRPayResult(getQueryQRRequestModel(), true)
                        }
                    }, object : CtripDialogHandleEvent {
                        override fun callBack() {
                            QRData.scanCodeList.clear()
                            callback.generateQRCode(null, true)
                        }
                    })
                    payFileWritePaymentLog("QRCODE_TAG 310 need check")
                    // The loops are stopped after the dialog is shown, so polling does not
                    // continue while the dialog waits for an answer.
                    stopLoops()
                }
                // Code 4 behaves like code 2, but the user must first confirm a dialog. Confirming
                // sets mIsChecked, so the verification request that follows also carries the extra
                // 4.
                4 -> {
                    CtripActionLogUtil.logTrace("o_pay_qrcode_310_risk", "requestId= $requestId" + "${mQueryResultModel?.resultCode}")
                    payFileWritePaymentLog("QRCODE_TAG 310 risk")

                    AlertUtils.showExcute(callback.getHostActivity(), "", mQueryResultModel?.resultMsg,
                            getString(R.string.pay_normal_submit), getString(R.string.pay_qrcode_give_up), "TAG_QRCODE_PAGE_BACK", false, false, object : CtripDialogHandleEvent {
                        override fun callBack() {
                            mIsChecked = true
                            risk()
                        }
                    }, object : CtripDialogHandleEvent {
                        override fun callBack() {
                            QRData.scanCodeList.clear()
                            callback.generateQRCode(null, true)
                        }
                    })
                    mIsRisk = true
                    stopLoops()
                }
                // Code 11 stops polling and regenerates the QR code from scratch, dropping the
                // scanned codes.
                11 -> {
                    stopLoops()
                    QRData.scanCodeList.clear()
                    callback.generateQRCode()
                }
                // Codes 21 and 22 are handled only when a password/fingerprint verifier exists. A
                // null resultMsg is passed as an empty string.
                21 -> {
                    mVerifier?.let {
                        it.handlePwdLocked(mQueryResultModel?.resultMsg ?: "")
                    }
                }
                22 -> {
                    mVerifier?.let {
                        it.handlePwdError(mQueryResultModel?.resultMsg ?: "")
                    }
                }
                // Marks touch pay as unusable in the current model before notifying the verifier.
                // A verifier created later from this model is therefore built with the fingerprint
                // flag false.
                23 -> {
                    mQueryResultModel?.touchPayInfoModel?.touchPayStatus = 1
                    mVerifier?.let {
                        it.handleVerifyFail()
                    }
                }
                // Code 24 keeps the verification dialog open but clears what was typed and shows
                // the server message.
                24 -> {
                    mRiskFragment?.clearInput()
                    CommonUtil.showToast(mQueryResultModel?.resultMsg)
                }
                else -> callback.noNetwork()
            }
        }
    }

    /**
     * Only logs, and only when the pending risk is password/fingerprint and the verifier plans to
     * use the fingerprint.
     */
    override fun onPause() {
        if (mQueryResultModel?.riskType == 2
                && mVerifier?.getWillUseFingerPay() == true) payFileWritePaymentLog("QRCODE_TAG 311 onPause() use finger")
    }

    override fun onResume() {
        CtripActionLogUtil.logTrace("o_pay_qrcode_311_onResume", "requestId= $requestId")
        payFileWritePaymentLog("QRCODE_TAG 311 onResume()")
        // A pending risk check with no visible verification dialog cannot be resumed after
        // backgrounding, so a new QR code is requested instead.
        if (mIsBackground) {
            mIsBackground = false
            if (mQueryResultModel?.riskType == 2 || mQueryResultModel?.riskType == 1) {
                if (mRiskFragment == null || mRiskFragment?.isVisible == false) {
                    CtripActionLogUtil.logTrace("o_pay_qrcode_311_onResume_riskgenerateQRCode", "requestId= $requestId")
                    payFileWritePaymentLog("QRCODE_TAG 311 onResume() risk generateQRCode()")
                    callback.generateQRCode(null, false, true)
                }
            }
        }
    }

    override fun onStop() {
        CtripActionLogUtil.logTrace("o_pay_qrcode_311_onStop", "requestId= $requestId")
        payFileWritePaymentLog("QRCODE_TAG 311 onStop()")
        mIsBackground = true
    }

    // riskType 1: SMS verification, 2: password or fingerprint verification
    private fun risk(){
        if (mQueryResultModel?.riskType == 1) {
            showSmsDialog()
        } else if (mQueryResultModel?.riskType == 2) {
            pwdOrFingerVerifier()
        }
    }


    /**
     * Clears the background flag so a later onResume does not regenerate the code.
     */
    override fun onDestroy() {
        CtripActionLogUtil.logTrace("o_pay_qrcode_311_onDestroy", "requestId= $requestId")
        payFileWritePaymentLog("QRCODE_TAG 311 onDestroy()")
        mIsBackground = false
    }

    private fun showSmsDialog() {
        CtripActionLogUtil.logTrace("o_pay_qrcode_showSmsDialog", "requestId= $requestId")
        payFileWritePaymentLog("QRCODE_TAG showSmsDialog()")

        // The card is looked up by the cardInfoId from the result. Without a phone number, no SMS
        // dialog is shown and nothing else is done.
        val currentQRCardInfoModel = callback.getCurrentQRCardInfoModel(mQueryResultModel!!.cardInfoId)
        val phone = currentQRCardInfoModel?.mobile

        if (phone.isNullOrEmpty()) {
            CtripActionLogUtil.logTrace("o_pay_qrcode_phonenull", "requestId= $requestId")
            payFileWritePaymentLog("QRCODE_TAG phone is null")
            return
        }
        val priceAndMch = getPriceAndMchname()
        // Card type 1 is sent as CCD and every other type, including a missing card, as DC.
        val pctce =  if(callback.getCurrentQRCardInfoModel(mQueryResultModel!!.cardInfoId)?.cardType == 1) PaymentCardTypeCategoryEnum.CCD else PaymentCardTypeCategoryEnum.DC


        val builder = QrCodeVerifyFragment.SmsVerifyBuilder(2)
                .setPhone(phone)
                .setCardInfoId(mQueryResultModel!!.cardInfoId)
                .setCardTypeCategory(pctce)
                .setPrice(priceAndMch.first)
                .setMerchant(priceAndMch.second)
                .setOnConfirmListener(clickConfirm(1))
                .setOnCancelListener(clickCancel())

        mRiskFragment = QrCodeVerifyFragment()
        mRiskFragment?.setViewData(builder.build())
        // If the host activity is gone by now, the method returns without showing the fragment,
        // though mRiskFragment already refers to it.
        mRiskFragment?.show(callback.getHostActivity()?.supportFragmentManager ?: return, QrCodeVerifyFragment.TAG)

    }

    private fun pwdOrFingerVerifier(){
        CtripActionLogUtil.logTrace("o_pay_qrcode_pwdOrFingerVerifier", "requestId= $requestId")
        payFileWritePaymentLog("QRCODE_TAG pwdOrFingerVerifier()")
        val priceAndMch = getPriceAndMchname()

        // The second argument is true only when touchPayStatus is 0, so code 23 (which sets it to
        // 1) leads to a verifier without that option.
        mVerifier = QrCodeSelfVerifier(callback.getHostActivity(), mQueryResultModel?.touchPayInfoModel?.touchPayStatus == 0)

        mVerifier?.setPrice(priceAndMch.first)
        mVerifier?.setMerchant(priceAndMch.second)
        mVerifier?.style = 1
        mVerifier?.setOnConfirmListener(clickConfirm(2))
        mVerifier?.setOnCancelListener(clickCancel())
        mVerifier?.verify()
        // Read after verify(), so it holds whatever fragment the verifier created for this run.
        mRiskFragment = mVerifier?.verifyFragment
    }

    /**
     * Builds the display price and merchant name from the payDetail JSON. A blank amount shows
     * "0.00", and malformed JSON yields two empty strings.
     */
    private fun getPriceAndMchname(): Pair<CharSequence, CharSequence>{
        var resultPrice: CharSequence
        var resultMchname: CharSequence
        val detailStr = mQueryResultModel?.payDetail
        try {
            val detailObject = JSONObject(detailStr)
            val price = detailObject.optString("amount", "")
            if (price.isNullOrBlank()) resultPrice = "0.00"
            else{
                // The first part returned is styled after the currency sign and the second is
                // appended after a dot. For example, parts "12" and "50" display as the sign, a
                // styled 12, then ".50".
                val priceSplited = getSplitAmounts(price)
                val spanBuilder = CharsHelper.MultiSpanBuilder().append(getString(R.string.pay_rmb)).appendAppearance(priceSplited.get(0), R.style.pay_text_28_151515)
                spanBuilder.append("." + priceSplited.get(1))
                resultPrice = spanBuilder.build()
            }

            resultMchname = detailObject.optString("mchname", "")

        }
        catch (e: JSONException){
            resultPrice = ""
            resultMchname = ""
            CtripActionLogUtil.logTrace("o_pay_qrcode_json_error_payDeatil", e.message)
        }
        return Pair(resultPrice, resultMchname)
    }

    /**
     * Fails fast without a host activity. With no network, the model is reset and noNetwork is
     * called instead of sending a request.
     */
    override fun queryQRPayResult(requestModel: QueryQRRequestModel?, isShowLoading: Boolean) {
        if (callback.getHostActivity() == null) {
            return
        }
        if (!NetworkStateUtil.checkNetworkState()) {
            mQueryResultModel = QueryQRResultModel()
            callback.noNetwork()
            return
        }
        CtripActionLogUtil.logTrace("o_pay_qrcode_queryQRPayResult", "requestId= $requestId")
        payFileWritePaymentLog("QRCODE_TAG queryQRPayResult()")

        mQueryResultModel = QueryQRResultModel()
        // A null requestModel means a plain poll built from requestId and device info, while
        // confirm listeners pass a model with verification data.
        val request = requestModel ?: getQueryQRRequestModel()
        if (mIsChecked == true){
            request.optType = request.optType + 4
        }
        // The loading dialog is only requested when isShowLoading is true and an activity exists.
        // Otherwise null is passed.
        QRCodeSOTPClient.queryQRPayResult(request, mQueryResultModel!!, QueryQRPayResultInterface(), if (isShowLoading && callback.getHostActivity() != null) callback.getHostActivity()!!.supportFragmentManager else null)

    }

    /**
     * Gives a request carrying only the requestId and device info. Callers add the verification
     * data and optType afterwards.
     */
    internal fun getQueryQRRequestModel(): QueryQRRequestModel {
        val queryQRRequestModel = QueryQRRequestModel()
        queryQRRequestModel.requestId = requestId
        queryQRRequestModel.passportInformationModel.touchPayInfoModel.deviceInfoModel = mDeviceInfosModel
        return queryQRRequestModel
    }

    /**
     * Cancelling verification asks whether to leave. Continuing reruns risk(), which opens a new
     * dialog. Giving up regenerates the QR code and clears mIsChecked. Returning true reports the
     * cancel as handled by this listener.
     */
    private fun clickCancel() : QrCodeVerifyData.OnCancelListener{
        return object : QrCodeVerifyData.OnCancelListener {
            override fun onCancel(qrCodeVerifyFragment: QrCodeVerifyFragment, cancelType: Int): Boolean {
                AlertUtils.showExcute(qrCodeVerifyFragment, "", getString(R.string.pay_qrcode_leave_tip),
                        getString(R.string.pay_qrcode_continue_pay), getString(R.string.pay_qrcode_give_up),"", false, false, false, object : CtripDialogHandleEvent {
                    override fun callBack() {
                        risk()
                    }
                }, object : CtripDialogHandleEvent {
                    override fun callBack() {
                        QRData.scanCodeList.clear()
                        callback.generateQRCode(null, true)
                        mIsChecked = false
                    }
                })
                return true
            }
        }
    }

    /**
     * optType 1 means SMS code and 2 means password or fingerprint. The value also becomes the
     * request's optType, raised by 4 in queryQRPayResult if mIsChecked is set.
     */
    private inner class clickConfirm(val optType: Int) : QrCodeVerifyData.OnConfirmListener{
        override fun onConfirm(qrCodeVerifyFragment: QrCodeVerifyFragment?, passwordEncrypted: String?): Boolean {
            val requestModel = getQueryQRRequestModel()
            if (optType == 1) {
                // An SMS confirm must provide the code. A null value throws here before any
                // request is sent.
                if (passwordEncrypted == null) throw NullPointerException()
                requestModel.vcode = passwordEncrypted
            } else if (optType == 2) {
                //密码指纹验证
                if (passwordEncrypted.isNullOrBlank()) {
                    // A blank password means the fingerprint path was used. The token is read from
                    // the current result model before queryQRPayResult replaces that model.
                    val encodedToken = FingerSecurityUtil.getEncodedToken(mQueryResultModel?.touchPayInfoModel?.payToken)
                    requestModel.passportInformationModel.touchPayInfoModel.token = encodedToken
                } else {
                    requestModel.passportInformationModel.password = passwordEncrypted
                }
            }
            requestModel.optType = optType
            queryQRPayResult(requestModel, true)
            // Returning false leaves the dialog's own handling in place. The outcome arrives later
            // through the query callbacks.
            return false
        }
    }

    /**
     * Both loops must stop together. Otherwise either the callback's refresh loop or the delayed
     * queries would keep firing during a dialog or after success.
     */
    private fun stopLoops(){
        callback.stopRefreshLoop()
        mQRCodeLooperPresenter.stopPostDelayed()
    }
}

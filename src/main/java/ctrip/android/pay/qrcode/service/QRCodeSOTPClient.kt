/*
 * Wraps the QR-code pay services (open/stop/change, SMS code, payment-result query, code
 * generation) around one shared sender. Each public method copies the screen's request model into
 * the service's request bean. It then hands send a filler that copies the reply into the caller's
 * result model, a test that tells success from the reply, and a builder for the error. The
 * caller's callback gets either the response or an error.
 */
package ctrip.android.pay.qrcode.service

import androidx.fragment.app.FragmentManager

import ctrip.android.pay.foundation.server.creator.SOTPCreator
import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum
import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeRequest
import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeResponse
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeRequest
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeResponse
import ctrip.android.pay.foundation.server.service.SendVerificationCodeRequest
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateRequest
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback
import ctrip.android.pay.foundation.viewmodel.PayServerResult
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel
import ctrip.android.pay.qrcode.model.viewmodel.PayTypeInfoModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRRequestModel
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRResultModel
import ctrip.business.comm.SOTPClient

/**
 * The QR code pay services: each call sends the screen's request model, writes the answer into its
 * result model, then calls back: onSucceed when the service did it, onFailed (with the service's
 * code and message) otherwise. A fragment manager shows the loading cover meanwhile.
 */
object QRCodeSOTPClient {

    /**
     * Shared by all four services: fill, succeeded and error all see the same decoded response,
     * and loadingManager may be null, as its type allows.
     */
    private fun <T : Any> send(request: ctrip.business.CtripBusinessBean, responseClass: Class<T>, session: String,
                               fill: (T) -> Unit, succeeded: (T) -> Boolean, error: (T) -> SOTPClient.SOTPError,
                               callback: PaySOTPCallback<T>, loadingManager: FragmentManager?) {
        SOTPCreator.getInstance(responseClass)
            .setRequestBean(request)
            .setMainThreadCallBack(object : PaySOTPCallback<T> {
                override fun onSucceed(response: T) {
                    // Filling runs before the success test, so a reply judged a failure still
                    // leaves its code and message in the result model for the caller to read.
                    fill(response)
                    // A reply that arrives but fails the test becomes an SOTPError built from the
                    // response's own code and message, so callers handle service refusals and
                    // transport failures through the same onFailed.
                    if (succeeded(response)) callback.onSucceed(response) else callback.onFailed(error(response))
                }

                override fun onFailed(error: SOTPClient.SOTPError?) {
                    // A failure before any reply is decoded is passed on unchanged; the error may
                    // be null here, and no result model is filled in this case.
                    callback.onFailed(error)
                }
            })
            .setShowDefaultLoading(loadingManager)
            .cancelOtherSession(session)
            .create(false)
            .send()
    }

    /** Opens, stops or changes QR code pay as requestModel.optType says. */
    fun sendStopQRCodeService(requestModel: QRCodeRequestModel, resultModel: QRCodeOperateResultModel,
                              callback: PaySOTPCallback<UnionPayQRCodeOperateResponse>, loadingManager: FragmentManager?) {
        // Copies the five fields from the screen's model; optType decides whether the service
        // opens, stops or changes QR pay.
        val request = UnionPayQRCodeOperateRequest().apply {
            requestId = requestModel.requestId
            optType = requestModel.optType
            passportInformationModel = requestModel.passportInformationModel
            vCode = requestModel.vCode
            cardInfoId = requestModel.cardInfoId
        }
        // Success means resultCode 0; any other code reaches onFailed, while resultCode, resultMsg
        // and subCode are still copied into resultModel.
        send(request, UnionPayQRCodeOperateResponse::class.java, "sendStopQRCodeService", {
            resultModel.result = it.resultCode
            resultModel.reulstMessage = it.resultMsg
            resultModel.subCode = it.subCode
        }, { it.resultCode == 0 }, { SOTPClient.SOTPError(it.resultCode, it.resultMsg) }, callback, loadingManager)
    }

    /** Sends an SMS code to the phone of the card cardInfoId; resultModel tells whether it went. */
    fun sendSmsService(cardTypeCategory: PaymentCardTypeCategoryEnum, cardInfoId: String, resultModel: PayServerResult,
                       callback: PaySOTPCallback<SendVerificationCodeResponse>, loadingManager: FragmentManager?) {
        val request = SendVerificationCodeRequest().apply {
            this.cardInfoId = cardInfoId
            this.cardTypeCategory = cardTypeCategory.name
        }
        // The success test always passes, so a reply with any result code reaches onSucceed; the
        // caller must read resultModel.result to know whether the SMS went, and onFailed only
        // comes when no reply is decoded.
        send(request, SendVerificationCodeResponse::class.java, "sendQRCodeSms", {
            resultModel.result = it.result
            resultModel.reulstMessage = it.resultMessage
        }, { true }, { SOTPClient.SOTPError(it.result, it.resultMessage) }, callback, loadingManager)
    }

    /** Asks whether the QR code shown was paid; resultModel gets the state and when to ask again. */
    fun queryQRPayResult(requestModel: QueryQRRequestModel, resultModel: QueryQRResultModel,
                         callback: PaySOTPCallback<QueryUnionPayQRCodeResponse>, loadingManager: FragmentManager?) {
        val request = QueryUnionPayQRCodeRequest().apply {
            requestId = requestModel.requestId
            optType = requestModel.optType
            passportInformationModel = requestModel.passportInformationModel
            vCode = requestModel.vcode
            cardInfoId = requestModel.cardInfoId
        }
        // Only resultCode PAID counts as success; any other code goes to onFailed with the reply's
        // code and message, while pollingInterval, riskType and the rest are already copied, so
        // the caller can time the next query from resultModel.
        send(request, QueryUnionPayQRCodeResponse::class.java, "queryQRPayResult", {
            resultModel.resultCode = it.resultCode
            resultModel.resultMsg = it.resultMsg
            resultModel.pollingInterval = it.pollingInterval
            resultModel.riskType = it.riskType
            resultModel.payDetail = it.payDetail
            resultModel.touchPayInfoModel = it.touchPayInfoModel
            resultModel.cardInfoId = it.cardInfoId
        }, { it.resultCode == QueryUnionPayQRCodeResponse.PAID }, { SOTPClient.SOTPError(it.resultCode, it.resultMsg) },
            callback, loadingManager)
    }

    /** Asks for a new QR pay code; responseModel gets it with the cards it can pay with. */
    fun sendGenerateQRCode(requestModel: GenerateQRRequestModel, responseModel: GenerateQRResponseModel,
                           callback: PaySOTPCallback<GenerateUnionPayQRCodeResponse>, loadingManager: FragmentManager?) {
        val request = GenerateUnionPayQRCodeRequest().apply {
            requestId = requestModel.requestId
            optType = requestModel.optType
            passportInformationModel = requestModel.passportInformationModel
            cardRecordID = requestModel.cardRecordID
        }
        // Success means resultCode 0; the qrcode, status and card data are copied before that
        // test, so they reach responseModel on a failed reply too.
        send(request, GenerateUnionPayQRCodeResponse::class.java, "sendGenerateQRCode", {
            responseModel.resultCode = it.resultCode
            responseModel.resultMsg = it.resultMsg
            responseModel.scanCodeId = it.scanCodeId
            responseModel.qrcode = it.qrcode
            responseModel.status = it.status
            responseModel.discountTip = it.discountTip
            // A new PayTypeInfoModel is built on every reply and replaces the one the response
            // model held, so cards from an earlier code do not linger.
            responseModel.payTypeInfoModel = PayTypeInfoModel().apply {
                defaultCardRecordID = it.defaultCardRecordID
                bankIconUrl = it.bankIconUrl
                bankCardList = it.bankCardList
                merchantIcons = it.merchantIcons
            }
        }, { it.resultCode == 0 }, { SOTPClient.SOTPError(it.resultCode, it.resultMsg) }, callback, loadingManager)
    }
}

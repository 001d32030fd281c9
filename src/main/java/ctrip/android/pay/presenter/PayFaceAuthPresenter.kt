/*
 * Starts a liveness face check through the Bus and turns its asynchronous JSON reply into a
 * success or failure call on IPayFaceAuthView. callLiveness sends the order ID, request ID and
 * business type to liveness/start with resultListener as the callback. The listener reads
 * returnCode and token, parses the nested data string for a result flag and logs the raw reply as
 * o_pay_face_result. It then shows a network toast, passes the token on, or reports failure.
 */
package ctrip.android.pay.presenter

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.bus.Bus
import ctrip.android.bus.BusObject
import ctrip.android.pay.foundation.ubt.LogTraceViewModel
import ctrip.android.pay.foundation.util.payGetBasicData
import ctrip.android.pay.view.iview.IPayFaceAuthView
import ctrip.business.ubt.CtripActionLogUtil

import org.json.JSONObject

/**
 * 刷脸
 */
class PayFaceAuthPresenter constructor(logModel: LogTraceViewModel, payFaceView: IPayFaceAuthView) {

    val logModel: LogTraceViewModel = logModel
    val payFaceView: IPayFaceAuthView = payFaceView

    var resultListener = object: BusObject.AsyncCallResultListener {
        override fun asyncCallResult(s: String?, objects: Array<out Any>?) {
            // A null or empty reply is ignored; only the first element is read, as the JSON
            // string.
            if (objects?.isNotEmpty() == true) {
                //实际返回结果，字符串json格式
                var resultStr = objects[0] as String

                var token = ""
                var success = false
                val rspJson = JSONObject(resultStr)
                //rsp中的returnCode
                val isReturnCodeOK = rspJson.optString("returnCode","")
                //liveness回调结果中直接从Json直接获 token
                try {
                    token = rspJson.optString("token","")
                    //liveness兼容回调协议
                    val result = rspJson.optString("data","")
                    // If data is missing or is not a JSON object, this throws, and the catch
                    // treats the check as failed.
                    val resultJSON = JSONObject(result)
                    success = resultJSON.optBoolean("result",false)
                } catch (exception: Exception) {
                    success = false
                }
                //埋点
                var logDataMap = payGetBasicData("${logModel.mOrderID}", logModel.mRequestID, "${logModel.mBuzTypeEnum}")
                logDataMap.put("result", resultStr)
                CtripActionLogUtil.logTrace("o_pay_face_result", logDataMap)

                // Example: returnCode 000000 with data {"result":true} calls faceAuthSuccess,
                // while 000000 with result false, or any code other than -1, calls
                // faceAuthFailedOrCancel(false).
                if (isReturnCodeOK == "-1") {
                    CommonUtil.showToast("网络不给力请重试")
                } else if (true == success && isReturnCodeOK == "000000") {//判断是否V验成功，根据返回码判断，如果失败返回非V验的界面
                    payFaceView.faceAuthSuccess(token)
                } else {
                    payFaceView.faceAuthFailedOrCancel(false)
                }
            }
        }

    }

    /**
     * 跳转刷脸
     */
    fun callLiveness() {
        //构建传给liveness的params
        val data = JSONObject()
        data.put("orderID", logModel.mOrderID)
        data.put("requestID", logModel.mRequestID)
        data.put("businessType", logModel.mBuzTypeEnum)
        // The reply arrives later in resultListener; the activity passed to the Bus comes from the
        // view.
        Bus.asyncCallData(payFaceView.activity , "liveness/start", resultListener, data.toString())
    }


}

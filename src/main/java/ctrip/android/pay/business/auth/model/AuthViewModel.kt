package ctrip.android.pay.business.auth.model

/**
 * The real-name confirmation offered after a payment: the order and pay request it follows, how the
 * user confirms (currentUserInfoSaveFlag, as PaymentCacheBean keeps it) and what that way needs.
 */
class AuthViewModel {
    var busType = 0
    var requestID: String? = ""
    var orderID = 0L
    var payToken: String? = ""
    var currentUserInfoSaveFlag = 0
    var cardInfoID: String? = ""
    var aliPayUID: String? = ""
    var authCode: String? = ""
    /** The WeChat page that confirms the real name, when WeChat does. */
    var wechatURL: String? = ""
}

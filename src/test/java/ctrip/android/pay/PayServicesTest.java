/*
 * Tests two pay services end to end through the pay module's own request clients: the risk-control
 * SMS code and third-party agreement signing. Each call hands an Answer to the client and blocks
 * on await. Judging by the assertions, await gives the response object on success and the server's
 * error message on failure. The inherited server's store is read to find what was issued and
 * written to act for the gateway, which lets the tests prove each state change came from the
 * service.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ctrip.android.pay.business.common.model.PayAgreementSignedModel;
import ctrip.android.pay.business.risk.GetVerificationCodeRequest;
import ctrip.android.pay.business.risk.RiskSubmitRequestInfo;
import ctrip.android.pay.business.server.PayBusinessSOTPClient;
import ctrip.android.pay.business.viewmodel.PhoneVerifyCodeResultModel;
import ctrip.android.pay.foundation.server.service.CheckVerificationCodeResponse;
import ctrip.android.pay.foundation.server.service.PaymentSignContractResponse;
import ctrip.android.pay.foundation.server.service.SendVerificationCodeResponse;
import ctrip.android.pay.light.LightPaySender;

/** The pay services through the pay module's own clients, against the backend stand-in. */
public class PayServicesTest extends SignedInPayTest {

    @Test
    public void riskControlCodeIsSentToTheUserAndAcceptedOnceWhenRight() throws Exception {
        RiskSubmitRequestInfo info = new RiskSubmitRequestInfo();
        // The order id is what the issued SMS code record is looked up by in the store.
        info.orderID = 42;
        info.requestID = "R42";
        PhoneVerifyCodeResultModel result = new PhoneVerifyCodeResultModel();
        Answer<SendVerificationCodeResponse> sent = new Answer<>();
        // The code is requested through the risk-request builder. Its result model gets a result
        // code of 0 and the reference id of the record that was issued.
        GetVerificationCodeRequest.getInstance(result, true).buildRequestToRisk(info, 8, "T").sendVerificationCodeService(sent);
        assertTrue(sent.await() instanceof SendVerificationCodeResponse);
        assertEquals(0, result.result);
        // The store record gives the code that was actually sent, so the test can submit both a
        // wrong code and the right one.
        JSONObject code = server.getStore().first("pay_sms_codes", c -> c.getLongValue("orderID") == 42);
        assertEquals("13800000001", code.getString("mobile"));
        assertEquals(code.getString("referenceID"), result.referenceID);

        Answer<CheckVerificationCodeResponse> wrong = new Answer<>();
        // A prefix makes the code wrong. The answer is expected to be the wrong-code message
        // string, not a response.
        PayBusinessSOTPClient.verifyRiskCtrlCodeV2("x" + code.getString("code"), info, 8, wrong, null, null);
        assertEquals("验证码错误", wrong.await());
        Answer<CheckVerificationCodeResponse> right = new Answer<>();
        PayBusinessSOTPClient.verifyRiskCtrlCodeV2(code.getString("code"), info, 8, right, null, null);
        assertTrue(right.await() instanceof CheckVerificationCodeResponse);
        Answer<CheckVerificationCodeResponse> again = new Answer<>();
        // The same correct code sent a second time is rejected with the expired-code message, so
        // each code is accepted at most once.
        PayBusinessSOTPClient.verifyRiskCtrlCodeV2(code.getString("code"), info, 8, again, null, null);
        assertEquals("验证码已失效，请重新获取", again.await());
    }

    @Test
    public void thirdPartyAgreementStaysUnsignedUntilTheGatewaySignsIt() throws Exception {
        PayAgreementSignedModel model = new PayAgreementSignedModel();
        model.orderId = 7;
        model.brandId = "EB_MobileAlipay";
        Answer<PaymentSignContractResponse> first = new Answer<>();
        // The first query finds no signed contract, so the response reports it unsigned.
        LightPaySender.getInstance().sendThirdSignOrQuery(model, null, first, "");
        assertFalse(((PaymentSignContractResponse) first.await()).signed);

        // Setting signed on the stored contract acts for the gateway finishing the signature. The
        // next query has to report that stored state.
        server.getStore().first("pay_sign_contracts", c -> "EB_MobileAlipay".equals(c.getString("brandId"))).put("signed", true);
        Answer<PaymentSignContractResponse> second = new Answer<>();
        LightPaySender.getInstance().sendThirdSignOrQuery(model, null, second, "");
        assertTrue(((PaymentSignContractResponse) second.await()).signed);
    }
}

/*
 * Tests QR code pay through the QR code client's services, with the inherited server's store read
 * and written to act for the card network. A code can only be generated once QR pay is opened.
 * Opening, closing and the no-password switch all go through the stop service with an operation
 * type. Pay results are polled, and a scan becomes paid, or needs a risk check, only through what
 * the store records for that scan. The small helpers wrap one service call each and block on its
 * answer, so every test runs as a strict sequence of calls.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ctrip.android.pay.foundation.server.enumModel.PaymentCardTypeCategoryEnum;
import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeResponse;
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeResponse;
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse;
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel;
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel;
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRRequestModel;
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRResultModel;
import ctrip.android.pay.foundation.viewmodel.PayServerResult;
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient;
import ctrip.android.pay.qrcode.util.QRCodeUtilKt;

/** QR code pay through the QR code client: a code is shown once QR pay is open, and paid only by the gateway. */
public class QRCodeSOTPClientTest extends SignedInPayTest {

    @Test
    public void aQRCodeIsPaidOnlyWhenTheGatewayPaysIt() throws Exception {
        GenerateQRResponseModel code = new GenerateQRResponseModel();
        Answer<GenerateUnionPayQRCodeResponse> closed = new Answer<>();
        // Before QR pay is opened, generating a code fails with the not-opened message instead of
        // a response.
        QRCodeSOTPClient.INSTANCE.sendGenerateQRCode(new GenerateQRRequestModel(), code, closed, null);
        assertEquals("未开通付款码", closed.await());

        QRCodeRequestModel open = new QRCodeRequestModel();
        // Operation type 0 is the one that opens QR pay, which the next generate call depends on.
        open.setOptType(0);
        Answer<UnionPayQRCodeOperateResponse> opened = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendStopQRCodeService(open, new QRCodeOperateResultModel(), opened, null);
        assertTrue(opened.await() instanceof UnionPayQRCodeOperateResponse);

        Answer<GenerateUnionPayQRCodeResponse> shown = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendGenerateQRCode(new GenerateQRRequestModel(), code, shown, null);
        assertTrue(shown.await() instanceof GenerateUnionPayQRCodeResponse);
        // The generated model carries the default card record and the list of 3 bank cards from
        // the store.
        assertEquals("QR1", code.getPayTypeInfoModel().getDefaultCardRecordID());
        assertEquals(3, code.getPayTypeInfoModel().getBankCardList().size());
        // The pay code is 62 followed by 17 digits, 19 digits in all.
        assertTrue(code.getQrcode().matches("62\\d{17}"));

        QueryQRResultModel result = new QueryQRResultModel();
        Answer<QueryUnionPayQRCodeResponse> waiting = new Answer<>();
        // Polling before any payment gives result code 0 and a polling interval of 3.
        QRCodeSOTPClient.INSTANCE.queryQRPayResult(new QueryQRRequestModel(), result, waiting, null);
        waiting.await();
        assertEquals(0, result.getResultCode());
        assertEquals(3, result.getPollingInterval());

        // The scan record is found by the scan id of the code just generated, so the payment is
        // tied to that code.
        JSONObject scan = server.getStore().first("pay_qrcode_scans", s -> code.getScanCodeId().equals(s.getString("scanCodeId")));
        // fluentPut returns the record, which lets both fields be set in one statement. The paid
        // flag is what the next poll reports.
        scan.fluentPut("paid", true).put("payDetail", "{\"amount\":\"12.50\"}");
        Answer<QueryUnionPayQRCodeResponse> paid = new Answer<>();
        QRCodeSOTPClient.INSTANCE.queryQRPayResult(new QueryQRRequestModel(), result, paid, null);
        assertTrue(paid.await() instanceof QueryUnionPayQRCodeResponse);
        assertEquals("{\"amount\":\"12.50\"}", result.getPayDetail());
        // A paid result names the card used, QC1.
        assertEquals("QC1", result.getCardInfoId());
    }

    /**
     * Runs one stop-service operation on card QC1 and returns whatever the answer gives back,
     * either a response or an error message.
     */
    private Object operate(int optType, String vCode) throws InterruptedException {
        QRCodeRequestModel request = new QRCodeRequestModel();
        request.setOptType(optType);
        request.setCardInfoId("QC1");
        request.setVCode(vCode);
        Answer<UnionPayQRCodeOperateResponse> answer = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendStopQRCodeService(request, new QRCodeOperateResultModel(), answer, null);
        return answer.await();
    }

    /**
     * Generates a fresh code and returns the filled model, whose status carries the no-password
     * state.
     */
    private GenerateQRResponseModel generate() throws InterruptedException {
        GenerateQRResponseModel code = new GenerateQRResponseModel();
        Answer<GenerateUnionPayQRCodeResponse> shown = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendGenerateQRCode(new GenerateQRRequestModel(), code, shown, null);
        shown.await();
        return code;
    }

    /**
     * Asks for an SMS code for card QC1 and reads back the code that was issued from the store.
     * The raw Answer cast is needed because the send method expects a differently typed callback.
     */
    private String smsCode() throws InterruptedException {
        Answer<Object> sent = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendSmsService(PaymentCardTypeCategoryEnum.CCD, "QC1", new PayServerResult(), (Answer) sent, null);
        sent.await();
        return server.getStore().first("pay_sms_codes", c -> "QC1".equals(c.getString("cardInfoId"))).getString("code");
    }

    @Test
    public void smallPaymentsWithoutPasswordTurnOffAndBackOnOnlyWithTheCardsSmsCode() throws Exception {
        // Opening is expected to turn on no-password payment by default, as the first check shows.
        operate(0, "");
        assertTrue(QRCodeUtilKt.isOpenedWithoutPWD(generate().getStatus()));
        // Operation 2 turns no-password payment off.
        operate(2, "");
        assertFalse(QRCodeUtilKt.isOpenedWithoutPWD(generate().getStatus()));

        // Operation 4 with a code that was never issued fails and leaves the setting off.
        assertFalse(operate(4, "000000") instanceof UnionPayQRCodeOperateResponse);
        assertFalse(QRCodeUtilKt.isOpenedWithoutPWD(generate().getStatus()));
        // The code taken from the store is accepted, and no-password payment is on again.
        assertTrue(operate(4, smsCode()) instanceof UnionPayQRCodeOperateResponse);
        assertTrue(QRCodeUtilKt.isOpenedWithoutPWD(generate().getStatus()));
    }

    private QueryQRResultModel query(QueryQRRequestModel request) throws InterruptedException {
        QueryQRResultModel result = new QueryQRResultModel();
        Answer<QueryUnionPayQRCodeResponse> answer = new Answer<>();
        QRCodeSOTPClient.INSTANCE.queryQRPayResult(request, result, answer, null);
        answer.await();
        return result;
    }

    /**
     * Generates a new code, then puts an amount and a merchant name on its scan so the next poll
     * sees a pending payment of that amount.
     */
    private QueryQRResultModel scannedFor(String amount) throws InterruptedException {
        String scanCodeId = generate().getScanCodeId();
        server.getStore().first("pay_qrcode_scans", s -> scanCodeId.equals(s.getString("scanCodeId")))
                .put("payDetail", "{\"amount\":\"" + amount + "\",\"mchname\":\"便利店\"}");
        return query(new QueryQRRequestModel());
    }

    @Test
    public void aScannedPaymentWaitsForTheCheckOfTheRiskRuleItsAmountReaches() throws Exception {
        operate(0, "");
        // An amount of 600.00 gives result code 3, a payment waiting for the user's confirmation.
        assertEquals(3, scannedFor("600.00").getResultCode());
        QueryQRRequestModel confirm = new QueryQRRequestModel();
        // Operation type 4 on the query sends that confirmation, after which the result is 0.
        confirm.setOptType(4);
        assertEquals(0, query(confirm).getResultCode());

        // An amount of 1200.00 reaches a higher rule: result code 2 with risk type 2, which asks
        // for the password.
        QueryQRResultModel password = scannedFor("1200.00");
        assertEquals(2, password.getResultCode());
        assertEquals(2, password.getRiskType());
        QueryQRRequestModel withPassword = new QueryQRRequestModel();
        withPassword.setOptType(2);
        withPassword.getPassportInformationModel().password = "111111";
        // A rejected password gives a result code above 4 rather than completing the payment.
        assertTrue(query(withPassword).getResultCode() > 4);
        withPassword.getPassportInformationModel().password = "135790";
        // The password the check accepts completes the payment with code 0.
        assertEquals(0, query(withPassword).getResultCode());
    }
}

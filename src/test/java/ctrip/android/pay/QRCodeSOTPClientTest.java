package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import ctrip.android.pay.foundation.server.service.GenerateUnionPayQRCodeResponse;
import ctrip.android.pay.foundation.server.service.QueryUnionPayQRCodeResponse;
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse;
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRRequestModel;
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel;
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRRequestModel;
import ctrip.android.pay.qrcode.model.viewmodel.QueryQRResultModel;
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient;

/** QR code pay through the QR code client: a code is shown once QR pay is open, and paid only by the gateway. */
public class QRCodeSOTPClientTest extends SignedInPayTest {

    @Test
    public void aQRCodeIsPaidOnlyWhenTheGatewayPaysIt() throws Exception {
        GenerateQRResponseModel code = new GenerateQRResponseModel();
        Answer<GenerateUnionPayQRCodeResponse> closed = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendGenerateQRCode(new GenerateQRRequestModel(), code, closed, null);
        assertEquals("未开通付款码", closed.await());

        QRCodeRequestModel open = new QRCodeRequestModel();
        open.setOptType(0);
        Answer<UnionPayQRCodeOperateResponse> opened = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendStopQRCodeService(open, new QRCodeOperateResultModel(), opened, null);
        assertTrue(opened.await() instanceof UnionPayQRCodeOperateResponse);

        Answer<GenerateUnionPayQRCodeResponse> shown = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendGenerateQRCode(new GenerateQRRequestModel(), code, shown, null);
        assertTrue(shown.await() instanceof GenerateUnionPayQRCodeResponse);
        assertEquals("QR1", code.getPayTypeInfoModel().getDefaultCardRecordID());
        assertEquals(3, code.getPayTypeInfoModel().getBankCardList().size());
        assertTrue(code.getQrcode().matches("62\\d{17}"));

        QueryQRResultModel result = new QueryQRResultModel();
        Answer<QueryUnionPayQRCodeResponse> waiting = new Answer<>();
        QRCodeSOTPClient.INSTANCE.queryQRPayResult(new QueryQRRequestModel(), result, waiting, null);
        waiting.await();
        assertEquals(0, result.getResultCode());
        assertEquals(3, result.getPollingInterval());

        JSONObject scan = server.getStore().first("pay_qrcode_scans", s -> code.getScanCodeId().equals(s.getString("scanCodeId")));
        scan.fluentPut("paid", true).put("payDetail", "{\"amount\":\"12.50\"}");
        Answer<QueryUnionPayQRCodeResponse> paid = new Answer<>();
        QRCodeSOTPClient.INSTANCE.queryQRPayResult(new QueryQRRequestModel(), result, paid, null);
        assertTrue(paid.await() instanceof QueryUnionPayQRCodeResponse);
        assertEquals("{\"amount\":\"12.50\"}", result.getPayDetail());
        assertEquals("QC1", result.getCardInfoId());
    }
}

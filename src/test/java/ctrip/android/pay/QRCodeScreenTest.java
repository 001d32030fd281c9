package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse;
import ctrip.android.pay.qrcode.activity.QRCodeActivity;
import ctrip.android.pay.qrcode.fragment.QRCodeFragment;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel;
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient;
import ctrip.android.pay.qrcode.view.QRCodeView;

/** The QR-code pay screen of a user who opened QR pay: it shows a pay code for the user's default card. */
public class QRCodeScreenTest extends SignedInPayTest {

    @Before
    public void openQRPay() throws Exception {
        QRCodeRequestModel open = new QRCodeRequestModel();
        open.setOptType(0);
        Answer<UnionPayQRCodeOperateResponse> opened = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendStopQRCodeService(open, new QRCodeOperateResultModel(), opened, null);
        assertTrue(opened.await() instanceof UnionPayQRCodeOperateResponse);
    }

    @Test
    public void showsThePayCodeOfTheDefaultCard() throws Exception {
        Intent intent = new Intent().putExtra("REQUEST_ID", "R-QR-1");
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        QRCodeFragment fragment = (QRCodeFragment) activity.getSupportFragmentManager().findFragmentByTag(QRCodeFragment.class.getName());
        QRCodeView codeView = await(() -> fragment.getQRPageView() != null
                && fragment.getCurrentViewTag() == R.id.pay_qrcode_page_id ? (QRCodeView) fragment.getQRPageView().getMContentView() : null);

        assertNotNull(codeView.getQRCodeImg().getDrawable());
        assertNotNull(codeView.getBarCodeImg().getDrawable());
        TextView cardName = codeView.findViewWithTag("QR1") == null ? null
                : (TextView) ((android.view.ViewGroup) codeView.findViewWithTag("QR1")).getChildAt(1);
        assertEquals("招商银行信用卡(8866)", cardName.getText().toString());
    }
}

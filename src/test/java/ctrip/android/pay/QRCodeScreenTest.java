package ctrip.android.pay.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zt.base.config.ZTConfig;
import com.zt.base.login.ZTLoginManager;
import com.zt.base.login.callback.ZTLoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import ctrip.android.pay.R;
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse;
import ctrip.android.pay.foundation.server.sotp.PaySOTPCallback;
import ctrip.android.pay.qrcode.activity.QRCodeActivity;
import ctrip.android.pay.qrcode.fragment.QRCodeFragment;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel;
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient;
import ctrip.android.pay.qrcode.view.QRCodeView;
import ctrip.business.comm.SOTPClient;
import ctrip.business.login.CTLoginManager;
import stubserver.BackendServer;
import stubserver.Store;

/** The QR-code pay screen of a user who opened QR pay: it shows a pay code for the user's default card. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScreenTest {

    private BackendServer server;

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("nothing came", value.get());
        return value.get();
    }

    @Before
    public void signInAndOpenQRPay() throws Exception {
        server = new BackendServer(Store.seeded());
        System.setProperty(ZTConfig.API_BASE_URL_PROPERTY, "http://127.0.0.1:" + server.start(0) + BackendServer.PATH);
        String mobile = "13800000001";
        AtomicReference<Boolean> sent = new AtomicReference<>();
        ZTLoginManager.sendVerifyCode(null, mobile, true, (success, message) -> sent.set(success));
        assertTrue(await(sent::get));
        String code = server.getStore().first("verify_codes", c -> mobile.equals(c.getString("mobile"))).getString("code");
        AtomicReference<String> login = new AtomicReference<>();
        ZTLoginManager.login(mobile, code, new ZTLoginCallback() {
            @Override
            public void onSuccess() {
                login.set("ok");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                login.set(errorMessage);
            }
        });
        assertEquals("ok", await(login::get));

        QRCodeRequestModel open = new QRCodeRequestModel();
        open.setOptType(0);
        AtomicReference<Object> opened = new AtomicReference<>();
        QRCodeSOTPClient.INSTANCE.sendStopQRCodeService(open, new QRCodeOperateResultModel(), new PaySOTPCallback<UnionPayQRCodeOperateResponse>() {
            @Override
            public void onSucceed(UnionPayQRCodeOperateResponse response) {
                opened.set(response);
            }

            @Override
            public void onFailed(SOTPClient.SOTPError error) {
                opened.set(error);
            }
        }, null);
        assertTrue(await(opened::get) instanceof UnionPayQRCodeOperateResponse);
    }

    @After
    public void stopServer() {
        server.stop();
        CTLoginManager.getInstance().updateUserModel(null, false);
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

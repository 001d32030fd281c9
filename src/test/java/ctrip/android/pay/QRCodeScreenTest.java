/*
 * Tests the QR code pay activity for a user who has opened QR pay. Before each test the service is
 * opened through the client. Each test then builds QRCodeActivity with a request id and waits,
 * through the await helper, for the fragment's page to show the state being checked. The tests
 * change the store before the screen loads, or while it polls, to steer which page appears. Other
 * tests use the card list adapter, the expired-card presenter and the bar code generator on their
 * own, with the activity only as a context.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.alibaba.fastjson.JSONObject;

import ctrip.android.pay.foundation.server.model.QRCardInfoModel;
import ctrip.android.pay.foundation.server.service.UnionPayQRCodeOperateResponse;
import ctrip.android.pay.qrcode.activity.QRCodeActivity;
import ctrip.android.pay.qrcode.fragment.QRCodeFragment;
import ctrip.android.pay.qrcode.fragment.QrCodeVerifyFragment;
import ctrip.android.pay.qrcode.listener.QRCardItemClickListener;
import ctrip.android.pay.qrcode.model.viewmodel.GenerateQRResponseModel;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeOperateResultModel;
import ctrip.android.pay.qrcode.model.viewmodel.QRCodeRequestModel;
import ctrip.android.pay.qrcode.presenter.CardExpiredPresenter;
import ctrip.android.pay.qrcode.presenter.QRCodeManger;
import ctrip.android.pay.qrcode.service.QRCodeSOTPClient;
import ctrip.android.pay.qrcode.util.QRCodeImageUtil;
import ctrip.android.pay.qrcode.view.QRCodeErrorView;
import ctrip.android.pay.qrcode.view.QRCodeView;
import ctrip.android.pay.view.adapter.QRCodeCardListAdapter;
import stubserver.BackendServer;

/** The QR-code pay screen of a user who opened QR pay: it shows a pay code for the user's default card. */
public class QRCodeScreenTest extends SignedInPayTest {

    /**
     * QR pay has to be opened before each screen test, or generating a code would fail with the
     * not-opened message.
     */
    @Before
    public void openQRPay() throws Exception {
        QRCodeRequestModel open = new QRCodeRequestModel();
        open.setOptType(0);
        Answer<UnionPayQRCodeOperateResponse> opened = new Answer<>();
        QRCodeSOTPClient.INSTANCE.sendStopQRCodeService(open, new QRCodeOperateResultModel(), opened, null);
        assertTrue(opened.await() instanceof UnionPayQRCodeOperateResponse);
    }

    /**
     * Holds the activity built by openScreen so tests can read strings and fragments from it.
     */
    private QRCodeActivity activity;

    private QRCodeFragment openScreen() {
        // The request id extra is passed the same way in every test that opens the screen.
        Intent intent = new Intent().putExtra("REQUEST_ID", "R-QR-1");
        activity = Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
        // The main fragment is looked up by its class-name tag.
        return (QRCodeFragment) activity.getSupportFragmentManager().findFragmentByTag(QRCodeFragment.class.getName());
    }

    /**
     * Waits until the page view exists and shows the code page id, then returns its content as the
     * code view.
     */
    private static QRCodeView codeView(QRCodeFragment fragment) throws InterruptedException {
        return await(() -> fragment.getQRPageView() != null
                && fragment.getCurrentViewTag() == R.id.pay_qrcode_page_id ? (QRCodeView) fragment.getQRPageView().getMContentView() : null);
    }

    @Test
    public void showsThePayCodeOfTheDefaultCard() throws Exception {
        QRCodeView codeView = codeView(openScreen());

        // Both images are drawn once the code has loaded.
        assertNotNull(codeView.getQRCodeImg().getDrawable());
        assertNotNull(codeView.getBarCodeImg().getDrawable());
        // The default card's row is tagged with its record id, QR1, and its second child holds the
        // card name.
        TextView cardName = codeView.findViewWithTag("QR1") == null ? null
                : (TextView) ((android.view.ViewGroup) codeView.findViewWithTag("QR1")).getChildAt(1);
        assertEquals("招商银行信用卡(8866)", cardName.getText().toString());
    }

    @Test
    public void aDefaultCardThatExpiredShowsTheExpiredCardPage() throws Exception {
        // Giving the default card an expiry already past before the screen loads is what makes the
        // first code request report an expired card.
        server.getStore().first("pay_qrcode_cards", c -> "QC1".equals(c.getString("cardInfoId"))).put("expireDate", "2020-01");
        QRCodeFragment fragment = openScreen();
        // The wait ends only when the page content is the error view, not the code view.
        QRCodeErrorView expired = await(() -> fragment.getQRPageView() != null
                && fragment.getQRPageView().getMContentView() instanceof QRCodeErrorView ? (QRCodeErrorView) fragment.getQRPageView().getMContentView() : null);
        assertEquals(activity.getString(R.string.pay_qrcode_card_expired_title), expired.getMTitle().getText().toString());
    }

    @Test
    public void aLargePaymentIsConfirmedThenAsksForTheSmsCodeSentToTheCardsPhone() throws Exception {
        codeView(openScreen());
        // The first unpaid scan gets a large amount, which the screen's polling is expected to
        // turn into a confirm dialog.
        server.getStore().first("pay_qrcode_scans", s -> !s.getBooleanValue("paid")).put("payDetail", "{\"amount\":\"6000.00\",\"mchname\":\"便利店\"}");
        AlertDialog confirm = await(() -> {
            // Each wait step advances the main looper by a second so the polling timer can fire.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return ShadowAlertDialog.getLatestAlertDialog();
        });
        // Confirming is expected to lead to the SMS verification step for the card's phone.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The verify fragment is found by its TAG once the screen adds it.
        QrCodeVerifyFragment sms = await(() -> (QrCodeVerifyFragment) activity.getSupportFragmentManager().findFragmentByTag(QrCodeVerifyFragment.TAG));
        TextView phone = sms.getView().findViewById(R.id.pay_qrcode_sms_phone_tv);
        assertTrue(phone.getText().toString().contains("13800000001"));
    }

    @Test
    public void aVerifyDialogRestoredAfterTheProcessDiedIsClosed() throws Exception {
        Intent intent = new Intent().putExtra("REQUEST_ID", "R-QR-1");
        ActivityController<QRCodeActivity> before = Robolectric.buildActivity(QRCodeActivity.class, intent).setup();
        codeView((QRCodeFragment) before.get().getSupportFragmentManager().findFragmentByTag(QRCodeFragment.class.getName()));
        QrCodeVerifyFragment verify = new QrCodeVerifyFragment();
        verify.setViewData(new QrCodeVerifyFragment.Builder(1).build());
        verify.show(before.get().getSupportFragmentManager(), QrCodeVerifyFragment.TAG);
        ShadowLooper.idleMainLooper();
        assertNotNull(before.get().getSupportFragmentManager().findFragmentByTag(QrCodeVerifyFragment.TAG));
        Bundle state = new Bundle();
        // The activity is paused and stopped while the verify dialog is showing, so its state is
        // saved with the dialog inside it.
        before.pause().stop().saveInstanceState(state);

        // Building a new activity from the saved state is how the tests recreate the activity
        // after the process was killed.
        QRCodeActivity after = Robolectric.buildActivity(QRCodeActivity.class, intent).setup(state).get();
        ShadowLooper.idleMainLooper();
        // The restored activity is expected to close the verify dialog instead of showing it
        // again.
        assertNull(after.getSupportFragmentManager().findFragmentByTag(QrCodeVerifyFragment.TAG));
    }

    @Test
    public void theOpeningProcessAsksForTheFirstCodeWithThePasswordItWasGiven() throws Exception {
        // The static device info is reset so that a value left by an earlier test does not carry
        // into this run.
        QRCodeManger.sDeviceInfosModel = null;
        AtomicReference<JSONObject> sent = new AtomicReference<>();
        // The handler keeps only the first code request it sees, then fails it, so the screen
        // never goes past that request.
        server.register("sotp", "GenerateUnionPayQRCodeRequest", (request, store) -> {
            sent.compareAndSet(null, request);
            throw new BackendServer.ServiceException(0, "");
        });
        // The opening-process flag and the transfer password are the extras this test checks are
        // carried through.
        Intent intent = new Intent().putExtra("REQUEST_ID", "R-QR-1").putExtra("JOB_PARAMS_OPENING_PROCESS", true)
                .putExtra("TRANSFER_PASSWORD", "135790");
        Robolectric.buildActivity(QRCodeActivity.class, intent).setup();

        // The first code request is expected to carry the given password in its passport
        // information.
        assertEquals("135790", await(sent::get).getJSONObject("passportInformationModel").getString("password"));
    }

    @Test
    public void anExpiredCardWithNoCardListOffersNoCardChange() throws Exception {
        openScreen();
        GenerateQRResponseModel expired = new GenerateQRResponseModel();
        // Result code 8 with an expired-card message is built directly, without any card list.
        expired.setResultCode(8);
        expired.setResultMsg("招商银行信用卡(8866)已过期，请重新绑定或更换银行卡");
        QRCodeErrorView view = (QRCodeErrorView) new CardExpiredPresenter(activity, expired, () -> { }, new QRCardItemClickListener() {
            @Override public void onSelectItem(QRCardInfoModel model) { }
            @Override public void onBindCard() { }
        }).getView();
        // With no cards to switch to, the single button is hidden.
        assertEquals(View.GONE, view.getMOneButton().getVisibility());
    }

    @Test
    public void aCardRowReusedAfterAnUnavailableCardCanBeChosen() throws Exception {
        openScreen();
        ArrayList<QRCardInfoModel> cards = new ArrayList<>();
        // The unavailable card, status 1, is bound first and the available one second, and both
        // use the same row.
        for (int status : new int[]{1, 0}) {
            QRCardInfoModel card = new QRCardInfoModel();
            card.status = status;
            card.bankItemInfo = status == 1 ? "工商银行储蓄卡(1024)" : "招商银行信用卡(8866)";
            cards.add(card);
        }
        QRCodeCardListAdapter adapter = new QRCodeCardListAdapter(cards, "", new QRCardItemClickListener() {
            @Override public void onSelectItem(QRCardInfoModel model) { }
            @Override public void onBindCard() { }
        });
        QRCodeCardListAdapter.PayTypeItemViewHolder row = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(row, 0);
        // Binding the same holder again tests that the disabled look from the first card does not
        // stay on the reused row.
        adapter.bindViewHolder(row, 1);
        assertTrue(row.itemView.findViewById(R.id.pay_qrcode_card_list_item_rl).isEnabled());
        // After the rebind, the row is enabled and the card icon is fully opaque.
        assertEquals(1f, row.itemView.findViewById(R.id.pay_bank_card_icon).getAlpha(), 0f);
    }

    @Test
    public void aBarCodeOfTextOutsideCode128IsNoImage() {
        // The text contains non-ASCII characters, which Code 128 cannot encode, so no image is
        // made and null is returned.
        assertNull(QRCodeImageUtil.INSTANCE.createBarCode128Image("付款码6212345678", 600, 160));
    }
}

/*
 * Opens PayADFragment on a CtripPayBaseActivity with a prepared cache bean and drives the dialog
 * it shows. The confirm button checks the user's authorisation against the store served by
 * SignedInPayTest; on success the activity finishes with RESULT_OK. The store is filled between
 * taps, so the same dialog is tested first failing and then passing. The second test covers the
 * path that opens an external page and checks again on resume.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ctrip.android.pay.business.h5.PayJumpUtil;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.PayADFragment;
import ctrip.android.pay.view.sdk.base.CtripPayBaseActivity;
import ctrip.android.pay.view.sdk.base.PayTransationWorker;
import ctrip.android.pay.view.sdk.ordinarypay.PayResultModel;
import ctrip.android.pay.view.viewmodel.PayAuthInfoModel;

/** The real-name confirmation offered on the pay screen after a card payment. */
public class PayADFragmentTest extends SignedInPayTest {

    @Test
    public void onceTheCardHoldersNameIsConfirmedTheBusinessGetsTheCardPayment() throws Exception {
        PaymentCacheBean cacheBean = new PaymentCacheBean();
        PayAuthInfoModel holder = new PayAuthInfoModel();
        holder.keyName = "持卡人";
        holder.valueName = "张*";
        // Each holder entry becomes one row in the dialog's pay_auth_rows list.
        cacheBean.payGetShowUserInfo.add(holder);
        // This is the submitted payment whose bill number must come back in the result intent.
        cacheBean.orderSubmitPaymentModel = new PayResultModel(1, 0, null, "BILL-7001", null);
        CtripPayBaseActivity activity = Robolectric.buildActivity(CtripPayBaseActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(PayADFragment.newInstance(cacheBean, 1, 0), PayADFragment.TAG).commitNow();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A row shows the key and the value separated by two spaces.
        assertEquals("持卡人  张*", ((TextView) ((ViewGroup) dialog.findViewById(R.id.pay_auth_rows)).getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.pay_auth_confirm).performClick();
        TextView message = dialog.findViewById(R.id.pay_auth_message);
        // The supplier returns null until the message has text. With no authorised record in the
        // store yet, the message reports a failure and the screen stays open.
        assertEquals("实名认证未通过", await(() -> message.length() > 0 ? message.getText().toString() : null));
        assertFalse(activity.isFinishing());

        // Once an authorised record exists, the same confirm tap passes and finishes the screen.
        server.getStore().add("pay_realname_auths", new JSONObject().fluentPut("userID", "U1001").fluentPut("authType", 1).fluentPut("authorised", true));
        dialog.findViewById(R.id.pay_auth_confirm).performClick();
        await(() -> activity.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the cache bean's submitted PayResultModel, checked by its bill
        // number.
        PayResultModel result = (PayResultModel) shadowOf(activity).getResultIntent().getSerializableExtra(PayTransationWorker.EXTRA_PAY_RESULT);
        assertEquals("BILL-7001", result.getBillNo());
    }

    @Test
    public void theWeChatConfirmationIsAskedForOnTheWayBackFromItsPage() throws Exception {
        // The authorised record is stored before the flow starts, so only the check on return
        // decides the outcome.
        server.getStore().add("pay_realname_auths", new JSONObject().fluentPut("userID", "U1001").fluentPut("authType", 3).fluentPut("authorised", true));
        ActivityController<CtripPayBaseActivity> screen = Robolectric.buildActivity(CtripPayBaseActivity.class).setup();
        CtripPayBaseActivity activity = screen.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(PayADFragment.newInstance(new PaymentCacheBean(), 6, 4), PayADFragment.TAG).commitNow();

        ShadowDialog.getLatestDialog().findViewById(R.id.pay_auth_confirm).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // Confirming starts the real-name page whose URL PayJumpUtil builds.
        assertEquals(PayJumpUtil.buildWechatRealNameUrl(), page.getDataString());
        // Pausing and resuming stands for coming back from that page, which is when the check runs
        // and the screen finishes.
        screen.pause().resume();
        await(() -> activity.isFinishing() ? true : null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}

/*
 * Exercises single card-form pieces outside a full pay flow: the ID number text watcher, and
 * IDSecondRoutePresenter's choice of ID kind against a stub view. It also covers a row's help
 * fragment across a state restore, the rows of ServiceFeeTipDialog, and the foreign-card tip from
 * BankCardUtil. Each test builds only the objects it needs, mostly on the Robolectric application
 * context.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.pay.bankcard.fragment.PayMyAccountHelpFragment;
import ctrip.android.pay.bankcard.viewholder.IDNoViewHolder;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.business.component.WatcherToFormatIDCardNumber;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.travelticket.TravelTicketPaymentModel;
import ctrip.android.pay.business.travelticket.TravelTicketTypeEnum;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.server.basicModel.BasicItemSettingModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.foundation.viewmodel.TextItemModel;
import ctrip.android.pay.presenter.IDSecondRoutePresenter;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.IDSecondRouteView;
import ctrip.android.pay.view.ServiceFeeTipDialog;
import ctrip.android.pay.view.commonview.MyAccountInfoView;
import ctrip.android.pay.view.utils.BankCardUtil;

/** The card form's items: the ID number's grouping, changing the ID kind, a row's help page, the service fee tip, the foreign card tip. */
@RunWith(RobolectricTestRunner.class)
public class PayCardFormTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void idCardNumberIsGroupedAsTyped() {
        PayEditableInfoBar item = new PayEditableInfoBar(context);
        item.getmEditText().addTextChangedListener(new WatcherToFormatIDCardNumber(item));
        item.setEditorText("11010119900101123X");
        // An 18-character number is split into groups of 6, 8 and 4 with single spaces.
        assertEquals("110101 19900101 123X", item.getEditorText());
    }

    @Test
    public void anotherIdKindIsTakenOnlyWhenTheCardAcceptsIt() {
        CreditCardViewItemModel card = new CreditCardViewItemModel();
        // The card accepts ID kinds 1 and 2, given as a comma-separated list.
        card.mIdCardTypeList = "1,2";
        List<String> events = new ArrayList<>();
        IDSecondRouteView view = new IDSecondRouteView() {
            public CreditCardViewItemModel getCardInfo() { return card; }
            public String getCardNumber() { return "6225880123456789"; }
            public Fragment getFragment() { return null; }
            public void dissmissIDCardList(IDCardChildModel iDCard) { }
            public void onChangeChannel(IDCardChildModel iDCard) { events.add("changed " + iDCard.iDCardType); }
            public void onFailedChangeChannel() { events.add("failed"); }
            public void unSupportIdType(String content) { events.add("unsupported " + content); }
        };
        PaymentCacheBean cacheBean = new PaymentCacheBean();
        // The unsupported-kind message is the textList entry whose Key matches cardBinResult, here
        // 4. That is why the event carries that entry's Value.
        cacheBean.cardBinResult = 4;
        TextItemModel text = new TextItemModel();
        text.Key = "4";
        text.Value = "not for this card";
        cacheBean.textList.add(text);
        IDSecondRoutePresenter presenter = new IDSecondRoutePresenter(context, view);

        presenter.routeIDCardChannel(cacheBean, new IDCardChildModel(2, ""));
        // Kind 2 is in the card's list and switches the channel; kind 7 is not and gets the
        // message. onFailedChangeChannel is not reached in either case.
        presenter.routeIDCardChannel(cacheBean, new IDCardChildModel(7, ""));

        assertEquals(Arrays.asList("changed 2", "unsupported not for this card"), events);
    }

    @Test
    public void aRowsHelpPageOpensAndIsClosedWhenTheSystemRestoresTheScreen() {
        ActivityController<PayBaseActivity> before = Robolectric.buildActivity(PayBaseActivity.class).setup();
        IDNoViewHolder row = new IDNoViewHolder(before.get(), null);
        row.initView();
        row.goToFragment(new PayMyAccountHelpFragment(new MyAccountInfoView(before.get())), "help");
        // Idling the main looper runs any pending fragment commit before the lookup.
        ShadowLooper.idleMainLooper();
        assertNotNull(before.get().getSupportFragmentManager().findFragmentByTag("help"));
        Bundle state = new Bundle();
        // The state is saved the way the system saves it before killing the activity, so pause and
        // stop must come first.
        before.pause().stop().saveInstanceState(state);

        PayBaseActivity after = Robolectric.buildActivity(PayBaseActivity.class).setup(state).get();
        ShadowLooper.idleMainLooper();
        // A new activity set up from that state does not bring the help fragment back.
        assertNull(after.getSupportFragmentManager().findFragmentByTag("help"));
    }

    @Test
    public void serviceFeeTipListsTheTicketsThatPayAFee() {
        ServiceFeeTipDialog tip = new ServiceFeeTipDialog(context);
        // Three tickets go in, but only two rows come out. The ticket at 1.5% ends up in the
        // second row, so the rows do not follow the input order.
        tip.showServiceFee(Arrays.asList(ticket(TravelTicketTypeEnum.X, 10000, 1.5), ticket(TravelTicketTypeEnum.Y, 20000, 2),
                ticket(TravelTicketTypeEnum.I, 5000, 1)));

        assertEquals(2, tip.mServiceFeeItemViews.size());
        assertEquals(View.VISIBLE, lineOf(tip, 0).getVisibility());
        // The view lineOf returns is visible on the first row and gone on the last.
        assertEquals(View.GONE, lineOf(tip, 1).getVisibility());
        String trainFee = ((TextView) ((android.view.ViewGroup) tip.mServiceFeeItemViews.get(1).getChildAt(0)).getChildAt(1)).getText().toString();
        assertEquals(true, trainFee.contains("1.5%"));
    }

    @Test
    public void theForeignCardTipIsTheSecondDisplaySettingTheServerSent() {
        PaymentCacheBean cacheBean = new PaymentCacheBean();
        // With no display settings, the tip is an empty string.
        assertEquals("", BankCardUtil.initPayDCCEDCTips(cacheBean));
        for (String text : new String[]{"EDC", "以人民币支付，按当日汇率结算"}) {
            BasicItemSettingModel setting = new BasicItemSettingModel();
            setting.itemValue = text;
            cacheBean.paymentRateInfoModel.payDisplaySettingsList.add(setting);
        }
        // With two settings, the tip is the second one's itemValue; the first is not used for the
        // text.
        assertEquals("以人民币支付，按当日汇率结算", BankCardUtil.initPayDCCEDCTips(cacheBean));
    }

    /**
     * Returns a row's second child, the view the visibility checks look at.
     */
    private static View lineOf(ServiceFeeTipDialog tip, int row) {
        return tip.mServiceFeeItemViews.get(row).getChildAt(1);
    }

    /**
     * Builds a ticket from its type, available amount and service fee rate. The amount goes into
     * priceValue unchanged.
     */
    private static TravelTicketPaymentModel ticket(TravelTicketTypeEnum type, long cents, double rate) {
        TravelTicketPaymentModel model = new TravelTicketPaymentModel();
        model.mTicketType = type;
        model.mAvailableAmount.priceValue = cents;
        model.mServiceFeeRate = rate;
        return model;
    }
}

/*
 * Opens the pay module's half-screen fragments on one PayBaseActivity, through
 * PayHalfScreenUtilKt.go2HalfFragment and PayPasswordDelegate. Each test checks that every page
 * ends up added with a view, either directly in the activity's fragment manager or as a child of
 * the half-screen host. Tests then click rows, found by type in the page's view tree, to reach the
 * next page. A static double-click guard is reset before each test and every tap waits a second;
 * without both, the guard can swallow a tap and the next page never opens.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.pay.bankcard.fragment.ListChoiceForCountryFragment;
import ctrip.android.pay.bankcard.fragment.ListChoiceHalfScreenFragment;
import ctrip.android.pay.bankcard.fragment.PayCardHalfFragment;
import ctrip.android.pay.delegate.PayPasswordDelegate;
import ctrip.android.pay.view.PasswordInputView;
import ctrip.android.pay.view.iview.IPayFaceAuthView;
import ctrip.android.pay.view.fragment.DescriptionFragment;
import ctrip.android.pay.view.fragment.IPayPasswordCallback;
import ctrip.android.pay.view.fragment.PayCertificationSelectFragemnt;
import ctrip.android.pay.view.fragment.PayFaceAuthFragment;
import ctrip.android.pay.view.fragment.PayForChoiceFragment;
import ctrip.android.pay.view.fragment.PayPasswordFragment;
import ctrip.android.pay.view.fragment.ResultFlowFragment;
import ctrip.android.pay.business.component.PayEditableInfoBar;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.ubt.LogTraceViewModel;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.android.pay.view.PayUtil;
import ctrip.android.pay.view.commonview.CountryAdapter;
import ctrip.android.pay.view.commonview.PayHalfScreenView;
import ctrip.android.pay.view.fragment.PayBillAddressFragment;
import ctrip.android.pay.view.fragment.PayHomeHalfScreenFragment;
import ctrip.android.pay.view.utils.PayHalfScreenUtilKt;
import ctrip.android.pay.view.viewmodel.CountryViewModel;

/** The half-screen pages: they open in the half-screen host, and the card page's rows open theirs. */
@RunWith(RobolectricTestRunner.class)
public class PayHalfScreenPagesTest {

    /**
     * Set up fresh for each test instance. All pages in a test share this activity and its
     * fragment manager.
     */
    private final PayBaseActivity activity = Robolectric.buildActivity(PayBaseActivity.class).setup().get();
    private final FragmentManager manager = activity.getSupportFragmentManager();

    /** Statics outlive a Robolectric test: a tap of the test before must not count as this one's double tap. */
    @Before
    public void forgetLastClick() throws Exception {
        // The field is static, so it is written with a null target. Setting it to zero puts the
        // last click at the start of the clock.
        java.lang.reflect.Field lastClick = ctrip.business.util.CheckDoubleClick.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // Runs pending fragment commits and posted work, so the lookup sees the current state.
        ShadowLooper.idleMainLooper();
        // A page may be added with its class name as its tag. Otherwise every top-level fragment
        // and its children are scanned; the last match wins, and a top-level match beats its own
        // children.
        Fragment found = manager.findFragmentByTag(type.getName());
        if (found == null) {
            for (Fragment f : manager.getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) found = child;
                }
                if (type.isInstance(f)) found = f;
            }
        }
        // A page that is found but detached, or has no view, also fails, so a page being removed
        // does not count as shown.
        assertTrue(type.getSimpleName() + " not shown", type.isInstance(found) && found.isAdded() && found.getView() != null);
        return type.cast(found);
    }

    @Test
    public void theCardPageOpensInTheHostAndItsBillAddressRowOpensTheAddressPage() {
        PaymentCacheBean cacheBean = new PaymentCacheBean();
        CreditCardViewItemModel card = cacheBean.cardViewPageModel.selectCreditCard;
        // Only the bill address input is asked of this card. 8 | 0x40 sets two bits, 72 in all,
        // which the address page turns into the two items asserted below.
        card.inputCtrl_Add.cardPolicyBitMap = PayUtil.INPUT_BILL_ADDRESS;
        card.inputCtrl_Add.billAddressBitMap = 8 | 0x40;

        PayHalfScreenUtilKt.go2HalfFragment(manager, new PayCardHalfFragment(), cacheBean);
        shown(PayHomeHalfScreenFragment.class);
        PayCardHalfFragment page = shown(PayCardHalfFragment.class);
        // The first info bar in depth-first order is taken as the bill address row.
        PayEditableInfoBar billAddressRow = find(page.getView(), PayEditableInfoBar.class);
        tap(billAddressRow);

        PayBillAddressFragment address = shown(PayBillAddressFragment.class);
        assertEquals(2, address.mPayBillAddressView.getItemCount());
        // The country row opens the country list as another half-screen page.
        tap(address.mPayBillAddressView.mCountrySelectViewHolder.getView());
        shown(ListChoiceForCountryFragment.class);
    }

    @Test
    public void aListChoicePageThatKeepsTheDefaultClosesOnTheChoice() {
        PayHalfScreenUtilKt.go2HalfFragment(manager, new PayCardHalfFragment(), new PaymentCacheBean());
        shown(PayCardHalfFragment.class);
        List<CountryViewModel> chosen = new ArrayList<>();
        CountryChoice page = new CountryChoice();
        page.setOnChoiceListener(chosen::add);
        // The list is opened on top of the card page, so choosing closes only the list and the
        // card page stays.
        PayHalfScreenUtilKt.go2HalfFragment(manager, page, null);
        ListView list = find(shown(CountryChoice.class).getView(), ListView.class);
        // Clicks position 0, the single France entry.
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertEquals("France", chosen.get(0).CountryName);
        assertFalse(page.isAdded());
        shown(PayCardHalfFragment.class);

        // With the host removed, the next list opens as the only page.
        PayHalfScreenUtilKt.removeFragment(manager, PayHalfScreenUtilKt.getHalfHomeFragment(manager));
        ShadowLooper.idleMainLooper();
        CountryChoice alone = new CountryChoice();
        // Direct close makes a choice close the whole half-screen host, so no host is left
        // afterwards.
        alone.setMIsDirectClose(true);
        alone.setOnChoiceListener(chosen::add);
        PayHalfScreenUtilKt.go2HalfFragment(manager, alone, null);
        find(shown(CountryChoice.class).getView(), ListView.class).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2, chosen.size());
        assertNull(PayHalfScreenUtilKt.getHalfHomeFragment(manager));
    }

    /** A list choice page with the default setting that it closes on the choice. */
    public static class CountryChoice extends ListChoiceHalfScreenFragment<CountryViewModel> {
        @Override public void initTypeData() { mChoiceAdapter = new CountryAdapter(); }
        /**
         * Supplies one entry, named France, which the tests pick at position 0.
         */
        @Override public void readDataFromDB() { data.add(new CountryViewModel()); data.get(0).CountryName = "France"; }
        @Override public void initListLayout() { mChoiceAdapter.setData(data); }
        /**
         * Forwards the choice to the listener set through setOnChoiceListener; closing the page is
         * not done here.
         */
        @Override public void processItemClick(CountryViewModel model) { listener.onChoiceListener(model); }
        @Override public void skipSearchPage() { }
        /**
         * No index bar is used, so every touch index maps to -1.
         */
        @Override public int getPosByTouchIndex(int index) { return -1; }
        @Override public void initIndexLayout() { }
        @Override public void initPageData() { }
        @Override public void initTopLayout() { }
    }

    @Test
    public void theCardPagesIdTypeRowOpensTheIdTypeChoice() {
        PaymentCacheBean cacheBean = new PaymentCacheBean();
        CreditCardViewItemModel card = cacheBean.cardViewPageModel.selectCreditCard;
        // Both the ID type row and the ID number row are requested, and kinds 1 and 2 are
        // accepted. The first info bar found opens the ID type choice.
        card.inputCtrl_Add.cardPolicyBitMap = PayUtil.INPUT_ID_TYPE | PayUtil.INPUT_ID_NO;
        card.mIdCardTypeList = "1,2";

        PayHalfScreenUtilKt.go2HalfFragment(manager, new PayCardHalfFragment(), cacheBean);
        tap(find(shown(PayCardHalfFragment.class).getView(), PayEditableInfoBar.class));

        shown(PayCertificationSelectFragemnt.class);
    }

    @Test
    public void theCardPagesContentIsReplacedInItsScrollView() {
        PayHalfScreenUtilKt.go2HalfFragment(manager, new PayCardHalfFragment(), new PaymentCacheBean());
        PayHalfScreenView root = shown(PayCardHalfFragment.class).getPayRootView();
        // The current content carries pay_custom_content_view_id. Its parent is kept so the
        // replacement can be checked against it.
        View old = root.findViewById(R.id.pay_custom_content_view_id);
        ViewGroup scrolled = (ViewGroup) old.getParent();
        View fresh = new View(activity);
        root.updateContentView(fresh);

        // The new view takes the same parent, and the old one is detached.
        assertSame(scrolled, fresh.getParent());
        assertNull(old.getParent());
    }

    @Test
    public void theBottomButtonShowsItsLoadingAndThenTheHookInEitherLayout() {
        PayCardHalfFragment textPage = new PayCardHalfFragment();
        PayHalfScreenUtilKt.go2HalfFragment(manager, textPage, new PaymentCacheBean());
        shown(PayCardHalfFragment.class);
        // In the default layout, showing the loading, ending it, then showing the hook leaves the
        // bottom text visible.
        textPage.showPayLoading();
        textPage.hidePayLoading();
        textPage.showHookIcon();
        assertEquals(View.VISIBLE, textPage.getPayRootView().getBottomView().mTextView.getVisibility());

        PayCardHalfFragment hookPage = new PayCardHalfFragment();
        // A vertical button with empty text uses the hook icon instead, and that icon is the view
        // left visible after the same steps.
        hookPage.setBtnType(LinearLayout.VERTICAL);
        hookPage.setMBottomText("");
        PayHalfScreenUtilKt.go2HalfFragment(manager, hookPage, new PaymentCacheBean());
        ShadowLooper.idleMainLooper();
        hookPage.showPayLoading();
        hookPage.hidePayLoading();
        hookPage.showHookIcon();
        assertEquals(View.VISIBLE, hookPage.getPayRootView().getBottomView().mPayHookIcon.getVisibility());
    }

    @Test
    public void thePasswordPageOpensFromItsDelegate() {
        List<String> calls = new ArrayList<>();
        IPayPasswordCallback callback = new IPayPasswordCallback() {
            public void passwordPage() { calls.add("page"); }
            public void commitPassword(String password) { calls.add(password); }
            public void forgetPassword() { }
            public void backPressed() { }
        };
        // The delegate opens the half-screen host with the password page inside it, and calls
        // passwordPage once.
        new PayPasswordDelegate(new PasswordInputView(activity)).go2PasswordFragment(activity, "pay", null, callback, true, 0, null);

        shown(PayHomeHalfScreenFragment.class);
        shown(PayPasswordFragment.class);
        assertEquals(Arrays.asList("page"), calls);
    }

    @Test
    public void aPasswordPageRestoredWithoutItsInputViewClosesItself() {
        ActivityController<PayBaseActivity> screen = Robolectric.buildActivity(PayBaseActivity.class).setup();
        new PayPasswordDelegate(new PasswordInputView(screen.get())).go2PasswordFragment(screen.get(), "pay", null, new IPayPasswordCallback() {
            public void passwordPage() { }
            public void commitPassword(String password) { }
            public void forgetPassword() { }
            public void backPressed() { }
        }, true, 0, null);
        ShadowLooper.idleMainLooper();

        // Recreating saves and restores the state. The password page would come back without the
        // input view it was given, so it must be gone both at top level and among the children.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof PayPasswordFragment);
            for (Fragment child : f.getChildFragmentManager().getFragments()) assertFalse(child instanceof PayPasswordFragment);
        }
    }

    @Test
    public void theOtherHalfScreenPagesOpenInTheHost() {
        // Each page is built by its companion newInstance and opened in turn. Every one must show,
        // whether or not a cache bean is passed.
        PayHalfScreenUtilKt.go2HalfFragment(manager, PayForChoiceFragment.Companion.newInstance(0, new PayForChoiceFragment.OperationCallback() {
            public void onCancel(Fragment f) { }
            public void onSuccess(Fragment f) { }
        }), new PaymentCacheBean());
        shown(PayForChoiceFragment.class);
        PayHalfScreenUtilKt.go2HalfFragment(manager, DescriptionFragment.Companion.newInstance("rules", null, false, false, "title",
                DescriptionFragment.RECT, R.style.pay_text_16_333333, false), null);
        shown(DescriptionFragment.class);
        PayHalfScreenUtilKt.go2HalfFragment(manager, ResultFlowFragment.Companion.newInstance(0, R.drawable.pay_icon_operate_result_oval_ripple,
                "done", null, null, 1500L), null);
        shown(ResultFlowFragment.class);
        PayHalfScreenUtilKt.go2HalfFragment(manager, PayFaceAuthFragment.Companion.newInstance(new LogTraceViewModel(), new IPayFaceAuthView() {
            public FragmentActivity getActivity() { return activity; }
            public void faceAuthSuccess(String authToken) { }
            public void faceAuthFailedOrCancel(boolean isCancel) { }
        }), null);
        shown(PayFaceAuthFragment.class);
    }

    /** A tap, past the pay rows' double-tap guard. */
    private static void tap(View view) {
        // Robolectric's sleep advances its fake clock by a second instead of blocking, so the
        // guard sees a gap since the last tap.
        SystemClock.sleep(1000);
        view.performClick();
    }

    /**
     * Depth-first search that starts from the view itself and returns the first match in child
     * order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}

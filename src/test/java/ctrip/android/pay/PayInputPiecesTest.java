/*
 * Tests several pay-input widgets on a single Robolectric host activity. The widgets covered are
 * the bank search page, the installment holder, the top discount view, the six-digit mini-pay
 * password dialogs and the full-screen pay code. Each test builds its widget directly on that
 * activity. It then drives the widget through keys, clicks or looper idling and checks the views
 * or callbacks that result. Fragments and dialogs are added through the activity's support
 * fragment manager, so the main looper has to be idled before their views or results are checked.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.pay.business.risk.PasswordMiniPayDialog;
import ctrip.android.pay.business.verify.password.GiftCardMiniPayDialog;
import ctrip.android.pay.business.verify.password.MiniPayAbstractDialog;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.viewmodel.CardTableModel;
import ctrip.android.pay.qrcode.view.QRCodeFullView;
import ctrip.android.pay.view.PayPasswordDialog;
import ctrip.android.pay.view.commonview.ListSearchForBank;
import ctrip.android.pay.view.commonview.SpecifyTopDiscountView;
import ctrip.android.pay.view.viewholder.PayInstallmentViewHolder;
import ctrip.base.component.CtripServiceFragment;

/** The bank search page, the installment holder, the mini-pay password dialogs, the top discount view and the full-screen pay code. */
@RunWith(RobolectricTestRunner.class)
public class PayInputPiecesTest {

    /**
     * A fresh activity is built and taken through its setup lifecycle for each test instance, so
     * fragments added by one test never appear in another.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(PayBaseActivity.class).setup().get();

    @Test
    public void bankSearchListsTheMatchingBanksAndHandsBackTheTappedOne() {
        List<CardTableModel> picked = new ArrayList<>();
        // The matching is done on the pinyin field, so the lowercase pinyin here is what the typed
        // query is compared against.
        ArrayList<CardTableModel> cards = new ArrayList<>(Arrays.asList(bank("工商银行", "gongshang"), bank("招商银行", "zhaoshang"), bank("建设银行", "jianshe")));
        // The first argument collects the tapped card, which is how the test sees what the search
        // page hands back.
        ListSearchForBank search = new ListSearchForBank(picked::add, cards, "c_pay_bank_search");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();

        // The search box is the first child of the page's root view and the result list is the
        // second.
        EditText box = (EditText) ((android.view.ViewGroup) search.requireView()).getChildAt(0);
        assertEquals(activity.getString(R.string.listchoice_debit_hint), box.getHint().toString());
        // The uppercase query is expected to match two of the three pinyin names, so case is not
        // expected to matter in the comparison.
        box.setText("SHANG");
        ListView list = (ListView) ((android.view.ViewGroup) search.requireView()).getChildAt(1);
        // Two banks remain in the list, in their input order, which puts the second bank at
        // position 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("招商银行", list.getAdapter().getItem(1));
        // The tap passes a null view, so the page may only use the position and id to pick the
        // card.
        list.performItemClick(null, 1, 1);
        // Idling the looper lets the page finish its removal before the checks run.
        ShadowLooper.idleMainLooper();
        assertEquals("招商银行", picked.get(0).ItemName);
        // Once a bank is picked, the page is expected to remove itself.
        assertFalse(search.isAdded());
    }

    @Test
    public void installmentHolderPutsThePlanViewInItsFrame() {
        FrameLayout frame = new FrameLayout(activity);
        // The frame starts hidden so the test can check that the holder makes it visible.
        frame.setVisibility(View.GONE);
        PayInstallmentViewHolder holder = new PayInstallmentViewHolder(frame, true, activity, activity);
        // The frame gets exactly one child, and it is the holder's own plan view.
        assertEquals(1, frame.getChildCount());
        assertSame(holder.getPayInstallmentView(), frame.getChildAt(0));
        assertEquals(View.VISIBLE, frame.getVisibility());
        // Building the holder with the flag set to true is expected to leave false stored under
        // this key in the shared data store. Removing the key here also clears that singleton
        // state for later tests.
        assertEquals(false, PayDataStore.INSTANCE.removeValue("IS_NEED_SMALL_SCREEN_FIT"));

        // With a null last argument, no plan view is created, and the getter returns null.
        assertNull(new PayInstallmentViewHolder(frame, true, activity, null).getPayInstallmentView());
    }

    @Test
    public void topDiscountViewWithNoDiscountsIsBuiltEmpty() {
        CtripServiceFragment page = new CtripServiceFragment();
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // An empty discount list and a null fourth argument are expected to give an empty
        // shown-discount list rather than an error.
        SpecifyTopDiscountView view = new SpecifyTopDiscountView(page, "", false, new ArrayList<>(), null, v -> { });
        assertTrue(view.getShowDiscountList().isEmpty());
    }

    @Test
    public void miniPayDialogTakesDigitsAndTheBackKeyCancels() {
        List<String> cancels = new ArrayList<>();
        PasswordMiniPayDialog dialog = new PasswordMiniPayDialog();
        // Only the cancel path is set on the callback, so this test checks the back key and not
        // completed input.
        dialog.mPasswordInputCallback = () -> cancels.add("cancel");
        dialog.show(activity.getSupportFragmentManager(), "mini pay");
        ShadowLooper.idleMainLooper();
        // Idling lets the dialog attach its views. The hint is expected to be empty before any key
        // is pressed.
        assertEquals("", dialog.mInputPwdHintText.getText().toString());

        // The keys go straight to the security view's onKeyDown, which skips any soft keyboard.
        dialog.mPasswordSecurityView.onKeyDown(KeyEvent.KEYCODE_4, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        dialog.mPasswordSecurityView.onKeyDown(KeyEvent.KEYCODE_2, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        // After two digits, slot 1 shows a filled dot and slot 2 is still empty, so each digit
        // fills the next slot and is masked.
        assertEquals("\u25CF", ((TextView) dialog.mPasswordSecurityView.getChildAt(1)).getText().toString());
        assertEquals("", ((TextView) dialog.mPasswordSecurityView.getChildAt(2)).getText().toString());

        // The back key-up event is consumed by the dialog and calls the cancel callback exactly
        // once.
        assertTrue(dialog.requireDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, cancels.size());

        // The older password dialog stops at its blanked system-service name (README).
        assertThrows(NullPointerException.class, () -> new PayPasswordDialog(activity));
    }

    @Test
    public void giftCardPayDialogHandsOnThePasswordOnceAllSixDigitsAreTyped() {
        List<String> passwords = new ArrayList<>();
        GiftCardMiniPayDialog dialog = new GiftCardMiniPayDialog();
        // Both callback methods are implemented, but only inputComplete records anything.
        dialog.mPasswordInputCallback = new MiniPayAbstractDialog.PasswordInputCallback() {
            public void cancel() { }
            public void inputComplete(String password) { passwords.add(password); }
        };
        dialog.show(activity.getSupportFragmentManager(), "gift card pay");
        ShadowLooper.idleMainLooper();

        // KEYCODE_1 through KEYCODE_6 are consecutive key codes, so this loop types the digits 1
        // to 6. Checking the list before each key proves that nothing is delivered before the
        // sixth digit.
        for (int key = KeyEvent.KEYCODE_1; key <= KeyEvent.KEYCODE_6; key++) {
            assertTrue(passwords.isEmpty());
            dialog.mPasswordSecurityView.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // The complete password arrives as one string, in typed order, and only once.
        assertEquals(Arrays.asList("123456"), passwords);
    }

    @Test
    public void fullScreenCodeShowsOnlyTheImageItWasLastOpenedFrom() {
        FrameLayout content = activity.findViewById(android.R.id.content);
        ImageView barCode = new ImageView(activity);
        ImageView qrCode = new ImageView(activity);
        content.addView(barCode);
        content.addView(qrCode);
        QRCodeFullView fullView = new QRCodeFullView(activity);
        // The first show uses the bar code with a 90-degree rotation. The dismiss between the two
        // shows must not leave that image behind.
        fullView.show(barCode, 90f, "", "");
        fullView.dismiss(false);
        fullView.show(qrCode, 0f, "", "");

        // Only one child remains, and it is the image for the last show, so the earlier bar code
        // image was removed rather than stacked.
        assertEquals(1, fullView.getChildCount());
        assertSame(fullView.getMCurrentImageView(), fullView.getChildAt(0));
    }

    /**
     * Builds a card with only its display name and its pinyin, which are the two fields the search
     * reads.
     */
    private static CardTableModel bank(String name, String pinyin) {
        CardTableModel card = new CardTableModel();
        card.ItemName = name;
        card.ItemNamePY = pinyin;
        return card;
    }
}

/*
 * Builds a BankCardView in a real pay activity with card number, holder, expiry and CVV all
 * required, then types into its edit texts. The tests read both the result of verifyInputItems and
 * the error views left visible. Errors are gathered by walking the view tree, so the checks follow
 * what the user would see on screen.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ctrip.android.pay.business.viewmodel.BankCardModel;
import ctrip.android.pay.business.viewmodel.CreditCardViewPageModel;
import ctrip.android.pay.foundation.activity.PayBaseActivity;
import ctrip.android.pay.view.commonview.BankCardView;
import ctrip.android.pay.view.commonview.PayErrorView;

/** The bank-card form: the items typed are checked and the card is handed on, or each wrong item shows its error. */
@RunWith(RobolectricTestRunner.class)
public class BankCardViewTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(PayBaseActivity.class).setup().get();

    private BankCardView newCardForm() {
        BankCardModel model = new BankCardModel();
        model.bankCardInputItemModel.isNeedBankCardNO = true;
        model.bankCardInputItemModel.isNeedName = true;
        model.bankCardInputItemModel.isNeedExpireDate = true;
        model.bankCardInputItemModel.isNeedCvv = true;
        BankCardView form = new BankCardView(activity, model, null);
        // Setting the form as the content view attaches it to a live view hierarchy.
        activity.setContentView(form);
        return form;
    }

    @Test
    public void filledFormHandsOnTheCard() {
        BankCardView form = newCardForm();
        form.mBankCardNO.getmEditText().setText("6225880123456789");
        form.mBankCardHolder.getmEditText().setText("张三");
        form.mBankCardExpireDate.getmEditText().setText("1230");
        form.mBankCardCvv.getmEditText().setText("123");

        CreditCardViewPageModel card = form.verifyInputItems();

        assertEquals("6225880123456789", card.selectCreditCard.getCardNum());
        // The four typed digits 1230 come back as month and year, split by a slash.
        assertEquals("12/30", card.selectCreditCard.getExpireDate());
        assertEquals("张三", card.cardHolderName);
        assertEquals("123", card.cvvNo);
        assertEquals(Arrays.asList(), shownErrors(form));
    }

    @Test
    public void wrongItemsShowTheirErrors() {
        BankCardView form = newCardForm();
        form.mBankCardNO.getmEditText().setText("6225880123456789");
        // Month 13 does not exist, so this expiry fails its check.
        form.mBankCardExpireDate.getmEditText().setText("1330");
        // a complete item is checked as it is typed
        assertEquals(Arrays.asList(activity.getString(R.string.pay_error_validity_date)), shownErrors(form));

        form.mBankCardExpireDate.getmEditText().setText("1230");
        form.mBankCardCvv.getmEditText().setText("12");

        // The holder is left empty and the CVV has only two digits, so verifyInputItems returns
        // null. Both errors are shown, in view order.
        assertNull(form.verifyInputItems());
        assertEquals(Arrays.asList(activity.getString(R.string.pay_error_no_holder), activity.getString(R.string.error_cvv2)),
                shownErrors(form));
    }

    /**
     * Depth-first walk that collects the text of each visible PayErrorView, in child order. Only
     * the error view's own visibility is checked, not its parents'. A matching error view is not
     * searched any further.
     */
    private static List<String> shownErrors(View view) {
        List<String> errors = new ArrayList<>();
        if (view instanceof PayErrorView && view.getVisibility() == View.VISIBLE) {
            errors.add(((PayErrorView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                errors.addAll(shownErrors(((ViewGroup) view).getChildAt(i)));
            }
        }
        return errors;
    }
}

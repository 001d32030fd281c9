/*
 * Tests the formatting and parsing rules of pay inputs as pure value checks. The rules cover card
 * number and expiry storage, the separators text watchers add while typing, how ID kinds are
 * chosen from an encoded list, and amounts held in cents. The only Android pieces used are
 * EditText instances on the Robolectric application context, which the text watchers need.
 */
package ctrip.android.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.pay.business.component.PayDateTypeTextWatcher;
import ctrip.android.pay.business.personinfo.idcard.IDCardChildModel;
import ctrip.android.pay.business.utils.IDCardUtil;
import ctrip.android.pay.business.utils.PriceUtil;
import ctrip.android.pay.foundation.text.PhoneFormatWatcher;
import ctrip.android.pay.foundation.util.PayAmountUtilsKt;
import ctrip.android.pay.foundation.viewmodel.CreditCardViewItemModel;

/** The rules of the pay inputs: card numbers and dates, phone numbers, ID kinds, amounts. */
@RunWith(RobolectricTestRunner.class)
public class PayInputRulesTest {

    @Test
    public void cardNumberAndExpiryAreKeptPlainAndShownGroupedOrMasked() {
        CreditCardViewItemModel card = new CreditCardViewItemModel();
        // The setter strips spaces, so the number is stored plain no matter how it was typed.
        card.setCardNum("6225 8801 2345 6789");
        assertEquals("6225880123456789", card.getCardNum());
        // Passing true shows the full number in groups of four. Passing false hides everything but
        // the last four digits behind a masked group.
        assertEquals("6225 8801 2345 6789", card.getCardNumToShow(true));
        assertEquals("**** 6789", card.getCardNumToShow(false));
        // A four-digit expiry is stored with a slash between the month and the year.
        card.setExpireDate("1228");
        assertEquals("12/28", card.getExpireDate());
    }

    @Test
    public void typedExpiryAndPhoneGetTheirSeparators() {
        EditText date = new EditText(RuntimeEnvironment.getApplication());
        List<String> changes = new ArrayList<>();
        date.addTextChangedListener(new PayDateTypeTextWatcher(date, (before, after) -> changes.add(after)));
        // Typing a two-digit month is expected to add the slash at once, so the next digits go
        // into the year.
        date.setText("12");
        assertEquals("12/", date.getText().toString());
        date.setText("1228");
        assertEquals("12/28", date.getText().toString());
        // The last change passed to the listener is the formatted text, not the raw input.
        assertEquals("12/28", changes.get(changes.size() - 1));

        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        // Attaching with null as the second argument is expected to format on its own, with no
        // listener.
        PhoneFormatWatcher.Companion.attach(phone, null);
        phone.setText("13800000001");
        // An 11-digit mobile number is split 3-4-4 with spaces.
        assertEquals("138 0000 0001", phone.getText().toString());
    }

    @Test
    public void idKindsComeFromTheCardsListWithTheNamedOneFirst() {
        // Four ids are split on commas and the bar, and 999 yields no kind, which leaves 3. The
        // kind whose name matches the given one, type 7, is moved to the front ahead of the others
        // in list order.
        List<IDCardChildModel> kinds = IDCardUtil.getIdCardChildModels("1,2|999,7", "回乡证");
        assertEquals(3, kinds.size());
        assertEquals(7, kinds.get(0).iDCardType);
        assertEquals(1, kinds.get(1).iDCardType);
        // The first kind is the first id in the list, 2, not the lowest id.
        assertEquals("护照", IDCardUtil.getFirstIDCardType("2,1").idCardName);
        // An empty list gives null rather than an exception.
        assertNull(IDCardUtil.getFirstIDCardType(""));
    }

    @Test
    public void amountsInCentsAreShownInYuan() {
        // 12345 cents is shown as 123.45 yuan, with two decimals.
        assertEquals("123.45", PayAmountUtilsKt.toDecimalString(12345));
        // With false, the cents below a whole yuan are dropped, so 12345 becomes 12300.
        assertEquals(12300, PriceUtil.formatPriceByDecimalDemand(12345, false));
        // Thousands get a comma and the trailing zero of the decimals is dropped, so 12345.50
        // becomes 12,345.5.
        assertEquals("12,345.5", PriceUtil.parsePriceWithSeparatorIgnoreDecimalZero("12345.50"));
    }
}

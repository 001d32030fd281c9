/*
 * Checks that the coupon chooser shows one row for each coupon passed in as the CouponModes extra,
 * marks the one flagged as selected, and on a tap finishes with OK and that row's index.
 */
package com.weltarex.bus.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weltarex.bus.ark.model.Coupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The ark coupon chooser: one row per coupon, the first meaning none; a tapped row is answered by its index. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCouponActivityTest {

    @Test
    public void listsTheCouponsAndAnswersTheTappedOne() {
        ArrayList<Coupon> coupons = new ArrayList<>();
        // Three coupons, indexes 0, 1 and 2, with prices 0, 5 and 10.
        for (String price : new String[]{"0", "5", "10"}) {
            Coupon coupon = new Coupon();
            coupon.setPrice(price);
            coupon.setExpireDate("2099-12-31");
            coupons.add(coupon);
        }
        // Flags index 1, so the radio button in the row tagged list_1 should start checked.
        coupons.get(1).setSelected(true);
        ChooseCouponActivity screen = Robolectric.buildActivity(ChooseCouponActivity.class,
                new Intent().putExtra("CouponModes", coupons)).setup().get();
        LinearLayout rows = screen.findViewById(R.id.su_user);
        LinearLayout second = rows.findViewWithTag("list_1");
        assertTrue(((RadioButton) second.getChildAt(0)).isChecked());
        // The second child of a row shows the price with 元 followed by the expiry date, e.g. price
        // "10" and date "2099-12-31" give "10元(有效期至:2099-12-31)".
        assertEquals("10元(有效期至:2099-12-31)", ((TextView) ((LinearLayout) rows.findViewWithTag("list_2")).getChildAt(1)).getText().toString());

        // Tapping the row tagged list_2 answers SelectedIndex 2, whichever row was marked before.
        rows.findViewWithTag("list_2").performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("SelectedIndex", -1));
    }
}

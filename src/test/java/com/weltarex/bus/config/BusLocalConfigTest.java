/*
 * Checks BusLocalConfig's coupon badge on the shared singleton. A "coupon" menu tag becomes the
 * coupon tip, and other tips stay empty. Once cleared, the tip stays empty when the same text is
 * sent again. A new text shows again and is still returned after another init().
 */
package com.weltarex.bus.config;

import static org.junit.Assert.assertEquals;

import com.weltarex.bus.model.MenuTagModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BusLocalConfigTest {

    private static MenuTagModel tag(String menu, String text) {
        MenuTagModel tag = new MenuTagModel();
        tag.menu = menu;
        tag.tag = text;
        return tag;
    }

    @Test
    public void aClearedBadgeStaysAwayUntilItsTextChanges() {
        BusLocalConfig config = BusLocalConfig.getInstance();
        config.init();
        config.setMenuTags(Collections.singletonList(tag("coupon", "新券")));
        assertEquals("新券", config.getCouponTip());
        assertEquals("", config.getOrderTip());

        // After clearing, sending the same text "新券" leaves the tip empty; only a different text,
        // as in the next step, brings the badge back.
        config.clearCouponTip();
        config.setMenuTags(Collections.singletonList(tag("coupon", "新券")));
        assertEquals("", config.getCouponTip());

        config.setMenuTags(Collections.singletonList(tag("coupon", "满减")));
        config.init();
        assertEquals("满减", config.getCouponTip());
    }
}

/*
 * Builds the test screen under Robolectric and checks that its options-menu callback accepts a
 * menu and adds exactly one item, using an empty PopupMenu's menu as the Menu to fill.
 */
package com.weltarex.bus.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void testScreenOffersItsMenu() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        Menu menu = new PopupMenu(screen, null).getMenu();
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
    }
}

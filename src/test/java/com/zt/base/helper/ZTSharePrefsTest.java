/*
 * Checks the shared-preferences wrappers. Values keep their type when read as that type, are
 * turned into text when read as strings, and text digits parse back into numbers. A small bean
 * class is stored as an object and comes back as the same class, while a plain string read as an
 * object yields null.
 */
package com.zt.base.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ZTSharePrefsTest {

    /**
     * A plain bean with getters and setters, so it can be written and rebuilt property by
     * property.
     */
    public static class Invoice {
        private String title;
        private int amount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }

    @Test
    public void valuesKeepTheirTypeOrAreReadAsText() {
        ZTSharePrefs prefs = ZTSharePrefs.getInstance();
        prefs.commitData("count", 3);
        prefs.commitData("shown", true);
        // This long is written through one wrapper and read through the other, which shows both
        // use the same store.
        prefs.commitData("time", 1700000000000L);
        prefs.commitData("names", Collections.singletonList("张三"));
        assertEquals(3, prefs.getInt("count", 0));
        assertTrue(prefs.getBoolean("shown", false));
        assertEquals(1700000000000L, SharedPreferencesHelper.getLong("time", 0));
        // A list is stored as JSON text, so reading it as a string gives the array literal.
        assertEquals("[\"张三\"]", prefs.getString("names"));
        assertEquals("3", prefs.getString("count"));
        prefs.putString("digits", "42");
        // The text 42 is parsed when read as an int, and an absent key returns the given default
        // of 7.
        assertEquals(42, prefs.getInt("digits", 0));
        assertEquals(7, prefs.getInt("absent", 7));
        prefs.remove("count");
        assertFalse(prefs.contains("count"));
    }

    @Test
    public void objectsComeBackAsTheirClass() {
        Invoice invoice = new Invoice();
        invoice.setTitle("某公司");
        invoice.setAmount(120);
        SharedPreferencesHelper.setObject("lastInvoiceInfo", invoice);
        Invoice read = (Invoice) SharedPreferencesHelper.getObject("lastInvoiceInfo");
        assertEquals("某公司", read.getTitle());
        assertEquals(120, read.getAmount());
        SharedPreferencesHelper.setString("plain", "text");
        // A value written as a plain string carries no class to rebuild, so reading it as an
        // object gives null.
        assertNull(SharedPreferencesHelper.getObject("plain"));
    }
}

/*
 * Checks the input rules in PubFun, IDCard and RegularUtil. It covers money text without trailing
 * zeros or dot and identity numbers in the 18-character and 15-digit forms. It also covers phone,
 * email and card formats, the taxpayer number, age on a given day and the password rule. Each
 * check is a plain call on a string or number with a true, false or text result.
 */
package com.zt.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PubFunTest {

    @Test
    public void moneyHasNoTrailingZerosOrDot() {
        assertEquals("12.5", PubFun.subZeroAndDot(12.50));
        assertEquals("8", PubFun.subZeroAndDot(8.0));
        // In double arithmetic 0.1 + 0.2 is 0.30000000000000004, so the helper has to round before
        // dropping zeros to give 0.3.
        assertEquals("0.3", PubFun.subZeroAndDot(0.1 + 0.2));
        // Zeros before the dot stay; only trailing zeros of the fraction are removed.
        assertEquals("1000", PubFun.subZeroAndDot(1000.0));
        assertEquals("8", PubFun.subZeroAndDot("8.00"));
        assertEquals("100", PubFun.subZeroAndDot("100"));
        assertEquals("99.9", PubFun.subZeroAndDot(Double.valueOf(99.90)));
    }

    @Test
    public void identityCardsNeedTheirCheckCharacterAndARealBirthDate() {
        IDCard idCard = new IDCard();
        // The last character is the check character, accepted in upper or lower case.
        assertTrue(idCard.Verify("11010519491231002X"));
        assertTrue(idCard.Verify("11010519491231002x"));
        // 2000 was a leap year, so 29 February is a real birth date here.
        assertTrue(idCard.Verify("320102200002291235"));
        // Same digits as the first case, but with a wrong final check character.
        assertFalse(idCard.Verify("110105194912310021"));
        // 2001-02-29 did not exist; 15 characters must all be digits
        assertFalse(idCard.Verify("320102200102291237"));
        // The 15-character form is all digits, with a two-digit year and no check character.
        assertTrue(idCard.Verify("110105491231002"));
        assertFalse(idCard.Verify("11010549123100X"));
    }

    @Test
    public void contactAndDocumentChecks() {
        assertTrue(RegularUtil.isMobileNo("13812345678"));
        assertFalse(RegularUtil.isMobileNo("12812345678"));
        assertFalse(RegularUtil.isMobileNo("1381234567"));
        assertTrue(RegularUtil.isEmail("a.b@mail.example.com"));
        assertFalse(RegularUtil.isEmail("a.b@example"));
        assertEquals("13812345678", PubFun.convertPhoneNumber("+86 138-1234-5678"));
        assertTrue(PubFun.checkHMCard("H12345678"));
        assertFalse(PubFun.checkHMCard("C12345678"));
        // Eighteen characters mixing digits and capitals pass; eight characters fail.
        assertTrue(PubFun.checkTaxpayerNumber("91110105MA01ABCD1X"));
        assertFalse(PubFun.checkTaxpayerNumber("91110105"));
        // under 16 until the sixteenth birthday itself
        assertTrue(PubFun.checkPassportByAge("2010-05-02", "2026-05-01", 16));
        assertFalse(PubFun.checkPassportByAge("2010-05-01", "2026-05-01", 16));
        // Letters alone fail; letters with digits pass.
        assertTrue(PubFun.verify12306Pwd("abc123"));
        assertFalse(PubFun.verify12306Pwd("abcdef"));
    }
}

/*
 * Drives the bus passenger editor, whose mode comes from an intent extra. isPassenger opens an
 * empty form for adding. editPassenger opens the given PassengerModel so it can be changed or
 * deleted. Submitting checks the document, saves through PassengerDao and finishes with the saved
 * model as its result. The tests check records by looking them up again through PassengerDao by
 * document type, code and user. IdCardValidator is also tested on its own.
 */
package com.weltarex.bus.ark.bus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.weltarex.bus.ark.ArkTestSupport;
import com.weltarex.bus.ark.R;
import com.weltarex.bus.ark.dao.PassengerDao;
import com.weltarex.bus.ark.model.keep.PassengerModel;
import com.weltarex.bus.ark.util.IdCardValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ark bus passenger editor: document checks, saving on the device, refusing a second record of one document. */
@RunWith(RobolectricTestRunner.class)
public class BusPassengerEditActivityTest {

    /**
     * An 18-character ID card number ending in X; the tests expect it to yield the birth date
     * 1949-12-31.
     */
    private static final String ID_CODE = "11010519491231002X";

    private BusPassengerEditActivity open() {
        return Robolectric.buildActivity(BusPassengerEditActivity.class, new Intent().putExtra("isPassenger", true)).setup().get();
    }

    private static void submit(BusPassengerEditActivity screen, String name, String code) {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.code)).setText(code);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void addsAPassengerWithTheBirthDateOfTheIdCardAndRefusesTheSameCardTwice() {
        BusPassengerEditActivity screen = open();
        // The same number with 1 as the last character fails the check, so the screen shows a
        // toast and stays open.
        submit(screen, "张三", "110105194912310021");
        assertEquals("请填写正确的证件号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // A lower-case x is accepted, and the code is saved upper-cased, equal to ID_CODE.
        submit(screen, "张三", ID_CODE.toLowerCase());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PassengerModel saved = (PassengerModel) shadowOf(screen).getResultIntent().getSerializableExtra("passengerModel");
        assertEquals(ID_CODE, saved.getPassportCode());
        assertEquals("1949-12-31", saved.getPassengerBirth());
        // A positive ID shows that the record was stored and numbered on insert.
        assertTrue(saved.getPassengerID() > 0);

        BusPassengerEditActivity again = open();
        // Another name with the same document type and code is refused, because the first save is
        // still on the device.
        submit(again, "李四", ID_CODE);
        assertEquals("不要维护相同的证件类型和证件号", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void editsAndDeletesAStoredPassenger() {
        BusPassengerEditActivity adding = open();
        submit(adding, "王五", ID_CODE);
        PassengerModel saved = (PassengerModel) shadowOf(adding).getResultIntent().getSerializableExtra("passengerModel");

        // Edit mode fills the fields from the extra, and resubmitting the record's own code is not
        // treated as a duplicate.
        BusPassengerEditActivity editing = Robolectric.buildActivity(BusPassengerEditActivity.class,
                new Intent().putExtra("editPassenger", saved)).setup().get();
        assertEquals("王五", ((TextView) editing.findViewById(R.id.name)).getText().toString());
        submit(editing, "王小五", ID_CODE);
        assertTrue(editing.isFinishing());
        // Looking the record up by 身份证, code and weltarex shows the name changed on the same
        // record.
        assertEquals("王小五", new PassengerDao().findPassenger("身份证", ID_CODE, "weltarex").getPassengerName());

        BusPassengerEditActivity deleting = Robolectric.buildActivity(BusPassengerEditActivity.class,
                new Intent().putExtra("editPassenger", saved)).setup().get();
        deleting.findViewById(R.id.delete).performClick();
        // Delete asks first; the positive answer removes the record and finishes the screen.
        ArkTestSupport.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(deleting.isFinishing());
        assertNull(new PassengerDao().findPassenger("身份证", ID_CODE, "weltarex"));
    }

    @Test
    public void idCardChecksTheDateAndTheCheckCharacter() {
        IdCardValidator validator = new IdCardValidator();
        assertTrue(validator.isValid(ID_CODE));
        // A 15-character number is accepted too.
        assertTrue(validator.isValid("110105491231002"));
        // A number whose date part is 02-30, a date that does not exist, is rejected.
        assertFalse(validator.isValid("110105194902300020"));
        assertFalse(validator.isValid("110105194912310021"));
        // A 17-character number, one short of the long form, is rejected.
        assertFalse(validator.isValid("11010519491231002"));
    }
}

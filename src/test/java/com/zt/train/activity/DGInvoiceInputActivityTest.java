/*
 * Checks that the invoice input screen validates the email of an electronic invoice before it
 * returns. With the electronic option picked and the email "zhangsan" lacking an @, confirming
 * sets no result. With a full address, the result carries needInvoice true and the typed title as
 * the invoice header.
 */
package com.zt.train.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zt.base.model.InvoiceInfoModel;
import com.zt.train.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DGInvoiceInputActivityTest {

    @Test
    public void electronicInvoiceNeedsAValidEmailAndComesBackWithItsTitle() {
        DGInvoiceInputActivity screen = Robolectric.buildActivity(DGInvoiceInputActivity.class).setup().get();
        screen.findViewById(R.id.lay_electronic_invoice).performClick();
        ((EditText) screen.findViewById(R.id.edit_invoice_title)).setText("张三");
        ((EditText) screen.findViewById(R.id.edit_email)).setText("zhangsan");
        screen.findViewById(R.id.flay_title_right).performClick();
        // No result intent means the invalid email stopped the confirm.
        assertNull(shadowOf(screen).getResultIntent());

        ((EditText) screen.findViewById(R.id.edit_email)).setText("zhangsan@example.com");
        screen.findViewById(R.id.flay_title_right).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(true, result.getBooleanExtra("needInvoice", false));
        assertEquals("张三", ((InvoiceInfoModel) result.getSerializableExtra("invoiceInfoModel")).getInvoiceHeader());
    }
}

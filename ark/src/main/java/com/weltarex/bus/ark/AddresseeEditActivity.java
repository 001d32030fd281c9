/*
 * Edits one Addressee: five inputs start from its values, and save checks name, phone and address,
 * copies all five trimmed inputs back onto that same object, hands it to AddresseeStore and
 * closes.
 */
package com.weltarex.bus.ark;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weltarex.bus.ark.api.AddresseeStore;
import com.weltarex.bus.ark.model.Addressee;
import com.weltarex.bus.ark.util.StringUtils;

/**
 * The addressee editor the insurance screen opens (Navigator.showAddresseeEditor, request 9): a new
 * addressee, or the one of the "addressee" extra, kept in AddresseeStore; answers RESULT_OK once saved.
 */
public class AddresseeEditActivity extends BaseActivity {
    private Addressee addressee;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText zipCodeInput;
    private EditText districtInput;
    private EditText addressInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressee_edit);
        // Without the extra the editor starts from an empty Addressee, so each input begins with
        // whatever its getter returns.
        addressee = (Addressee) getIntent().getSerializableExtra("addressee");
        if (addressee == null) {
            addressee = new Addressee();
        }
        nameInput = field(R.id.addressee_name, addressee.getName());
        phoneInput = field(R.id.addressee_phone, addressee.getPhone());
        zipCodeInput = field(R.id.addressee_zip_code, addressee.getZipCode());
        districtInput = field(R.id.addressee_district, addressee.getDistrict());
        addressInput = field(R.id.addressee_address, addressee.getAddress());
        findViewById(R.id.addressee_save).setOnClickListener(this);
    }

    /**
     * Looks up the input by id and fills it with value; onClick later reads the returned
     * reference, not the view again.
     */
    private EditText field(int id, String value) {
        EditText input = (EditText) findViewById(id);
        input.setText(value);
        return input;
    }

    /**
     * Only the save button is registered with this listener, so every click here is a save
     * attempt.
     */
    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        // Zip code and district may be empty; name and address must hold text after trimming and
        // phone must pass StringUtils.isMobile, otherwise a toast shows and nothing is stored or
        // closed.
        if (StringUtils.isEmpty(name) || !StringUtils.isMobile(phone) || StringUtils.isEmpty(address)) {
            Toast.makeText(this, R.string.g3a_addressee_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        // The setters run only after the check, so a rejected save leaves the object as it was.
        addressee.setName(name);
        addressee.setPhone(phone);
        addressee.setZipCode(zipCodeInput.getText().toString().trim());
        addressee.setDistrict(districtInput.getText().toString().trim());
        addressee.setAddress(address);
        new AddresseeStore().save(addressee);
        // The result is set only after storing, so the opener sees RESULT_OK only for a saved
        // addressee; leaving with back gives the default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}

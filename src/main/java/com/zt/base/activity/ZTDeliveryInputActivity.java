package com.zt.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zt.base.R;
import com.zt.base.ZTBaseActivity;
import com.zt.base.config.ZTConfig;
import com.zt.base.widget.citypicker.AreaModel;

/**
 * The form for a mailing address (receiver, area, street address). Opened with the extras
 * "name", "address_city", "address_detail", "areaModel" (and the area data file "fileName");
 * saving returns the same extras with RESULT_OK, the area being the one typed in when it is not
 * the one handed over.
 */
public class ZTDeliveryInputActivity extends ZTBaseActivity {

    protected AreaModel areaModel;
    protected TextView txt_delivery_desc;
    private EditText nameEdit;
    private EditText cityEdit;
    private EditText detailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zt_delivery_input);
        initTitle(getString(R.string.base_delivery_title));
        Intent intent = getIntent();
        areaModel = (AreaModel) intent.getSerializableExtra("areaModel");
        nameEdit = findViewById(R.id.delivery_input_name);
        cityEdit = findViewById(R.id.delivery_input_city);
        detailEdit = findViewById(R.id.delivery_input_detail);
        txt_delivery_desc = findViewById(R.id.txt_delivery_desc);
        nameEdit.setText(intent.getStringExtra("name"));
        cityEdit.setText(areaModel != null ? areaModel.getNames() : intent.getStringExtra("address_city"));
        detailEdit.setText(intent.getStringExtra("address_detail"));
        setRemark();
        findViewById(R.id.delivery_input_save).setOnClickListener(v -> {
            String name = nameEdit.getText().toString().trim();
            String city = cityEdit.getText().toString().trim();
            String detail = detailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(city) || TextUtils.isEmpty(detail)) {
                showToastMessage(getString(R.string.base_delivery_incomplete));
                return;
            }
            saveDeliveryInfo(name, city, detail);
            finish();
        });
    }

    /**
     * The note under the form, from the remote config.
     */
    protected void setRemark() {
        txt_delivery_desc.setText(ZTConfig.getString("deliveryDesc", ""));
    }

    /**
     * Hands the entered address back to the screen that asked for it; subclasses also keep it.
     */
    protected void saveDeliveryInfo(String receiverName, String receiverCity, String receiverDetail) {
        Intent data = new Intent();
        data.putExtra("name", receiverName);
        data.putExtra("address_city", receiverCity);
        data.putExtra("address_detail", receiverDetail);
        // The area typed in stands for itself when it is not the area picked before.
        if (areaModel == null || !receiverCity.equals(areaModel.getNames())) {
            areaModel = new AreaModel();
            areaModel.setTid(receiverCity);
            areaModel.setNames(receiverCity);
        }
        data.putExtra("areaModel", areaModel);
        setResult(RESULT_OK, data);
    }
}

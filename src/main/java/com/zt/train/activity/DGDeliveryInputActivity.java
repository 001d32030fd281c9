/*
 * The form starts from the name, city and address extras, and an AreaModel extra whose names
 * replace the city text. Confirm requires all three fields, then checkDelivery shows a loading
 * dialog and asks DeliverApi about delivery to the area's tid at the departureDateTime extra. On
 * success, returnAddress saves the receiver, city, address and area (as JSON) in
 * SharedPreferencesHelper. It returns them with the DeliverByAreaIdModel under RESULT_OK. An error
 * shows the server's message and keeps the form open.
 */
package com.zt.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zt.base.ZTBaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.helper.SharedPreferencesHelper;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.DeliverByAreaIdModel;
import com.zt.base.utils.BaseBusinessUtil;
import com.zt.base.utils.JsonTools;
import com.zt.base.utils.StringUtil;
import com.zt.base.widget.citypicker.AreaModel;
import com.zt.train.R;
import com.zt.train.api.DeliverApi;

/**
 * The receiver, area and address an agent order delivers its tickets to. The delivery to the area
 * is asked of the server for the train's departure; the address is kept for the next order and
 * goes back to the form with the area and its delivery. Closing answers RESULT_ClOSE: no delivery.
 */
public class DGDeliveryInputActivity extends ZTBaseActivity implements View.OnClickListener {

    /**
     * Offset from RESULT_FIRST_USER so the caller can tell a closed form apart from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static final int RESULT_ClOSE = RESULT_FIRST_USER + 1;

    private EditText nameEdit;
    private EditText cityEdit;
    private EditText addressEdit;
    private AreaModel area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_input);
        Intent intent = getIntent();
        area = (AreaModel) intent.getSerializableExtra("areaModel");
        nameEdit = (EditText) findViewById(R.id.etDeliveryName);
        cityEdit = (EditText) findViewById(R.id.etDeliveryCity);
        addressEdit = (EditText) findViewById(R.id.etDeliveryAddress);
        nameEdit.setText(intent.getStringExtra("name"));
        cityEdit.setText(area != null ? area.getNames() : intent.getStringExtra("city"));
        addressEdit.setText(intent.getStringExtra("address"));
        findViewById(R.id.btnDeliveryConfirm).setOnClickListener(this);
        findViewById(R.id.btnDeliveryClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDeliveryClose) {
            setResult(RESULT_ClOSE);
            finish();
        } else if (StringUtil.strIsEmpty(nameEdit) || StringUtil.strIsEmpty(cityEdit) || StringUtil.strIsEmpty(addressEdit)) {
            showToastMessage("请填写收件人、地区和详细地址");
        } else {
            checkDelivery();
        }
    }

    /** The area typed in stands for itself when it is not the area picked before. */
    private void checkDelivery() {
        final String city = cityEdit.getText().toString().trim();
        // Example: the picked area's names are edited by hand, so they no longer match. The typed
        // text then becomes both the tid and the names of a new AreaModel, and it is what the
        // server is asked about.
        if (area == null || !city.equals(area.getNames())) {
            area = new AreaModel();
            area.setTid(city);
            area.setNames(city);
        }
        BaseBusinessUtil.showLoadingDialog(this, "正在查询配送...");
        new DeliverApi().getDeliverByAreaId(area.getTid(), getIntent().getStringExtra("departureDateTime"),
                new BaseApiImpl.IPostListener<ApiReturnValue<DeliverByAreaIdModel>>() {
                    @Override
                    public void post(ApiReturnValue<DeliverByAreaIdModel> result) {
                        // The dialog is closed before either branch, so after a failure the form
                        // is free for another try.
                        dissmissDialog();
                        if (result.isOk()) {
                            // city is the text read when the check began, not the field's current
                            // text, so an edit made during the request is not what gets saved.
                            returnAddress(city, result.getReturnValue());
                        } else {
                            showToastMessage(result.getMessage());
                        }
                    }
                });
    }

    private void returnAddress(String city, DeliverByAreaIdModel delivery) {
        String address = addressEdit.getText().toString().trim();
        SharedPreferencesHelper.setString("delivery_receiver_name_train", nameEdit.getText().toString().trim());
        SharedPreferencesHelper.setString("delivery_receiver_city_train", city);
        SharedPreferencesHelper.setString("delivery_receiver_detail_train", address);
        SharedPreferencesHelper.setString("area_model_train", JsonTools.getJsonString(area));
        setResult(RESULT_OK, new Intent().putExtra("address_detail", address).putExtra("areaModel", area)
                .putExtra("deliverByAreaIdModel", delivery));
        finish();
    }
}

/*
 * Lets the user pick guests from their common passenger list and returns the picks to the caller.
 * The intent supplies a selection limit, a tip text and previously chosen strings, which configure
 * a PassengerSelectorAdapter before the passenger list is fetched asynchronously. The loading,
 * empty and list views are toggled so only one shows at a time, and tapping the empty view retries
 * the fetch. The title's right button hands back the adapter's selected items under the "result"
 * extra with RESULT_OK.
 */
package com.zt.hotel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.zt.base.ZTBaseActivity;
import com.zt.base.api.impl.BaseApiImpl;
import com.zt.base.api.impl.UserApiImpl;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.PassengerModel;
import com.zt.base.uc.IButtonClickListener;
import com.zt.base.utils.AppViewUtil;
import com.zt.hotel.R;
import com.zt.hotel.adapter.PassengerSelectorAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotelPassengerSelectorActivity extends ZTBaseActivity {
    /**
     * readIntent overwrites this value, and a missing "limit" extra yields -1 rather than this 1.
     */
    private int limit = 1;
    private String limitTip;
    private List<String> selected = new ArrayList<>();
    PassengerSelectorAdapter adapter;

    private IButtonClickListener rightClickListener = new IButtonClickListener() {
        @Override
        public void right(View view) {
            submitSelection();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_passenger_selector);
        readIntent(getIntent());
        setupTitle();
        setupAdapter();
        loadPassengers();
    }

    void readIntent(Intent intent) {
        limit = intent.getIntExtra("limit", -1);
        limitTip = intent.getStringExtra("limitTip");
        List<String> list = intent.getStringArrayListExtra("selected");
        if (list != null) {
            for (String s : list) {
                // Null and empty strings from the incoming selection are dropped, so the adapter
                // starts only with non-empty entries.
                if (!TextUtils.isEmpty(s)) {
                    selected.add(s);
                }
            }
        }
    }

    private void setupTitle() {
        initTitle("选择入住人", "完成").setButtonClickListener(rightClickListener);
    }

    void setupAdapter() {
        adapter = new PassengerSelectorAdapter(this);
        adapter.setLimitTip(limitTip);
        adapter.setLimit(limit);
        // This must run after readIntent, because the adapter is handed the list that readIntent
        // filled.
        adapter.setSelectedItems(selected);
        ListView listView = (ListView) findViewById(R.id.selector_list);
        listView.setAdapter(adapter);
    }

    void showLoading() {
        AppViewUtil.setVisibility(this, R.id.selector_empty, View.GONE);
        AppViewUtil.setVisibility(this, R.id.selector_loading, View.VISIBLE);
        AppViewUtil.setVisibility(this, R.id.selector_list, View.GONE);
    }

    void showEmpty() {
        AppViewUtil.setVisibility(this, R.id.selector_loading, View.GONE);
        AppViewUtil.setVisibility(this, R.id.selector_list, View.GONE);
        // Registering the activity as the click listener here routes taps on the empty view to
        // onClick, which reloads the list.
        AppViewUtil.setVisibility(this, R.id.selector_empty, View.VISIBLE).setOnClickListener(this);
    }

    void showList() {
        AppViewUtil.setVisibility(this, R.id.selector_empty, View.GONE);
        AppViewUtil.setVisibility(this, R.id.selector_loading, View.GONE);
        AppViewUtil.setVisibility(this, R.id.selector_list, View.VISIBLE);
    }

    void loadPassengers() {
        showLoading();
        UserApiImpl userApi = new UserApiImpl();
        // The result arrives through post as an untyped Object and is cast to the passenger-list
        // return value.
        userApi.getCommonPassenger("", new BaseApiImpl.IPostListener() {
            @Override
            public void post(Object o) {
                handleResult((ApiReturnValue<ArrayList<PassengerModel>>) o);
            }

            public void handleResult(ApiReturnValue<ArrayList<PassengerModel>> apiReturnValue) {
                // On failure the list is hidden and the server message is shown, while the adapter
                // keeps whatever passengers it already had.
                if (apiReturnValue.isOk()) {
                    showList();
                    List<PassengerModel> passengers = apiReturnValue.getReturnValue();
                    adapter.setPassengers(passengers);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmpty();
                    showToastMessage(apiReturnValue.getMessage());
                }
            }
        });
    }

    void submitSelection() {
        List<String> list = adapter.getSelectedItems();
        // The selection is copied into an ArrayList so it can be put into the intent as a
        // serializable list.
        ArrayList<String> result = new ArrayList<>();
        result.addAll(list);
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.selector_empty == id) {
            loadPassengers();
        }
        // Every other view id falls through to the base class handler, and so does the empty view
        // after its reload starts.
        super.onClick(v);
    }
}

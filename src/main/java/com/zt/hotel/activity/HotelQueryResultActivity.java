package com.zt.hotel.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.zt.base.ZTBaseActivity;
import com.zt.hotel.R;
import com.zt.hotel.fragment.HomeHotelQueryFragment;

/**
 * The hotels of a city for a stay, opened from other modules (a train order's arrival city...)
 * with the extras cityName, checkInDate, checkOutDate, and keyword or its shown keywordName: the
 * hotel search form, filled in from them, with the hotels it finds. A queryModel handed over (the
 * hotel navigator's) is searched with its other conditions too, such as the hotel group.
 */
public class HotelQueryResultActivity extends ZTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_query_result);
        String cityName = getIntent().getStringExtra("cityName");
        initTitle(TextUtils.isEmpty(cityName) ? "酒店" : cityName + "酒店");
        if (savedInstanceState == null) {
            String keyword = getIntent().getStringExtra("keywordName");
            Bundle search = new Bundle();
            search.putString("cityName", cityName);
            search.putString("checkInDate", getIntent().getStringExtra("checkInDate"));
            search.putString("checkOutDate", getIntent().getStringExtra("checkOutDate"));
            search.putString("keyword", TextUtils.isEmpty(keyword) ? getIntent().getStringExtra("keyword") : keyword);
            search.putSerializable("queryModel", getIntent().getSerializableExtra("queryModel"));
            HomeHotelQueryFragment list = new HomeHotelQueryFragment();
            list.setArguments(search);
            getSupportFragmentManager().beginTransaction().add(R.id.hotel_query_result_container, list).commit();
        }
    }
}

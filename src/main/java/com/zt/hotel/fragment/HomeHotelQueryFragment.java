/*
 * onCreateView starts the stay at today and tomorrow and wires the list and buttons. When
 * arguments are present, it fills the form from them and searches. checkIn and checkOut are shared
 * by the date pickers, showDates and search. pickDate and fillIn keep the check-out at least one
 * day after the check-in. search starts each query from the handed query model, or a new one, and
 * overwrites the city, keyword and dates from the form. Only a successful reply sets listedQuery
 * and the nights shown, and openHotel builds its query from listedQuery.
 */
package com.zt.hotel.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvefen.jsc.ZTService;
import com.zt.base.BaseFragment;
import com.zt.base.BaseViewAdapter;
import com.zt.base.business.ServiceCallback;
import com.zt.base.utils.AppViewUtil;
import com.zt.base.utils.DateUtil;
import com.zt.base.utils.PubFun;
import com.zt.hotel.R;
import com.zt.hotel.adapter.HotelListAdapter;
import com.zt.hotel.helper.HotelNavigator;
import com.zt.hotel.model.HotelModel;
import com.zt.hotel.model.HotelQueryModel;
import com.zt.hotel.model.HotelQueryResultModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The hotel tab of the home screen: city, check-in and check-out dates, an optional keyword and
 * search; the hotels found are listed under the form, priced for the stay; a tap on one opens its
 * detail. Given a search as arguments (by HotelQueryResultActivity), it runs it at once; a query
 * model among them keeps its other conditions (the hotel group...) in every search of the form.
 */
public class HomeHotelQueryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept so that every method can look up the form and list views through AppViewUtil.
     */
    private View root;
    /**
     * Replaced or changed in place by the pickers; after any pick, checkOut is at least one day
     * after it.
     */
    private Calendar checkIn;
    private Calendar checkOut;
    private HotelAdapter adapter;
    /** The search whose hotels are listed. */
    private HotelQueryModel listedQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home_hotel_query, container, false);
        checkIn = DateUtil.getCurrentCalendar();
        // Default stay: one night, from today to tomorrow.
        checkOut = DateUtil.calculateCalendar(checkIn, Calendar.DATE, 1);
        adapter = new HotelAdapter();
        ListView list = root.findViewById(R.id.hotel_query_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> openHotel(adapter.getItem(position)));
        AppViewUtil.setClickListener(root, R.id.hotel_query_check_in, this);
        AppViewUtil.setClickListener(root, R.id.hotel_query_check_out, this);
        AppViewUtil.setClickListener(root, R.id.hotel_query_search, this);
        // Shown before the arguments are read, so the default dates stay visible when the handed
        // ones are rejected.
        showDates();
        Bundle search = getArguments();
        // Without arguments nothing is searched until the user taps search.
        if (search != null) {
            fillIn(search);
        }
        return root;
    }

    /** A search handed over (HotelQueryResultActivity): the form takes its city, stay and keyword, and runs it. */
    private void fillIn(Bundle search) {
        AppViewUtil.setText(root, R.id.hotel_query_city, search.getString("cityName"));
        AppViewUtil.setText(root, R.id.hotel_query_keyword, search.getString("keyword"));
        Calendar in = DateUtil.strToCalendar(search.getString("checkInDate"), "yyyy-MM-dd");
        Calendar out = DateUtil.strToCalendar(search.getString("checkOutDate"), "yyyy-MM-dd");
        // The handed dates are taken only if both parse and the check-out falls after the
        // check-in; a check-out equal to the check-in keeps the defaults.
        if (in != null && out != null && out.after(in)) {
            checkIn = in;
            checkOut = out;
            showDates();
        }
        // Runs even with no city handed; search then shows the empty-city toast and stops.
        search();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hotel_query_check_in) {
            // The check-in can be no earlier than today.
            pickDate(checkIn, DateUtil.getCurrentCalendar());
        } else if (id == R.id.hotel_query_check_out) {
            // The check-out can be no earlier than the day after the current check-in.
            pickDate(checkOut, DateUtil.calculateCalendar(checkIn, Calendar.DATE, 1));
        } else if (id == R.id.hotel_query_search) {
            search();
        }
    }

    /** Sets the day picked into date; a check-in on or after the check-out moves the check-out to the next day. */
    private void pickDate(final Calendar date, Calendar minDate) {
        DatePickerDialog dialog = new DatePickerDialog(context, (picker, year, month, day) -> {
            // date is the field's own Calendar, so setting it changes checkIn or checkOut
            // directly.
            date.set(year, month, day);
            // Moving the check-in onto or past the check-out, giving a difference of 0 or less,
            // resets the check-out to the check-in plus one day.
            if (DateUtil.getDayDiff(checkIn, checkOut) < 1) {
                checkOut = DateUtil.calculateCalendar(checkIn, Calendar.DATE, 1);
            }
            showDates();
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Days before minDate cannot be chosen in the picker.
        dialog.getDatePicker().setMinDate(DateUtil.roundDate(minDate.getTime()).getTime());
        dialog.show();
    }

    private void showDates() {
        AppViewUtil.setText(root, R.id.hotel_query_check_in,
                getString(R.string.hotel_query_check_in, DateUtil.formatDate(checkIn)));
        AppViewUtil.setText(root, R.id.hotel_query_check_out,
                getString(R.string.hotel_query_check_out, DateUtil.formatDate(checkOut)));
        AppViewUtil.setText(root, R.id.hotel_query_nights,
                getString(R.string.hotel_query_nights, DateUtil.getDayDiff(checkIn, checkOut)));
    }

    private void search() {
        HotelQueryModel handed = getArguments() == null ? null : (HotelQueryModel) getArguments().getSerializable("queryModel");
        // Each search starts again from the handed model's conditions, through deepClone, rather
        // than from the query of the previous search.
        HotelQueryModel query = handed == null ? new HotelQueryModel() : handed.deepClone();
        query.setCityName(AppViewUtil.getText(root, R.id.hotel_query_city).trim());
        query.setKeyWord(AppViewUtil.getText(root, R.id.hotel_query_keyword).trim());
        query.setCheckInDate(DateUtil.formatDate(checkIn));
        query.setCheckOutDate(DateUtil.formatDate(checkOut));
        // Checked after the query is built; with an empty city the list is left as it was and the
        // service is not called.
        if (TextUtils.isEmpty(query.getCityName())) {
            showToast(R.string.hotel_query_city_empty);
            return;
        }
        // The list is cleared while the call runs; null keeps the no-result note hidden.
        showResult(null);
        // Taken at search time, so dates changed during the call do not alter the totals shown for
        // this result.
        final int nights = DateUtil.getDayDiff(checkIn, checkOut);
        long id = ZTService.build("14784", "hotelListSearch")
                .addParam("data", query)
                .call(new ServiceCallback<HotelQueryResultModel>(getLifecycle()) {
                    @Override
                    public void onSuccess(HotelQueryResultModel result) {
                        // nights and listedQuery are set together with the hotels, so the row
                        // totals and the detail opened match the search that is listed.
                        adapter.nights = nights;
                        listedQuery = query;
                        // A null result or hotel list becomes an empty list, which shows the
                        // no-result note.
                        showResult(result == null || result.getHotelList() == null
                                ? new ArrayList<HotelModel>() : result.getHotelList());
                    }

                    @Override
                    public void onFinish() {
                        dissmissDialog();
                    }
                });
        // The call's id is added to callbackIds and passed to the progress dialog shown below.
        callbackIds.add(id);
        showProgressDialog(null, id);
    }

    /** The detail of a hotel found, with its rooms for the stay searched. */
    private void openHotel(HotelModel hotel) {
        // Rows exist only after a successful search, which sets listedQuery, so it is non-null
        // here; the form's query carries only the city name, so the hotel's city id is added.
        HotelQueryModel query = listedQuery.deepClone();
        query.setCityId(hotel.getCityId());
        HotelNavigator.openHotelDetail(context, query, hotel);
    }

    /** Lists the hotels found; null (a search under way) clears the list without the no-result note. */
    private void showResult(List<HotelModel> hotels) {
        adapter.setMlist(hotels);
        adapter.notifyDataSetChanged();
        AppViewUtil.setVisibility(root, R.id.hotel_query_empty,
                hotels != null && hotels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class HotelAdapter extends BaseViewAdapter<HotelModel> {

        /**
         * Set before each result is listed; every row's total is stated for this many nights.
         */
        int nights;

        HotelAdapter() {
            super(HomeHotelQueryFragment.this.context, null);
        }

        @Override
        protected View renderItem(HotelModel hotel, View convertView) {
            // A recycled row is rebound instead of inflating a new one.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.item_home_hotel, null);
            HotelListAdapter.bindHotel(row, hotel);
            // The total text takes the night count and the hotel's total price, e.g. 2 nights with
            // the price the service gave.
            AppViewUtil.setText(row, R.id.hotel_item_total,
                    mContext.getString(R.string.hotel_item_total, nights, PubFun.subZeroAndDot(hotel.getTotalPrice())));
            return row;
        }
    }
}
